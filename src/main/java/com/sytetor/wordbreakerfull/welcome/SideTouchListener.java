/*
 * Turns taps on the mode video into a mode choice: releasing on the left half checks the classic
 * button, and on the right half the board button.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class SideTouchListener implements View.OnTouchListener {
    final ModeFragment fragment;
    final RadioButton classicButton;
    final RadioButton boardButton;

    SideTouchListener(ModeFragment fragment, RadioButton classicButton, RadioButton boardButton) {
        this.fragment = fragment;
        this.classicButton = classicButton;
        this.boardButton = boardButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Example: on a view 1080 wide the split is at 540, so x = 300 checks classic, while x
            // = 540 or more checks board.
            if(event.getX() < (v.getWidth() / 2)) {
                classicButton.setChecked(true);
            } else {
                boardButton.setChecked(true);
            }
            return true;
        }
        // Consuming ACTION_DOWN is what keeps the following events, including ACTION_UP, coming to
        // this listener; every other action returns false.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
