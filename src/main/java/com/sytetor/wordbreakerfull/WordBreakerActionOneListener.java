/*
 * Click handler that asks the main WordBreaker screen to open its how-to-use content.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class WordBreakerActionOneListener implements View.OnClickListener {
    final WordBreaker breaker;

    WordBreakerActionOneListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override public void onClick(View v) {
        breaker.openHowToUse();
    }
}
