/*
 * Click handler that forwards to WordBreaker.showAbout, ignoring the clicked view.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class ShowAboutClickListener implements View.OnClickListener {
    final WordBreaker breaker;

    ShowAboutClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View view) {
        breaker.showAbout();
    }
}
