/*
 * Click handler that closes the save view with its configured follow-up action and then hides the
 * on-screen keyboard.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class BoardManagementDismissListener implements View.OnClickListener {
    final BoardManagementActivity activity;
    final BoardManagementActivity.SaveViewAction action;
    BoardManagementDismissListener(BoardManagementActivity activity, BoardManagementActivity.SaveViewAction action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        // A null action falls back to NOTHING, unlike the save listener, which falls back to
        // CLOSE.
        if (action != null) {
            activity.hideSaveView(action);
        } else {
            activity.hideSaveView(BoardManagementActivity.SaveViewAction.NOTHING);
        }
        // The content view supplies the window token for hiding the keyboard; if it is null, the
        // keyboard is left alone.
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }
}
