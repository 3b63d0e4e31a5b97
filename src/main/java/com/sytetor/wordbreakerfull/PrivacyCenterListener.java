/*
 * Preference click handler that opens the privacy center activity; returning true tells the
 * preference framework the click was handled.
 */
package com.sytetor.wordbreakerfull;

import android.content.Intent;
import android.preference.Preference;

class PrivacyCenterListener implements Preference.OnPreferenceClickListener {
    final OptionsActivity activity;
    PrivacyCenterListener(OptionsActivity activity){ this.activity = activity;}

    @Override public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, PrivacyCenterActivity.class));
        return true;
    }
}
