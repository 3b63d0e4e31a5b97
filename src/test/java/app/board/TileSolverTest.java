/*
 * Checks that TileSolver.chooseFromLetters, offered A and B for an unrecognised square, picks A
 * because of the single letter T placed in the board's last column, index 14.
 */
package app.board;

import static org.junit.Assert.assertEquals;

import app.game.board.Tile;
import app.solver.search.WordBreaker2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileSolverTest {
    @Test
    public void neighbourInTheLastColumnDecides() {
        Tile[][] board = new Tile[15][15];
        // Every cell is filled with an empty Tile first, so the T is the only letter the solver
        // can weigh.
        for (Tile[] row : board)
            for (int i = 0; i < row.length; i++)
                row[i] = new Tile();
        board[0][14] = new Tile('T', false);
        BoardState unknown = new BoardState("0UBoardTile.png", 13, 0, true, false, false, null);

        Tile tile = TileSolver.chooseFromLetters(new WordBreaker2(RuntimeEnvironment.getApplication()), unknown, board, new char[]{'A', 'B'}, false);

        assertEquals('A', tile.letter);
    }
}
