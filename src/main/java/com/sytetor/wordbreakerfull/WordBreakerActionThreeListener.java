/*
 * Click handler that asks the main WordBreaker screen to quit the app through quitApp.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class WordBreakerActionThreeListener implements View.OnClickListener {
    final WordBreaker breaker;

    WordBreakerActionThreeListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override public void onClick(View v) {
        breaker.quitApp();
    }
}
