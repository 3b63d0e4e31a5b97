/*
 * Moves the welcome pager forward one page, with a smooth scroll, when the game-select page's
 * continue button is clicked.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final GameSelectFragment fragment;

    NextPageClickListener(GameSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        final int nextPage = fragment.activity.pager.getCurrentItem() + 1;

        fragment.activity.pager.setCurrentItem(nextPage, true);
    }

}
