/*
 * Click handler bound to one board name that opens the activity's save view for that name, passing
 * a null follow-up action.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class BoardNameClickListener implements View.OnClickListener {
    final BoardManagementActivity activity;
    final String boardName;
    BoardNameClickListener(BoardManagementActivity activity, String boardName) {
        this.activity = activity;
        this.boardName = boardName;
    }

    @Override public void onClick(View v) {
        activity.showSaveView(null, boardName);
    }
}
