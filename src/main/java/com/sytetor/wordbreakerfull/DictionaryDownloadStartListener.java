/*
 * Dialog button handler that starts a dictionary download. It shows the activity's progress dialog
 * with a progress value of 0, then gets the downloader singleton and starts the download, which
 * reports to the activity's download listener.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

import app.solver.search.DictionaryDownloader;

class DictionaryDownloadStartListener implements DialogInterface.OnClickListener {
    final OptionsActivity activity;
    DictionaryDownloadStartListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.downloadDialog.showMessage(String.format(activity.getString(R.string.dictionary_download_progress_msg), 0));
        activity.downloadDialog.show();
        // The downloader is kept on the activity so it can still be reached after this handler
        // returns.
        activity.downloadTask = DictionaryDownloader.getInstance();
        activity.downloadTask.download(activity, activity.futureDictionary, activity.downloadListener);
    }
}
