/*
 * Reacts to a dictionary download that WelcomeActivity starts, and drives the dialog tagged
 * "progress_dialog" that the activity shows just before starting it. Progress updates that
 * dialog's bar and message, and cancel, failure and completion each dismiss it if it is still
 * there. On failure an error dialog is shown and the spinner goes back to the active dictionary.
 * On completion the pending dictionary becomes the active one: it is selected in the spinner, its
 * ordinal is saved under "dictionary_v5", and it is handed to the application's WordBreaker2.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import app.solver.search.DownloadListener;
import app.solver.search.WordBreaker2;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.ui.GenericDialog;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;

class DictionaryDownloadListener implements DownloadListener {
    final WelcomeActivity activity;

    DictionaryDownloadListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percentage) {
        // The dialog is looked up by tag each time rather than held in a field, so updates reach
        // whatever instance the fragment manager holds now; if none is found, the update is
        // dropped.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (fragment != null) {
            DialogFragment progressDialog = (DialogFragment)fragment;
            ((GenericDialog)progressDialog.getDialog()).setProgress2(percentage);
            ((GenericDialog)progressDialog.getDialog()).showMessage(String.format(activity.getString(R.string.dictionary_download_progress_msg), percentage));
        }
    }

    @Override
    public void onCancel() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (fragment != null) {
            DialogFragment progressDialog = (DialogFragment)fragment;
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (fragment != null) {
            DialogFragment progressDialog = (DialogFragment)fragment;
            progressDialog.dismiss();
        }

        GenericFragmentDialog dialog = GenericFragmentDialog.newErrorDialog(activity, activity.getResources().getString(R.string.dictionary_download_error));
        dialog.show(activity.getSupportFragmentManager(), "error_dialog");

        // Putting the spinner back on currentDictionary undoes the choice that triggered the
        // download; a null primary page just skips this.
        GameSelectFragment gameFragment = (GameSelectFragment)activity.pagerAdapter.getCurrentFragment();
        if (gameFragment != null) {
            gameFragment.selectDictionary(activity.currentDictionary);
        }
    }

    @Override
    public void onComplete() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (fragment != null) {
            DialogFragment progressDialog = (DialogFragment)fragment;
            progressDialog.dismiss();
        }
        int upgradeDrawable = GameUtils.resolveThemeAttribute(activity, R.attr.downloadDrawable);
        GenericFragmentDialog downloadComplete = new GenericFragmentDialog.Builder(activity).setTitle(activity.getString(R.string.dictionary_download_complete_title)).setTitleImage(upgradeDrawable)
                .setMessage(activity.getString(R.string.dictionary_download_complete_msg)).setDismissButton(activity.getString(R.string.ok)).create();
        downloadComplete.show(activity.getSupportFragmentManager(), "download_complete_dialog");

        GameSelectFragment gameFragment = (GameSelectFragment)activity.pagerAdapter.getCurrentFragment();
        if (gameFragment != null) {
            gameFragment.selectDictionary(activity.pendingDictionary);
        }

        // Saved as a string because the fragments read this key with getString and
        // Integer.parseInt; for example, ordinal 3 is stored as "3".
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("dictionary_v5", String.valueOf(activity.pendingDictionary.ordinal())).apply();

        // The pending choice only becomes the active one here, after a successful download.
        activity.currentDictionary = activity.pendingDictionary;

        WordBreaker2 wb = ((WordBreakerFullApplication)activity.getApplicationContext()).getDictionary();
        wb.setDictionaryType(activity.currentDictionary);
    }
}
