/*
 * Click handler that ignores the clicked view and, on each click, calls toggleInvisible on the
 * WordBreaker passed in at construction.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

/**
 * OnClickListener for second button
 */
class BreakerSecondClickListener implements View.OnClickListener {

    final WordBreaker breaker;

    BreakerSecondClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View v) {
        breaker.toggleInvisible();
    }
}
