/*
 * Dialog button handler that deletes the stored tile training files. It then shows a second dialog
 * whose message reports whether the deletion worked, and dismisses the dialog that was clicked.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

import com.sytetor.wordbreakerfull.ui.GenericDialog;

import app.board.ImageUtils;

class ResetTileTrainingListener implements DialogInterface.OnClickListener {
    final OptionsActivity activity;
    /**
     * Icon resource for the result dialog's title, supplied by whoever creates the listener.
     */
    final int titleResId;
    ResetTileTrainingListener(OptionsActivity activity, int titleResId) {
        this.activity = activity;
        this.titleResId = titleResId;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // A true result selects the success message and false selects the failure message.
        boolean result = ImageUtils.deleteTrainingFiles(activity);
        GenericDialog.Builder builder = new GenericDialog.Builder(activity);
        builder.setTitleIcon(titleResId);
        builder.setTitle(R.string.reset_tile_training);
        if (result) {
            builder.setMessage(R.string.reset_tile_training_success_msg);
        } else {
            builder.setMessage(R.string.reset_tile_training_failure_msg);
        }
        builder.setPositiveButton(activity.getString(R.string.close), new ResetTileDismissListener(this));
        builder.show();
        dialog.dismiss();
    }
}
