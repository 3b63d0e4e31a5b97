/*
 * Starts a board solve by calling the solver's startSolve() on each click, and ignores the clicked
 * view.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class BoardSolverActionListener implements View.OnClickListener {

    final BoardSolver solver;

    BoardSolverActionListener(BoardSolver solver) {

        this.solver = solver;

    }

    @Override
    public void onClick(View v) {

        solver.startSolve();

    }

}
