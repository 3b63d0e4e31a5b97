package com.sytetor.wordbreakerfull.screenshot;

import android.view.View;

import app.wordgame.AnalyticsHelper;

class ExitClickListener implements View.OnClickListener {
    final ScreenshotDoctorDialog dialog;
    final ScreenshotDoctorDialog.ScreenshotProblem problem;

    ExitClickListener(ScreenshotDoctorDialog dialog, ScreenshotDoctorDialog.ScreenshotProblem problem) {
        this.dialog = dialog;
        this.problem = problem;
    }

    @Override
    public void onClick(View view) {
        // Logs which problem was on screen when the close button was pressed, before calling dismiss().
        AnalyticsHelper.trackEvent(dialog.getContext(), "user_action", "exit_button_press", this.problem.toString());
        dialog.dismiss();
    }
}
