/*
 * Dialog button handler created by the options download listener; clicking it just dismisses the
 * dialog it belongs to.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

class DownloadCompleteDismissListener implements DialogInterface.OnClickListener {
    final OptionsDictionaryDownloadListener owner;
    DownloadCompleteDismissListener(OptionsDictionaryDownloadListener owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
