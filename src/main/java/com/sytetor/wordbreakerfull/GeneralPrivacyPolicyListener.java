/*
 * When the preference is tapped, starts a view intent for the privacy policy page from the general
 * settings fragment; returning true marks the click as handled.
 */
package com.sytetor.wordbreakerfull;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class GeneralPrivacyPolicyListener implements Preference.OnPreferenceClickListener {
    final OptionsActivity.GeneralPreferenceFragment fragment;
    GeneralPrivacyPolicyListener(OptionsActivity.GeneralPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy/apps-may-2019")));
        return true;
    }
}
