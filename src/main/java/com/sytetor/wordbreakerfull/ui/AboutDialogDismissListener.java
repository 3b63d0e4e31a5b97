package com.sytetor.wordbreakerfull.ui;

import android.view.View;

/**
 * Listener to dismiss about dialog
 */
class AboutDialogDismissListener implements View.OnClickListener {

    private final AboutDialog dialog;

    AboutDialogDismissListener(AboutDialog dialog){

        this.dialog = dialog;

    }

    /**
     * Forwards the button click to the dialog's dismiss(). The clicked view is unused.
     */
    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }
}
