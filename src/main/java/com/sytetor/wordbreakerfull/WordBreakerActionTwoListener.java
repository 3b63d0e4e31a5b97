/*
 * Click handler that calls toggleMenu on the main WordBreaker screen.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class WordBreakerActionTwoListener implements View.OnClickListener {
    final WordBreaker breaker;

    WordBreakerActionTwoListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override public void onClick(View v) {
        breaker.toggleMenu();
    }
}
