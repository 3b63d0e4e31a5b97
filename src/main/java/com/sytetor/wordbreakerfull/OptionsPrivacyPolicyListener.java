/*
 * When the preference is tapped, starts a view intent for the privacy policy page from the options
 * activity itself; returning true consumes the click.
 */
package com.sytetor.wordbreakerfull;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class OptionsPrivacyPolicyListener implements Preference.OnPreferenceClickListener {
    final OptionsActivity activity;
    OptionsPrivacyPolicyListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy/apps-may-2019")));
        return true;
    }
}
