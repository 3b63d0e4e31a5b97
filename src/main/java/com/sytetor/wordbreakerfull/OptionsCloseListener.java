/*
 * Dialog button handler for the options screen that only dismisses the dialog it was attached to.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

class OptionsCloseListener implements DialogInterface.OnClickListener {
    final OptionsActivity activity;
    OptionsCloseListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
