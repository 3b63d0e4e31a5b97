package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class BoardSolverClickListener implements View.OnClickListener {

    final BoardSolver solver;

    BoardSolverClickListener(BoardSolver solver){

        this.solver = solver;

    }

    @Override
    public void onClick(View v) {

        // Each tap starts a screenshot capture through the solver.
        solver.startScreenshot();

    }

}
