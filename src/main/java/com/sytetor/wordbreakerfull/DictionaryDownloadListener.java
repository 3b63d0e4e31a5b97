/*
 * Reacts to dictionary download events for the WordBreaker screen by driving the progress dialog
 * fragment registered under the tag "dictionary_update_tag". Progress events refresh that dialog's
 * bar and message. Cancel, failure and completion each dismiss the dialog if it is still present.
 * Failure then shows an error dialog. Completion shows a confirmation dialog and reloads the
 * dictionary object held by the application.
 */
package com.sytetor.wordbreakerfull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.sytetor.wordbreakerfull.ui.GenericDialog;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;

import app.solver.search.DownloadListener;
import app.solver.search.WordBreaker2;

/**
 * Dictionary download listener class
 */
class DictionaryDownloadListener implements DownloadListener {

    final WordBreaker breaker;

    DictionaryDownloadListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onProgress(int progress) {
        // The tagged dialog may be absent because it was never shown or was already dismissed, so
        // a progress event that finds no fragment does nothing.
        Fragment fragment = breaker.getSupportFragmentManager().findFragmentByTag("dictionary_update_tag");
        if (fragment != null) {
            // Assumes the tagged fragment is a DialogFragment whose dialog is a GenericDialog; any
            // other type here throws ClassCastException.
            GenericDialog dialog = (GenericDialog) ((DialogFragment) fragment).getDialog();
            dialog.setProgress2(progress);
            // The localized format string takes the raw progress value as its one argument, so a
            // progress of 42 is inserted as 42.
            dialog.showMessage(String.format(breaker.getString(R.string.dictionary_download_progress_msg), progress));
        }
    }

    @Override
    public void onCancel() {
        Fragment fragment = breaker.getSupportFragmentManager().findFragmentByTag("dictionary_update_tag");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void onFailure() {
        Fragment fragment = breaker.getSupportFragmentManager().findFragmentByTag("dictionary_update_tag");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }

        // Shown as its own fragment dialog under the tag "error_dialog", after the progress dialog
        // has been dismissed.
        GenericFragmentDialog dialog = GenericFragmentDialog.newErrorDialog(breaker, breaker.getResources().getString(R.string.dictionary_download_error));
        dialog.show(breaker.getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onComplete() {
        Fragment fragment = breaker.getSupportFragmentManager().findFragmentByTag("dictionary_update_tag");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }

        // Resolves the download icon from the current theme attribute, so the completion dialog's
        // icon follows the active theme.
        @SuppressWarnings("UnnecessaryLocalVariable")
        int iconId = GameUtils.resolveThemeAttribute(breaker, R.attr.downloadDrawable);
        GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(breaker);
        builder.setTitle(breaker.getString(R.string.dictionary_download_complete_title));
        builder.setTitleImage(iconId);
        builder.setMessage(breaker.getString(R.string.dictionary_download_complete_msg));
        builder.setDismissButton(breaker.getString(R.string.ok));

        GenericFragmentDialog dialog = builder.create();
        dialog.show(breaker.getSupportFragmentManager(), "download_complete_dialog");

        // Reload the dictionary
        WordBreakerFullApplication application = (WordBreakerFullApplication) breaker.getApplicationContext();
        // Reloads through the single WordBreaker2 that the application object returns from
        // getDictionary, so the reload reaches every screen that reads the dictionary through that
        // object.
        WordBreaker2 wordBreaker = application.getDictionary();
        wordBreaker.reload();
    }
}
