/*
 * Handles the yes button of JpegWarningDialogFragment; unlike DownloadClickListener, it looks up
 * the store type itself from the application and closes the dialog once the store page is
 * requested.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import app.wordgame.AnalyticsHelper;
import app.wordgame.StoreType;

import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

/**
 * Yes button of the JPEG warning. It logs analytics, saves the don't-show-again choice, opens the
 * store page, then calls dismiss().
 */
class YesClickListener implements View.OnClickListener {
    final JpegWarningDialogFragment fragment;
    final CheckBox checkBox;

    YesClickListener(JpegWarningDialogFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.trackEvent(fragment.getActivity(), "jpeg_download_screenshot_app", "", "");

        // The application context must be a WordBreakerFullApplication, or this cast fails.
        StoreType storeType = ((WordBreakerFullApplication)fragment.getActivity().getApplicationContext()).getStoreType();

        // Only a checked box writes the preference; an unchecked box leaves the stored value as it
        // was.
        if (checkBox.isChecked()) {
            PrefsHelper.setEvolvedJpegDialogShown(fragment.getActivity(), false);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // GOOGLE opens the Play listing inside the Play Store app, and AMAZON the Amazon appstore
        // link; any other store type leaves the intent without data.
        if (storeType == StoreType.GOOGLE) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ocrscreenshot"));
            intent.setPackage("com.android.vending");
        } else if (storeType == StoreType.AMAZON) {
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.ocrscreenshot"));
        }
        fragment.startActivity(intent);

        // Dismissing after startActivity ends in the fragment's onDismiss, which notifies its
        // listener if one is set.
        fragment.dismiss();
    }
}
