/*
 * Click handler that closes the WordBreaker menu and, when a fragment tagged
 * board_solver_fragment_id exists, casts it to BoardSolver and starts its screenshot flow; with no
 * such fragment the click only closes the menu.
 */
package com.sytetor.wordbreakerfull;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sytetor.wordbreakerfull.ui.BoardSolver;

class BoardSolverClickListener implements View.OnClickListener {
    final WordBreaker breaker;

    BoardSolverClickListener(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void onClick(View view) {
        breaker.dismissMenu();
        Fragment breakerFragment = breaker.getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
        if (breakerFragment != null) {
            BoardSolver solver = (BoardSolver)breakerFragment;
            solver.startScreenshot();
        }
    }
}
