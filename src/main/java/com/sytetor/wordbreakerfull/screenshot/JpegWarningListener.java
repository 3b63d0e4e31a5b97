/*
 * Callback for the JPEG warning dialog: dismissing the warning finishes the parser activity with a
 * false result only when retakeEnabled was true at construction.
 */
package com.sytetor.wordbreakerfull.screenshot;

import com.sytetor.wordbreakerfull.ui.JpegWarningDialogFragment;

class JpegWarningListener implements JpegWarningDialogFragment.JpegWarningDialogFragmentListener {

    final ScreenParserActivity activity;
    final boolean retakeEnabled;

    JpegWarningListener(ScreenParserActivity activity, boolean retakeEnabled) {
        this.activity = activity;
        this.retakeEnabled = retakeEnabled;
    }

    @Override
    public void onWarningDismissed() {

        // Should we dismiss entire screen after warning?
        if (retakeEnabled)
            activity.finishWithResult(false);
    }
}
