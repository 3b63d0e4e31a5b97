/*
 * Preference click handler that opens PrivacyCenterActivity, with the intent built from the
 * fragment's activity and started through the fragment, and returns true to mark the click
 * handled.
 */
package com.sytetor.wordbreakerfull;

import android.content.Intent;
import android.preference.Preference;

class PrivacyCenterPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final OptionsActivity.GeneralPreferenceFragment fragment;
    PrivacyCenterPreferenceClickListener(OptionsActivity.GeneralPreferenceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), PrivacyCenterActivity.class);
        fragment.startActivity(intent);
        return true;
    }
}
