/*
 * Runs a board solve off the calling thread. It builds a SavedBoard from the current board name,
 * game type, rack letters, board letters and fast-play flag, then hands it to findWords on the
 * solver's service.
 */
package com.sytetor.wordbreakerfull.ui;

import app.game.board.SavedBoard;

class BoardSolveThread extends Thread {

    final BoardSolver solver;

    BoardSolveThread(BoardSolver solver) {

        this.solver = solver;

    }

    @Override
    public void run() {

        SavedBoard board = new SavedBoard(solver.boardStore.getCurrentBoardName(), solver.gameType,
                solver.rackView.getLetters(), solver.boardView.getLetters(), solver.fastPlay);

        solver.solverService.findWords(board);

    }

}
