/*
 * Dismisses whichever dialog was clicked, ignoring the button index and the solver it holds.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;

class SolverDismissListener implements DialogInterface.OnClickListener {

    final WordSolver solver;

    SolverDismissListener(WordSolver solver){

        this.solver = solver;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
