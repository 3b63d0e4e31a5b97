package com.sytetor.wordbreakerfull.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * OnEditorActionListener that runs the search when the user presses "Done"
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final WordSolver solver;

    SearchEditorActionListener(WordSolver solver) {

        this.solver = solver;

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only IME_ACTION_DONE starts solver.search(null) and consumes the event. Any other action
        // returns false, so the text view handles it in its default way.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            solver.search(null);

            return true;

        }

        return false;

    }
}
