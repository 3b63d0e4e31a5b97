/*
 * Hands taps on the screenshot button to the BoardSolver it was built with; all capture work
 * happens in startScreenshot.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class ScreenshotButtonClickListener implements View.OnClickListener {

    final BoardSolver solver;

    ScreenshotButtonClickListener(BoardSolver solver){

        this.solver = solver;

    }

    @Override
    public void onClick(View v) {

        // Each tap starts a screenshot capture through the solver.
        solver.startScreenshot();

    }

}
