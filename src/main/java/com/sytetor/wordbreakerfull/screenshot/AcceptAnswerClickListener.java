/*
 * Yes-button handler for one step of the screenshot help dialog: a click makes the dialog show the
 * solution for the problem it was built with.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.view.View;

class AcceptAnswerClickListener implements View.OnClickListener {

    final ScreenshotDoctorDialog dialog;
    final ScreenshotDoctorDialog.ScreenshotProblem problem;

    AcceptAnswerClickListener(ScreenshotDoctorDialog dialog, ScreenshotDoctorDialog.ScreenshotProblem problem) {
        this.dialog = dialog;
        this.problem = problem;
    }

    @Override
    public void onClick(View view) {
        dialog.showSolution(problem);
    }
}
