/*
 * Moves the welcome pager back one page, with a smooth scroll, when the back button on the
 * game-select page is clicked.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.View;

class BackPageClickListener implements View.OnClickListener {
    final GameSelectFragment fragment;

    BackPageClickListener(GameSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        final int previousPage = fragment.activity.pager.getCurrentItem() - 1;

        fragment.activity.pager.setCurrentItem(previousPage, true);
    }
}
