/*
 * Dialog button handler on the main WordBreaker screen that opens the system app-details settings
 * page for this app.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WordBreakerAppSettingsListener implements DialogInterface.OnClickListener {
    final WordBreaker breaker;

    WordBreakerAppSettingsListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override public void onClick(DialogInterface dialog, int id) {
        // The package URI uses the screen's own package name, which points the settings page at
        // this app.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", breaker.getPackageName(), null));
        // Required when starting an activity with a flag that puts it in its own task.
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        breaker.startActivity(myAppSettings);
    }
}
