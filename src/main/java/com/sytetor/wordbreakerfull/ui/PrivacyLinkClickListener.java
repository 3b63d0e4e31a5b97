/*
 * Opens privacy information when the privacy link in a dialog is clicked, using the DialogFragment
 * to start the activity.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.sytetor.wordbreakerfull.PrivacyCenterActivity;

import app.consent.dialog.GdprManager;

class PrivacyLinkClickListener implements View.OnClickListener {

    private final DialogFragment dialog;

    PrivacyLinkClickListener(DialogFragment dialog) {

        this.dialog = dialog;

    }

    /**
     * Called when the user clicks on the privacy link
     */
    @Override
    public void onClick(View v) {

        // When GdprManager.isInEuCountry() is true, it opens the in-app PrivacyCenterActivity.
        // Otherwise it sends an ACTION_VIEW intent for a fixed privacy page address, so the system
        // chooses which app shows it.
        if (GdprManager.isInEuCountry()) {

            this.dialog.startActivity(new Intent(this.dialog.getActivity(), PrivacyCenterActivity.class));

        } else {

            Intent launchIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.wordapps.example/privacy/apps-may-2019"));

            this.dialog.startActivity(launchIntent);

        }

    }

}
