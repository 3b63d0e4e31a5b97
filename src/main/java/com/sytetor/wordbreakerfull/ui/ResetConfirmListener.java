/*
 * Acts as the positive button of the reset confirmation. Any click calls GameUtils.resetApp on the
 * activity captured when ResetDialogClickListener built the dialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.sytetor.wordbreakerfull.util.GameUtils;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final ResetDialogClickListener resetDialogListener;
    final Activity activity;

    ResetConfirmListener(ResetDialogClickListener resetDialogListener, Activity activity) {

        this.resetDialogListener = resetDialogListener;
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The button index is ignored, and the dialog is not dismissed here before the reset.
        GameUtils.resetApp(this.activity);

    }
}
