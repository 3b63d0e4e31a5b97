/*
 * Dialog button handler for the options screen's neutral button, with no effect other than
 * dismissing its dialog.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

class OptionsNeutralListener implements DialogInterface.OnClickListener {
    final OptionsActivity activity;
    OptionsNeutralListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Close the dialog
        dialog.dismiss();
    }
}
