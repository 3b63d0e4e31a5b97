/*
 * Marks the app as rated in preferences, then opens this app's own store listing, choosing the
 * store from the application's StoreType.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import app.wordgame.StoreType;

import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

/**
 * Tap on the rate snackbar of either solver: marks the app rated and opens its store page.
 */
class RateSnackbarClickListener implements View.OnClickListener {
    final Fragment fragment;

    RateSnackbarClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The rated flag is saved before the store is opened, so it stays set even if starting the
        // activity fails.
        PrefsHelper.setAppRated(fragment.getActivity(), true);

        StoreType storeType = ((WordBreakerFullApplication) fragment.getActivity().getApplicationContext()).getStoreType();
        String packageName = fragment.getActivity().getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // For GOOGLE the intent is pinned to the com.android.vending package; for AMAZON only the
        // data is set, so the system picks the handler.
        if (storeType == StoreType.GOOGLE) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage("com.android.vending");
        } else if (storeType == StoreType.AMAZON) {
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
        }
        fragment.startActivity(intent);
    }
}
