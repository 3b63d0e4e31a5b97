package com.sytetor.wordbreakerfull;

import android.view.View;

/**
 * Click handler that closes the board management activity by calling finish on it.
 */
class BoardManagementFinishListener implements View.OnClickListener {
    final BoardManagementActivity activity;
    BoardManagementFinishListener(BoardManagementActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
