/*
 * Empties the solver's contains-letters text field when tapped; setText also runs any text
 * watchers attached to that field.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class ClearContainsLettersListener implements View.OnClickListener {

    final WordSolver solver;

    ClearContainsLettersListener(WordSolver solver) {

        this.solver = solver;

    }

    @Override
    public void onClick(View view) {

        solver.containsLetters.setText("");

    }

}
