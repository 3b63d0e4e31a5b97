/*
 * Click handler for the delete button. It records the checked row of the board list on the
 * activity and, when a row is checked, shows a yes/no confirmation dialog. No board is deleted
 * here; nothing is removed until the dialog is answered.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;

class BoardManagementDeleteBoardListener implements View.OnClickListener {
    final BoardManagementActivity activity;
    BoardManagementDeleteBoardListener(BoardManagementActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // Stored on the activity so the dialog's answer handling can find the board;
        // getCheckedItemPosition returns -1 when no row is checked, which skips the dialog.
        activity.selectedPosition = activity.boardListView.getCheckedItemPosition();
        if (activity.selectedPosition >= 0) {
            GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.warning));
            builder.setTitleImage(activity.errorDrawable);
            builder.setMessage(activity.getString(R.string.confirm_delete_board));
            builder.setPositiveButton(activity.getString(R.string.yes));
            builder.setNegativeButton(activity.getString(R.string.no));
            GenericFragmentDialog dialog = builder.create();
            // The tag names this dialog, setting it apart from the load and new board dialogs
            // built the same way.
            dialog.show(activity.fragmentManager(), "delete_board_dialog");
        }
    }
}
