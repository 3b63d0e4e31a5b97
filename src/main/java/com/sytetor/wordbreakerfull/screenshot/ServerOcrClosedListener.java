package com.sytetor.wordbreakerfull.screenshot;

import app.board.ScreenInset;

import com.sytetor.wordbreakerfull.ui.UseServerOCRDialog;

/**
 * Listens to the server OCR dialog shown on window focus. Declining finishes the activity;
 * agreeing runs the deferred launch parse once.
 */
class ServerOcrClosedListener implements UseServerOCRDialog.ServerOCRDialogClosedListener {
    final ScreenParserActivity activity;

    ServerOcrClosedListener(ScreenParserActivity a) {
        this.activity = a;
    }

    @Override
    public void onClosed(boolean didAgree) {
        if (!didAgree)
            activity.finish();
        else if (activity.pendingParse) {
            activity.pendingParse = false;
            if (activity.isSelectedGameSupported()) {
                activity.screenshotLoader = ScreenInset.fromActivity(activity);
                activity.loadScreenshot(activity.screenshotUri);
            } else {
                activity.showErrorDialog();
            }
        }
    }
}
