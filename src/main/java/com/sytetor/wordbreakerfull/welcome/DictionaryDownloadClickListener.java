/*
 * Opens the store page for the package name it was built with, picking the store from the
 * application's StoreType, the same way the rate snackbar opens the app's own page.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.wordgame.StoreType;

import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

/**
 * Download icon of a game that is not installed: opens the game's store page.
 */
class DictionaryDownloadClickListener implements View.OnClickListener {
    final GameSelectFragment fragment;
    final String packageName;

    DictionaryDownloadClickListener(GameSelectFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // The store type is read through getActivity(), so the fragment has to be attached to an
        // activity when the icon is tapped.
        StoreType storeType = ((WordBreakerFullApplication) fragment.getActivity().getApplicationContext()).getStoreType();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // GOOGLE pins the intent to the com.android.vending package, while AMAZON leaves the
        // choice of app to the system.
        if (storeType == StoreType.GOOGLE) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage("com.android.vending");
        } else if (storeType == StoreType.AMAZON) {
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
        }
        fragment.startActivity(intent);
    }
}
