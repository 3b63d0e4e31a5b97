package com.sytetor.wordbreakerfull.ui;

import android.view.View;

/**
 * Listener to dismiss about dialog
 */
class AboutDialogCloseListener implements View.OnClickListener {

    private final AboutDialog dialog;

    AboutDialogCloseListener(AboutDialog dialog){

        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        // Forwards the close click to the dialog's dismiss(). The clicked view is unused.
        dialog.dismiss();

    }
}
