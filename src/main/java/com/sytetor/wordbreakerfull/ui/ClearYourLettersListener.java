/*
 * Empties the solver's your-letters text field when tapped; as with any setText, attached text
 * watchers run.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class ClearYourLettersListener implements View.OnClickListener {

    final WordSolver solver;

    ClearYourLettersListener(WordSolver solver) {

        this.solver = solver;

    }

    @Override
    public void onClick(View view) {

        solver.yourLetters.setText("");

    }

}
