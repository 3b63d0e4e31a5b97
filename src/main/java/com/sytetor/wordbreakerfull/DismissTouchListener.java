/*
 * Touch handler that dismisses the WordBreaker menu popup on a touch outside it and consumes that
 * event; any other touch returns false so it is handled as usual.
 */
package com.sytetor.wordbreakerfull;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final WordBreaker breaker;
    DismissTouchListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            breaker.menuPopup.dismiss();
            return true;
        }

        return false;
    }
}
