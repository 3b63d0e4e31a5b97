/*
 * Passes a tap on the reset-training preference to the options activity, which shows its
 * reset-training dialog.
 */
package com.sytetor.wordbreakerfull;

import android.preference.Preference;

class SinglePaneResetTrainingClickListener implements Preference.OnPreferenceClickListener {
    final OptionsActivity activity;
    SinglePaneResetTrainingClickListener(OptionsActivity activity){
        this.activity = activity;
    }

    @Override public boolean onPreferenceClick(Preference preference) {
        activity.showResetTrainingDialog();
        // Returning true marks the click as handled, so the preference takes no default action.
        return true;
    }
}
