/*
 * Handles the theme page's back button by moving the welcome pager one page back with a smooth
 * scroll.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    final ThemeFragment fragment;

    PreviousPageClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.pager.setCurrentItem(fragment.activity.pager.getCurrentItem() - 1, true);
    }
}
