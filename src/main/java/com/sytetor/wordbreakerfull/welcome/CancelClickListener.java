/*
 * Handles the mode page's cancel button by finishing the welcome activity along with the
 * activities below it that share its task affinity.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ModeFragment fragment;

    CancelClickListener(ModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finishAffinity();
    }
}
