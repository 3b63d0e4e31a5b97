/*
 * Moves the welcome activity's pager one page forward with a smooth scroll, reaching the pager
 * through the mode fragment's activity field.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.View;

class ModeContinueClickListener implements View.OnClickListener {
    final ModeFragment fragment;

    ModeContinueClickListener(ModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Targets the page after the current one; no upper bound is checked.
        fragment.activity.pager.setCurrentItem(fragment.activity.pager.getCurrentItem() + 1, true);
    }
}
