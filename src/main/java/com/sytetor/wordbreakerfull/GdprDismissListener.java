/*
 * Runs when the consent dialog closes: marks consent as changed for the activity, refreshes its
 * analytics consent, and sends a message with what set to 1 to the activity's pauseHandler.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;
import android.os.Message;

class GdprDismissListener implements DialogInterface.OnDismissListener {
    final GdprDialogClickListener owner;

    GdprDismissListener(GdprDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PrivacyCenterActivity.setConsentChanged(owner.activity, true);
        owner.activity.updateAnalyticsConsent();

        // Notify the activity's handler that the consent dialog closed
        Message message = new Message();
        message.what = 1;
        owner.activity.pauseHandler.sendMessage(message);
    }
}
