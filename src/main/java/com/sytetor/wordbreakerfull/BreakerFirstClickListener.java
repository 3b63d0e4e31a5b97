/*
 * Click handler that ignores the clicked view and, on each click, asks the WordBreaker it was
 * built with to show its helper dialog.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

/**
 * OnClickListener for first button
 */
class BreakerFirstClickListener implements View.OnClickListener {

    final WordBreaker breaker;

    BreakerFirstClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View v) {
        breaker.showHelperDialog();
    }
}
