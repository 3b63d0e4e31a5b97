/*
 * When the main menu popup is dismissed, sets the WordBreaker's menu button image back to its
 * stored open-menu drawable.
 */
package com.sytetor.wordbreakerfull;

import android.widget.PopupWindow;

/**
 * On dismiss listener for main menu popup
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final WordBreaker breaker;

    PopupDismissListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onDismiss() {
        breaker.menuButton.setImageResource(breaker.openMenuDrawable);
    }

}
