/*
 * Click handler that forwards to WordBreaker.toggleMode, ignoring the clicked view.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class ToggleModeClickListener implements View.OnClickListener {
    final WordBreaker breaker;

    ToggleModeClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View view) {
        breaker.toggleMode();
    }
}
