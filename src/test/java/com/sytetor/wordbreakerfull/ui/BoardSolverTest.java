/*
 * Robolectric tests of the board solver screen and its helpers. The first test saves a board under
 * TempBoard, lets WordBreaker load it, and runs searches through the search button. It checks how
 * a blank scores, places the best move on the board and follows the kept board into the bag
 * dialog. The other tests build BagDialog and BoardView directly to check tile counts and bonus
 * squares, and drag keyboard letters onto the board through DragArea. The static helpers build the
 * fixtures and drive the paused main looper. Each test depends on the preferences @Before stores
 * before any activity or view reads them.
 */
package com.sytetor.wordbreakerfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.scoring.BonusSquare;
import app.scoring.GameType;
import app.wordgame.Move;
import app.wordgame.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class BoardSolverTest {

    /**
     * Default preferences of the Robolectric application, which the app code also reads; tests
     * write TempBoard, game_select and dictionary_v5 here before the code under test reads them.
     */
    private SharedPreferences prefs;

    @Before
    public void boardMode() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        // commit() writes synchronously, so the value is already stored when a test builds the
        // activity right after.
        prefs.edit().putString("mode_select", "1").commit();
    }

    /**
     * Always returns seven tiles: letters past the seventh are ignored, a '.' becomes a tile whose
     * second constructor argument is true, and unused slots get the no-argument Tile, which the
     * tests treat as empty; rack("SE.") gives S, E, '.' and four empty tiles.
     */
    private static Tile[] rack(String letters) {
        Tile[] rack = new Tile[7];
        for (int i = 0; i < 7; i++)
            rack[i] = i < letters.length() ? new Tile(letters.charAt(i), letters.charAt(i) == '.') : new Tile();
        return rack;
    }

    /**
     * Every cell gets its own empty Tile instance, so a test can replace one cell without touching
     * the others.
     */
    private static Tile[][] board(int size) {
        Tile[][] board = new Tile[size][size];
        for (Tile[] row : board)
            for (int j = 0; j < size; j++)
                row[j] = new Tile();
        return board;
    }

    private static void idle(int millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks search and polls until the place button is enabled, which is taken as the sign that
     * results are ready; Thread.sleep gives other threads time while idle runs main-looper tasks.
     * After 500 rounds it returns without failing and leaves the check to the assertions, and the
     * final idle lets the results reach the views.
     */
    private static void solve(View view, View place) throws InterruptedException {
        view.findViewById(R.id.board_search_button).performClick();
        for (int i = 0; i < 500 && !place.isEnabled(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        idle(100);
    }

    @Test
    public void solvesTheKeptBoardAndPlacesTheBestMove() throws Exception {
        // CAT across row 7, columns 6 to 8, saved with the rack S, E and a blank so the activity
        // picks it up as TempBoard during setup.
        Tile[][] board = board(15);
        board[7][6] = new Tile('C', false);
        board[7][7] = new Tile('A', false);
        board[7][8] = new Tile('T', false);
        prefs.edit().putString("TempBoard", new SavedBoard("_BoardSolverTempBoard", GameType.WORDSWITHFRIENDS,
                rack("SE."), board, false).toJson().toString()).commit();

        ActivityController<WordBreaker> controller = Robolectric.buildActivity(WordBreaker.class).setup();
        WordBreaker activity = controller.get();
        // Runs the licence dialog's countdown before its continue button is clicked.
        idle(5000);
        activity.getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        idle(100);

        BoardSolver solver = (BoardSolver) activity.getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
        View view = solver.getView();
        // Proves the saved board reached the board view before any search.
        assertEquals('A', solver.boardView.getLetters()[7][7].letter);

        View place = view.findViewById(R.id.board_results_place_button);
        solve(view, place);
        // ES down from (6,5) hooks SCAT: E1 + S1 + SCAT 7 with the rack's S, E1 + SCAT 6 with the
        // blank as S, which scores 0 in both words.
        int letterS = 0, blankS = 0;
        // Move fields are read as a placement here and below: passed marks a vertical word,
        // multiplier is the start row and tilesLeft the start column; getTiles() holds the word
        // indexes played by a blank, so index 1 is the S.
        for (Move m : solver.results) {
            if (m.word.equals("ES") && m.passed && m.multiplier == 6 && m.tilesLeft == 5) {
                if (m.getTiles().contains(1)) blankS = m.score;
                else if (m.getTiles().isEmpty()) letterS = m.score;
            }
        }
        assertEquals(9, letterS);
        assertEquals(7, blankS);
        view.findViewById(R.id.board_results_close_button).performClick();

        // A full rack of seven real letters, with no blank, replaces the saved one before the
        // second search.
        solver.rackView.setLetters(rack("DOGSERL"));
        solve(view, place);

        // The best move comes first in the results strip, with its score.
        Move best = solver.results.get(0);
        // The list must be sorted so that no later move outscores the first.
        for (Move m : solver.results)
            assertTrue(best.score >= m.score);
        Gallery gallery = view.findViewById(R.id.results_gallery);
        // Renders the strip's first item so its two text views can be compared with the best move.
        View item = gallery.getAdapter().getView(0, null, gallery);
        assertEquals(best.word, ((TextView) item.findViewById(R.id.board_result_item1)).getText().toString());
        assertEquals(String.valueOf(best.score), ((TextView) item.findViewById(R.id.board_result_item2)).getText().toString());
        assertTrue(best.score > 0);
        // Solving also previews the first result on the board.
        assertEquals(best, solver.previewWord);

        // Builds the rack expected after placing: each open cell the word covers must take its
        // letter from the rack, and remove returning false would mean the rack lacked it. For
        // example, a word running through the board's A uses rack letters for every cell except
        // that one.
        List<Character> rackLeft = new ArrayList<>();
        for (Tile t : solver.rackView.getLetters())
            if (!t.isEmpty()) rackLeft.add(t.letter);
        for (int i = 0; i < best.word.length(); i++) {
            int row = best.passed ? best.multiplier + i : best.multiplier;
            int col = best.passed ? best.tilesLeft : best.tilesLeft + i;
            if (solver.boardView.isCellOpen(row, col))
                assertTrue(rackLeft.remove(Character.valueOf(best.word.charAt(i))));
        }

        // Commits the previewed move.
        place.performClick();

        // Every cell the word spans, both the board's own and the newly placed ones, must now hold
        // the word's letter.
        for (int i = 0; i < best.word.length(); i++) {
            int row = best.passed ? best.multiplier + i : best.multiplier;
            int col = best.passed ? best.tilesLeft : best.tilesLeft + i;
            assertEquals(best.word.charAt(i), solver.boardView.getLetters()[row][col].letter);
        }
        List<Character> rackNow = new ArrayList<>();
        for (Tile t : solver.rackView.getLetters())
            if (!t.isEmpty()) rackNow.add(t.letter);
        // List equality is ordered, so the remaining rack letters must also keep their order.
        assertEquals(rackLeft, rackNow);

        // The board is kept for the next run.
        controller.pause();
        SavedBoard kept = SavedBoard.fromJson(new JSONObject(prefs.getString("TempBoard", null)));
        int row = best.multiplier, col = best.tilesLeft;
        assertEquals(best.word.charAt(0), kept.getBoard()[row][col].letter);

        // The main menu opens the tile bag of this board.
        activity.findViewById(R.id.menu_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_bag).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BagDialog);
    }

    /**
     * The bag table holds five tiles per row, so index i sits in row i / 5 and column i % 5: index
     * 4 is row 0, column 4, and index 26 is row 5, column 1. Returns the count and probability
     * texts joined by a space.
     */
    private String bagCount(BagDialog dialog, int index) {
        TableLayout table = dialog.findViewById(R.id.bag_dialog_layout);
        TableRow row = (TableRow) table.getChildAt(index / 5);
        View tile = row.getChildAt(index % 5);
        return ((TextView) tile.findViewById(R.id.count_textview)).getText() + " "
                + ((TextView) tile.findViewById(R.id.probability_textview)).getText();
    }

    @Test
    public void bagCountsTilesNotOnTheBoardOrRack() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Classic);
        Tile[][] board = board(15);
        board[7][7] = new Tile('E', false);
        // The second argument marks the X as a blank, so it reduces the blank count rather than
        // the X count.
        board[7][8] = new Tile('X', true);

        // Words With Friends: 13 E and 2 blanks in 104 tiles; 2 on the board and 7 on the rack.
        BagDialog wwf = new BagDialog(context, new SavedBoard("b", GameType.WORDSWITHFRIENDS, rack("EEABCDF"), board, false));
        // 13 E minus one on the board and two on the rack leaves 10; unseen tiles are 104 − 2 − 7
        // = 95, and 10 / 95 ≈ 10.5% shows as 11%. Blanks: 2 − 1 = 1, and 1 / 95 ≈ 1.05% shows as
        // 1%.
        assertEquals("10/13 11%", bagCount(wwf, 4));
        assertEquals("1/2 1%", bagCount(wwf, 26));

        // Fast play has a smaller bag: 7 E in 52 tiles.
        BagDialog fast = new BagDialog(context, new SavedBoard("b", GameType.WORDSWITHFRIENDS, rack("EEABCDF"), board, true));
        // 7 − 3 = 4 E left, and 4 / (52 − 9) = 4 / 43 ≈ 9.3% shows as 9%.
        assertEquals("4/7 9%", bagCount(fast, 4));

        // French Words With Friends counts its own 99-tile bag for the total too: 13 E.
        prefs.edit().putString("dictionary_v5", "6").commit();
        BagDialog french = new BagDialog(context, new SavedBoard("b", GameType.WORDSWITHFRIENDS, rack("AABCDFG"), board(15), false));
        // No E on this rack or board, so all 13 remain, and 13 / (99 − 7) = 13 / 92 ≈ 14.1% shows
        // as 14%.
        assertEquals("13/13 14%", bagCount(french, 4));
    }

    @Test
    public void cellsShowTheBonusOfTheChosenGame() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Classic);
        BoardView boardView = new BoardView(context, null);

        boardView.setBoardType(GameType.WORDSWITHFRIENDS, null, false, false);
        // 15 × 15 cells are children in row-major order, so child row * 15 + col is that cell;
        // child 3 is row 0, column 3.
        assertEquals(225, boardView.getChildCount());
        assertEquals(BonusSquare.TW_BONUS, ((DragLetterView) boardView.getChildAt(3)).getBonusValue());
        assertEquals(BonusSquare.NO_BONUS, ((DragLetterView) boardView.getChildAt(0)).getBonusValue());

        // game_select is stored to match the type passed to setBoardType.
        prefs.edit().putString("game_select", String.valueOf(GameType.SCRABBLEFREE.ordinal())).commit();
        boardView.setBoardType(GameType.SCRABBLEFREE, null, false, false);
        assertEquals(BonusSquare.DL_BONUS, ((DragLetterView) boardView.getChildAt(3)).getBonusValue());
        assertEquals(BonusSquare.TW_BONUS, ((DragLetterView) boardView.getChildAt(0)).getBonusValue());
        // Child 112 is the centre cell, row 7, column 7.
        assertEquals(BonusSquare.START_NO_BONUS, ((DragLetterView) boardView.getChildAt(7 * 15 + 7)).getBonusValue());

        // Words With Friends fast play is an 11x11 board of its own layout.
        prefs.edit().putString("game_select", "0").commit();
        boardView.setBoardType(GameType.WORDSWITHFRIENDS, null, true, false);
        // 11 × 11 = 121 cells.
        assertEquals(121, boardView.getChildCount());
        assertEquals(BonusSquare.TL_BONUS, ((DragLetterView) boardView.getChildAt(0)).getBonusValue());
        assertNotNull(boardView.getChildAt(0).getBackground());
    }

    /**
     * Turns the centres of from and to into coordinates relative to the drag area by subtracting
     * the area's window position, then sends down, move and up with one timestamp. For example, a
     * 40 × 40 view at window (100, 500) with the area at (0, 200) is pressed at (120, 320).
     */
    private static void drag(DragArea area, View from, View to) {
        int[] a = new int[2], b = new int[2], o = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        area.getLocationInWindow(o);
        float x0 = a[0] - o[0] + from.getWidth() / 2f, y0 = a[1] - o[1] + from.getHeight() / 2f;
        float x1 = b[0] - o[0] + to.getWidth() / 2f, y1 = b[1] - o[1] + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void lettersAreDraggedOntoTheBoardAndABlankTakesThePickedLetter() {
        WordBreaker activity = Robolectric.buildActivity(WordBreaker.class).setup().get();
        BoardSolver solver = (BoardSolver) activity.getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
        DragArea area = solver.getView().findViewById(R.id.drag_area);

        // The English keyboard has A first and the blank at 28.
        drag(area, solver.dragKeyboard.getChildAt(0), solver.boardView.getChildAt(7 * 15 + 7));
        assertEquals(new Tile('A', false), solver.boardView.getLetters()[7][7]);

        drag(area, solver.dragKeyboard.getChildAt(28), solver.boardView.getChildAt(7 * 15 + 8));
        // Dropping a blank opens a letter picker; the fifth letter of its first row is clicked,
        // which the assertion expects to be E.
        TableLayout letters = ShadowDialog.getLatestDialog().findViewById(R.id.blank_tile_select_layout);
        ((TableRow) letters.getChildAt(0)).getChildAt(4).performClick();
        // idle(0) runs the tasks already posted without moving the clock.
        idle(0);
        assertEquals(new Tile('E', true), solver.boardView.getLetters()[7][8]);

        // A picker closed without a choice leaves the cell empty.
        drag(area, solver.dragKeyboard.getChildAt(28), solver.boardView.getChildAt(7 * 15 + 9));
        // Cancelling the picker stands for closing it without choosing a letter.
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        assertTrue(solver.boardView.getLetters()[7][9].isEmpty());
    }
}
