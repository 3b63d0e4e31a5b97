/*
 * Receives clicks on the mode page's video; its onClick takes no action.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final ModeFragment fragment;

    VideoClickListener(ModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {}
}
