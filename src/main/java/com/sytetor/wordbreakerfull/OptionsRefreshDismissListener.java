/*
 * Dialog button handler for the options screen that re-applies the activity's currentDictionary as
 * the selected dictionary before dismissing. This puts the earlier choice back in place when this
 * button is pressed.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

class OptionsRefreshDismissListener implements DialogInterface.OnClickListener {
    final OptionsActivity activity;
    OptionsRefreshDismissListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Ensure their previous dictionary preference is set.
        activity.applyDictionarySelection(activity.currentDictionary);

        // Close the dialog
        dialog.dismiss();
    }
}
