/*
 * Runs the screenshot import in board mode with server OCR on. A plain grey screenshot is
 * published to the device's images, so the import for GameType.WORDFEUDFREE falls through to
 * StubServer. The @Before method stores the preferences, grants storage permission, publishes the
 * image and starts the app past the licence dialog. startImport then taps the board's screenshot
 * button, builds ScreenParserActivity from the recorded intent and picks the most recent
 * screenshot. Each test polls with real sleeps plus looper time until the parser finishes or shows
 * a dialog, then checks the board handed back, the doctor dialog or the stored edition.
 */
package com.sytetor.wordbreakerfull.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.ui.BoardSolver;
import com.sytetor.wordbreakerfull.ui.BoardView;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.ui.RackView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.scoring.GameType;
import app.solver.search.WordBreaker2.DictionaryType;
import app.scoring.GameEdition;
import app.wwf.ocr.RemoteOcrSolver;
import app.wwf.ocr.WwfVersion;
import app.wordgame.PreferencesHelper;
import stubserver.StubServer;

/**
 * With server OCR on, a screenshot the Wordfeud engine cannot read goes to the stand-in OCR server,
 * whose board (15x15, empty) and rack (seven empty slots) replace the ones on screen; a rejected
 * key ends at the screenshot doctor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RemoteOcrTest {

    private ActivityController<WordBreaker> controller;
    private BoardSolver solver;

    @Before
    public void boardWithAnUnreadableScreenshot() throws Exception {
        StubServer.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        // commit() writes synchronously, so the activity built below reads these values in
        // onCreate. sever_ocr_dialog_shown set to true means the server OCR offer, which
        // ScreenParserActivityTest meets under a tag built from this key, is treated as already
        // shown.
        prefs.edit().putString("mode_select", "1").putString("UserCountry", "US")
                .putString("game_select", String.valueOf(GameType.WORDFEUDFREE.ordinal()))
                .putBoolean("use_server_OCR", true).putBoolean("sever_ocr_dialog_shown", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // At mdpi 1 dp is 1 px, so a 480 × 800 bitmap has exactly the size of the configured
        // w480dp-h800dp screen.
        app.board.Screenshots.publish(app.board.Screenshots.screen(480, 800, Color.GRAY));

        controller = Robolectric.buildActivity(WordBreaker.class).setup();
        // 5000 ms of looper time runs the licence countdown out before Continue is clicked.
        idle(5000);
        controller.get().getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        idle(100);
        // mode_select "1" puts the app in board mode, so this tag holds the board solver; anything
        // else there fails the cast.
        solver = (BoardSolver) controller.get().getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
    }

    @Test
    public void serverReadsTheScreenshotAndItsBoardIsLoaded() throws Exception {
        BoardView board = solver.getView().findViewById(R.id.board_view);
        Tile[][] letters = board.getLetters();
        letters[7][7] = new Tile('Q', false);
        // The Q is written into the array and passed back through setLetters, so it is on the
        // board whether or not getLetters returns a copy.
        board.setLetters(letters, GameType.WORDFEUDFREE, DictionaryType.TWL, false);
        RackView rack = solver.getView().findViewById(R.id.board_rack_view);
        // The Z on the rack gives the server's empty slot something visible to replace.
        rack.setLetters(new Tile[] {new Tile('Z', false)});

        ScreenParserActivity parser = startImport();
        for (int i = 0; i < 500 && !parser.isFinishing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // get, unlike peek, takes the recorded request off the queue; its intent identifies the
        // request when the result is delivered.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Activity.RESULT_OK, shadowOf(parser).getResultCode());
        // The result carries the board as a JSON string under BoardBundleString; it is parsed here
        // to check the server's board has 15 rows.
        SavedBoard read = SavedBoard.fromJson(new JSONObject(shadowOf(parser).getResultIntent().getStringExtra("BoardBundleString")));
        assertTrue(parser.tileBoard instanceof RemoteOcrSolver);
        assertEquals(15, read.getBoard().length);
        // receiveResult delivers the parser's result to the board activity. The resume follows, as
        // the system resumes an activity after handing it a result, and only then does the board
        // show the server's cells.
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(parser).getResultIntent());
        controller.resume();
        idle(100);
        // A blank character is how an empty square or rack slot reads, so both the Q and the Z
        // were replaced by the server's empty board and rack.
        assertEquals(' ', board.getLetters()[7][7].letter);
        assertEquals(' ', rack.getLetters()[0].letter);
    }

    @Test
    public void rejectedKeyEndsAtTheScreenshotDoctor() throws Exception {
        StubServer.rejectNextKey();
        ScreenParserActivity parser = startImport();
        for (int i = 0; i < 500 && parser.getSupportFragmentManager().findFragmentByTag("screenshot_doctor_dialog") == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertNotNull(parser.getSupportFragmentManager().findFragmentByTag("screenshot_doctor_dialog"));
        // The test requires the stub.badKey system property to be unset once the rejected request
        // has been made, so nothing from this test reaches the next request.
        assertEquals(null, System.getProperty("stub.badKey"));
    }

    @Test
    public void gameTypeTheServerFindsBecomesTheWwfVersion() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The game and the WWF edition are stored before the import; the server's answer has to
        // replace the edition.
        prefs.edit().putString("game_select", String.valueOf(GameType.WORDSWITHFRIENDS.ordinal()))
                .putString("wwf_version", String.valueOf(GameEdition.WWF.ordinal())).commit();
        // The server answers with a WwfVersion ordinal, while the preference holds a GameEdition
        // ordinal; the test expects WWF2 on both sides.
        StubServer.answerGameType(WwfVersion.WWF2.ordinal());
        ScreenParserActivity parser = startImport();
        for (int i = 0; i < 500 && parser.getSupportFragmentManager().findFragmentByTag("wwf_version_dialog") == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The edition is already stored while the dialog is still open, before its button is
        // pressed.
        assertEquals(String.valueOf(GameEdition.WWF2.ordinal()), prefs.getString("wwf_version", null));
        ((GenericFragmentDialog) parser.getSupportFragmentManager().findFragmentByTag("wwf_version_dialog"))
                .getDialog().findViewById(R.id.btn_positive).performClick();
        idle(100);
        // The positive button ends the parser, leaving no other step in the import.
        assertTrue(parser.isFinishing());
    }

    private ScreenParserActivity startImport() {
        solver.getView().findViewById(R.id.board_screenshot_button).performClick();
        // peek leaves the request queued, so a test can still take it with
        // getNextStartedActivityForResult after the parser finishes.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).peekNextStartedActivityForResult();
        // The board activity is paused before the parser is built, in the order the system uses
        // when a new activity comes to the front.
        controller.pause();
        ScreenParserActivity parser = Robolectric.buildActivity(ScreenParserActivity.class, request.intent).setup().get();
        // The recent screenshot button reads the newest image, which is the one published in the
        // @Before method.
        parser.findViewById(R.id.recent_screenshot_image).performClick();
        return parser;
    }

    private static void idle(int millis) {
        // idleFor advances the looper's virtual clock and runs the tasks that fall due; it takes
        // no real time, which is why the polling loops also sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
