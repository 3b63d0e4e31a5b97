/*
 * Closes a dialog from its button by calling dismiss() on the DialogInterface passed to onClick,
 * without notifying the host activity.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final GenericFragmentDialog dialog;

    DismissClickListener(GenericFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }
}
