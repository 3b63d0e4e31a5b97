/*
 * Saves the server OCR choice when the dialog's button is clicked, tells the dialog's
 * closedListener about it, and then closes the dialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

class ServerOcrToggleListener implements View.OnClickListener {

    private final UseServerOCRDialog dialog;
    private final CheckBox ckbxServerOcrDialog;

    ServerOcrToggleListener(UseServerOCRDialog dialog, CheckBox ckbxServerOcrDialog) {

        this.dialog = dialog;
        this.ckbxServerOcrDialog = ckbxServerOcrDialog;

    }

    @Override
    public void onClick(View v) {

        // Stores the negation of the checkbox state under "use_server_OCR". commit() writes at
        // once, so the value is saved before the listener runs.
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).
                edit().putBoolean("use_server_OCR", !ckbxServerOcrDialog.isChecked()).commit();

        if (dialog.closedListener != null) {
            // The listener is optional and gets the same negated value that was stored.
            dialog.closedListener.onClosed(!ckbxServerOcrDialog.isChecked());
        }

        dialog.dismiss();

    }

}
