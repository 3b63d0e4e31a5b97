/*
 * Drives the saved boards screen from the board solver: saving under a name, listing, clearing
 * with New, loading, deleting and name filtering. Before each test, the main activity starts in
 * board mode with CAT across the middle row, taken from a stored temporary board. openBoards and
 * close follow the real hand-over. The main activity is paused while BoardManagementActivity runs
 * and resumed after that activity finishes. Only then are the board's letters or bonus values read
 * back.
 */
package com.sytetor.wordbreakerfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sytetor.wordbreakerfull.ui.BoardView;
import com.sytetor.wordbreakerfull.ui.DragLetterView;

import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.scoring.GameType;
import app.wordgame.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class BoardManagementActivityTest {

    private ActivityController<WordBreaker> controller;
    /**
     * Root view of the board solver fragment, from which the board view and the board button are
     * found.
     */
    private View solver;

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Board mode with CAT on the kept board, past the refused licence. */
    @Before
    public void startInBoardMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        Tile[][] board = new Tile[15][15];
        for (Tile[] row : board)
            for (int j = 0; j < 15; j++)
                row[j] = new Tile();
        // C, A and T fill row 7 at columns 6 to 8, so centre() reads A until the board is cleared.
        board[7][6] = new Tile('C', false);
        board[7][7] = new Tile('A', false);
        board[7][8] = new Tile('T', false);
        Tile[] rack = new Tile[7];
        for (int i = 0; i < 7; i++)
            rack[i] = new Tile();
        // The temporary board is stored as JSON under TempBoard, so it is already in place when
        // the activity is built below.
        prefs.edit().putString("mode_select", "1").putString("TempBoard",
                new SavedBoard("_BoardSolverTempBoard", GameType.WORDSWITHFRIENDS, rack, board, false).toJson().toString()).commit();

        controller = Robolectric.buildActivity(WordBreaker.class).setup();
        // Five seconds of main looper time let the start-up work run so the licence dialog exists.
        // The 100 ms after the click let the continue click's work run before the solver fragment
        // is looked up.
        idle(5000);
        controller.get().getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        idle(100);
        solver = controller.get().getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id").getView();
    }

    /** The board button opens the saved boards screen over the paused board. */
    private BoardManagementActivity openBoards() {
        solver.findViewById(R.id.board_button).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BoardManagementActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the main activity matches what the system does when another activity comes on
        // top.
        controller.pause();
        return Robolectric.buildActivity(BoardManagementActivity.class, intent).setup().get();
    }

    private void close(BoardManagementActivity boards) {
        assertTrue(boards.isFinishing());
        // Callers read the board view only after this resume, once the main activity is back in
        // front.
        controller.resume();
    }

    private void saveAs(String name) {
        BoardManagementActivity boards = openBoards();
        boards.findViewById(R.id.save_board_button).performClick();
        ((EditText) boards.findViewById(R.id.save_view_edit)).setText(name);
        boards.findViewById(R.id.save_view_save).performClick();
        close(boards);
    }

    private char centre() {
        return ((BoardView) solver.findViewById(R.id.board_view)).getLetters()[7][7].letter;
    }

    private Object corner() {
        // This is the bonus value shown by the board view's first child. It differs between games,
        // so it shows which game's bonus squares are in use.
        return ((DragLetterView) ((BoardView) solver.findViewById(R.id.board_view)).getChildAt(0)).getBonusValue();
    }

    private void loadFirst() {
        BoardManagementActivity boards = openBoards();
        ListView list = boards.findViewById(R.id.load_board_listview);
        // Clicking the first row checks it, and the load button then acts on the checked board.
        list.performItemClick(list.getChildAt(0), 0, 0);
        boards.findViewById(R.id.load_board_button).performClick();
        close(boards);
    }

    @Test
    public void savedBoardIsListedClearedByNewAndBroughtBackByLoad() {
        saveAs("game1");

        BoardManagementActivity boards = openBoards();
        ListView list = boards.findViewById(R.id.load_board_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("game1", list.getAdapter().getItem(0));
        // The only saved board is already checked when the screen opens.
        assertEquals(0, list.getCheckedItemPosition());
        boards.findViewById(R.id.new_board_button).performClick();
        close(boards);
        // New empties the board, so the centre holds a blank instead of A.
        assertEquals(' ', centre());

        loadFirst();
        assertEquals('A', centre());
    }

    @Test
    public void aBoardOfAnotherGameComesBackWithItsBonusSquares() {
        Object wordsWithFriends = corner();
        saveAs("wwf");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("game_select", String.valueOf(GameType.SCRABBLEFREE.ordinal())).commit();
        // Switching the game changes the bonus squares of the open board.
        assertNotEquals(wordsWithFriends, corner());

        loadFirst();
        // Loading brings back the saved board's own game with its bonus squares, whatever game is
        // selected.
        assertEquals(wordsWithFriends, corner());
    }

    @Test
    public void charactersOtherThanLettersDigitsAndPeriodAreRefused() {
        saveAs("my board!");

        // The name is not refused outright. The toast is shown and the board is saved with the
        // other characters stripped, so "my board!" becomes "myboard".
        assertEquals("Only letters, numbers or a period can be used in a board name.", ShadowToast.getTextOfLatestToast());
        ListView list = openBoards().findViewById(R.id.load_board_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("myboard", list.getAdapter().getItem(0));
    }

    @Test
    public void deleteRemovesTheCheckedBoardAfterConfirmation() {
        saveAs("game1");

        BoardManagementActivity boards = openBoards();
        boards.findViewById(R.id.delete_board_button).performClick();
        // Ten milliseconds of main looper time let the confirmation dialog fragment attach before
        // it is looked up.
        idle(10);
        DialogFragment confirm = (DialogFragment) boards.getSupportFragmentManager().findFragmentByTag("delete_board_dialog");
        confirm.getDialog().findViewById(R.id.btn_positive).performClick();

        assertEquals(0, ((ListView) boards.findViewById(R.id.load_board_listview)).getAdapter().getCount());
        // With no board left, the delete button is disabled. The board is also gone from storage,
        // not only from the list.
        assertFalse(boards.findViewById(R.id.delete_board_button).isEnabled());
        assertEquals(0, ((WordBreakerFullApplication) RuntimeEnvironment.getApplication()).getDictionaryHelper().getSavedBoardNames().length);
    }
}
