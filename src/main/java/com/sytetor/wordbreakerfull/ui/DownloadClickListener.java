/*
 * Handles the download button of JpegEvolvedWarningDialogFragment: it logs an analytics event,
 * then opens the screenshot app's store listing for the store type the fragment passed in, and
 * leaves the dialog open.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.wordgame.AnalyticsHelper;
import app.wordgame.StoreType;

class DownloadClickListener implements View.OnClickListener {
    final JpegEvolvedWarningDialogFragment fragment;
    final StoreType storeType;

    DownloadClickListener(JpegEvolvedWarningDialogFragment fragment, StoreType storeType) {
        this.fragment = fragment;
        this.storeType = storeType;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.trackEvent(fragment.getActivity(), "jpeg_enhanced_download_screenshot_app", "", "");


        Intent intent = new Intent(Intent.ACTION_VIEW);
        // GOOGLE opens the Play listing and AMAZON the Amazon appstore link; any other store type
        // leaves the intent without data.
        if (this.storeType == StoreType.GOOGLE) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ocrscreenshot"));
            // Limits the view intent to the Play Store app package instead of letting the system
            // pick any handler, such as a browser.
            intent.setPackage("com.android.vending");
        } else if (this.storeType == StoreType.AMAZON) {
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.ocrscreenshot"));
        }
        fragment.startActivity(intent);



    }
}
