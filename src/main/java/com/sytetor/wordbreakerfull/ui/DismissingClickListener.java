/*
 * Turns a view click into a dialog button click: it calls the optional listener with which set to
 * -3, the value of DialogInterface.BUTTON_NEUTRAL, then dismisses the GenericDialog even when no
 * listener is set.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;
import android.view.View;

class DismissingClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final GenericDialog dialog;

    DismissingClickListener(GenericDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(this.dialog, -3);
        }
        this.dialog.dismiss();
    }
}
