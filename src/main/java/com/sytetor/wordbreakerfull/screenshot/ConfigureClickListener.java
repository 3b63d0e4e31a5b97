/*
 * No-button handler for the screenshot help dialog: a click rebinds the dialog's current view to
 * the stored problem, which is the next step in the chain.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.view.View;

class ConfigureClickListener implements View.OnClickListener {
    final ScreenshotDoctorDialog dialog;
    final ScreenshotDoctorDialog.ScreenshotProblem problem;

    ConfigureClickListener(ScreenshotDoctorDialog dialog, ScreenshotDoctorDialog.ScreenshotProblem problem) {
        this.dialog = dialog;
        this.problem = problem;
    }

    @Override
    public void onClick(View view) {
        dialog.bindDialogViews(dialog.getView(), problem);
    }
}
