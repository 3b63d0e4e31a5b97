/*
 * Click handler that opens the privacy policy address with an ACTION_VIEW intent, started from the
 * privacy center activity.
 */
package com.sytetor.wordbreakerfull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final PrivacyCenterActivity activity;
    PrivacyPolicyClickListener(PrivacyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy/apps-may-2019"));
        activity.startActivity(intent);
    }
}
