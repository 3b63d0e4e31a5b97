/*
 * Opens board management in the hosting WordBreaker activity on click, unless solver.snackbarShown
 * is already set.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

import com.sytetor.wordbreakerfull.WordBreaker;

class BoardSolverMenuListener implements View.OnClickListener {

    final BoardSolver solver;

    BoardSolverMenuListener(BoardSolver solver) {

        this.solver = solver;

    }

    @Override
    public void onClick(View v) {

        // The flag is set right before the opening, so later clicks do nothing while it stays set.
        // A detached fragment leaves the flag unchanged.
        if (!solver.snackbarShown) {

            if (solver.getActivity() != null) {

                solver.snackbarShown = true;

                ((WordBreaker) solver.getActivity()).openBoardManagement();

            }

        }

    }

}
