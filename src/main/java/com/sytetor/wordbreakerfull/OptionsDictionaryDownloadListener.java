/*
 * Handles the four ways a dictionary download started from the options screen can end, using the
 * activity's downloadDialog and its dictionary fields. Progress updates the bar and its text.
 * Failure shows an error dialog and rolls the preference back to currentDictionary. Completion
 * shows a success dialog, makes futureDictionary the current one and applies it to the
 * application's shared dictionary. Both failure and completion clear downloadTask.
 */
package com.sytetor.wordbreakerfull;

import com.sytetor.wordbreakerfull.ui.GenericDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;

import app.solver.search.DownloadListener;

/**
 * Drives the options screen's progress dialog and keeps currentDictionary in step with how a
 * download of futureDictionary ends.
 */
class OptionsDictionaryDownloadListener implements DownloadListener {
    final OptionsActivity activity;
    OptionsDictionaryDownloadListener(OptionsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each update refreshes both the bar and the text, so the two always show the same value.
     */
    @Override
    public void onProgress(final int progress) {
        activity.downloadDialog.setProgress2(progress);
        // For a progress of 40, the format string receives 40 as its only argument.
        activity.downloadDialog.showMessage(String.format(activity.getString(R.string.dictionary_download_progress_msg), progress));
    }

    /**
     * Cancel only closes the progress dialog; the selection and downloadTask are left as they are.
     */
    @Override
    public void onCancel() {
        activity.downloadDialog.dismiss();
    }

    @Override
    public void onFailure() {
        activity.downloadDialog.dismiss();

        // The error dialog is built and shown before the selection is rolled back; its OK button
        // is handled by DownloadErrorDismissListener.
        GenericDialog.Builder builder = new GenericDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.error));

        int alertDrawable = GameUtils.resolveThemeAttribute(activity, R.attr.alertDrawable);
        builder.setTitleIcon(alertDrawable);

        builder.setMessage(activity.getResources().getString(R.string.dictionary_download_error));
        builder.setPositiveButton(activity.getString(R.string.ok), new DownloadErrorDismissListener(this));
        builder.create().show();

        // Set the preference back to the previous value.
        activity.applyDictionarySelection(activity.currentDictionary);

        // Failure clears downloadTask, unlike cancel, and leaves futureDictionary untouched.
        activity.downloadTask = null;
    }

    @Override
    public void onComplete() {
        activity.downloadDialog.dismiss();

        int resId = GameUtils.resolveThemeAttribute(activity, R.attr.downloadDrawable);
        GenericDialog.Builder builder = new GenericDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.dictionary_download_complete_title));
        builder.setTitleIcon(resId);
        builder.setMessage(activity.getString(R.string.dictionary_download_complete_msg));
        builder.setPositiveButton(activity.getString(R.string.ok), new DownloadCompleteDismissListener(this));
        // The success dialog's OK button is handled by DownloadCompleteDismissListener.
        builder.create().show();

        // Must come before the two calls below, which both read currentDictionary.
        activity.currentDictionary = activity.futureDictionary;

        activity.downloadTask = null;

        // The application context is cast to the app class to reach the shared dictionary manager.
        WordBreakerFullApplication app = (WordBreakerFullApplication) activity.getApplicationContext();
        // The new type is set on the application's shared dictionary object, not only on this
        // screen's preference, so other code that reads the application's dictionary sees it.
        app.getDictionary().setDictionaryType(activity.currentDictionary);
        activity.applyDictionarySelection(activity.currentDictionary);
    }
}
