/*
 * Click handler that forwards to WordBreaker.openOptions, ignoring the clicked view.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class OpenOptionsClickListener implements View.OnClickListener {
    final WordBreaker breaker;

    OpenOptionsClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View view) {
        breaker.openOptions();
    }
}
