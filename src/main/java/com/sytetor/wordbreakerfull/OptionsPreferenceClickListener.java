/*
 * Preference click handler that asks the hosting activity to show its reset-training dialog and
 * returns true to mark the click handled. The fragment's activity must be an OptionsActivity,
 * since it is cast to one.
 */
package com.sytetor.wordbreakerfull;

import android.preference.Preference;

class OptionsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final OptionsActivity.GeneralPreferenceFragment fragment;
    OptionsPreferenceClickListener(OptionsActivity.GeneralPreferenceFragment context) {
        this.fragment = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        OptionsActivity activity = (OptionsActivity)fragment.getActivity();
        activity.showResetTrainingDialog();
        return true;
    }
}
