/*
 * Click handler that forwards to WordBreaker.pauseBoardSolver, ignoring the clicked view.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

class PauseBoardSolverClickListener implements View.OnClickListener {
    final WordBreaker breaker;

    PauseBoardSolverClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View view) {
        breaker.pauseBoardSolver();
    }
}
