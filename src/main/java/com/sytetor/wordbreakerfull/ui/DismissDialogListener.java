/*
 * Serves as the negative button of the reset confirmation that ResetDialogClickListener builds.
 * Whatever button index it gets, it only dismisses the dialog that was clicked.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ResetDialogClickListener resetDialogListener;

    DismissDialogListener(ResetDialogClickListener resetDialogListener) {

        this.resetDialogListener = resetDialogListener;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
