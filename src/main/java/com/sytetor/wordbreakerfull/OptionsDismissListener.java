/*
 * Dialog button handler for the options screen whose only effect is to dismiss the clicked dialog.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

class OptionsDismissListener implements DialogInterface.OnClickListener {
    final OptionsActivity activity;
    OptionsDismissListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
