/*
 * Click handler for the new board button. When the board manager reports unsaved changes, it shows
 * a yes/no dialog tagged new_board_dialog asking whether to save first. Otherwise it asks the
 * activity to create a new board right away.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;

class BoardManagementNewBoardListener implements View.OnClickListener {
    final BoardManagementActivity activity;
    BoardManagementNewBoardListener(BoardManagementActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // If the current board has been modified, ask if they want to save it
        // before creating the new board.
        if (activity.boardManager.isModified()) {
            GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.warning));
            builder.setTitleImage(activity.errorDrawable);
            builder.setMessage(activity.getString(R.string.ask_save_board));
            builder.setPositiveButton(activity.getString(R.string.yes));
            builder.setNegativeButton(activity.getString(R.string.no));
            GenericFragmentDialog dialog = builder.create();
            // On this path the new board is not created here; that depends on how the dialog's
            // answer is handled.
            dialog.show(activity.fragmentManager(), "new_board_dialog");
        } else {
            activity.newBoard();
        }
    }
}
