/*
 * Imports screenshots drawn by Screenshots into the board solver and checks what each reading
 * engine puts on the board and rack. The @Before method sets board mode, GameType.WORDFEUDFREE and
 * storage permission; a test may then change the game before start publishes its screenshot and
 * opens the app past the licence dialog. startImport opens ScreenParserActivity from the intent
 * the board asked for and picks the newest screenshot. finishImport waits for the parser to finish
 * and hands its result back to the board, as the system would. Dialogs and finishing are awaited
 * by polling with real sleeps and looper time, since reading runs off the main thread.
 */
package com.sytetor.wordbreakerfull.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.sytetor.galleryui.GalleryActivity;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.ui.BoardSolver;
import com.sytetor.wordbreakerfull.ui.BoardView;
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

import app.board.BoardAnalyzer;
import app.board.Screenshots;
import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.rack.vision.RackProcessor;
import app.scoring.GameEdition;
import app.scoring.GameType;
import app.vision.board.BoardScanner;
import app.vision.board2.BoardRecognizer;
import app.wordgame.PreferencesHelper;
import board.recognition.ScrabbleScanner;
import app.wordfeud.pixel.ScreenScanner;

/**
 * Screenshots drawn to the geometry each engine reads are imported from the board. Letters are
 * read on the first import by every engine the game settings lead to; a glyph (#) that no ratio
 * file knows is asked and trained (Wordfeud), the board gets it, and a second import reads it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ScreenParserActivityTest {

    /** Eleven board letters along the middle row, from column 2, and a full rack. */
    private static final String BOARD = "JUXTAPOSING", RACK = "WHACKED";

    /**
     * These are the application's default preferences, the same ones the activity reads, so edits
     * committed before start() decide the game and engine.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<WordBreaker> controller;
    private BoardSolver solver;
    /**
     * Holds the Uri the screenshot was published under; the gallery pick and the mailed attachment
     * are compared with it.
     */
    private Uri shot;

    @Before
    public void boardMode() {
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        // commit() is synchronous, so the values are stored before any test builds the activity.
        prefs.edit().putString("mode_select", "1")
                .putString("game_select", String.valueOf(GameType.WORDFEUDFREE.ordinal())).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Puts the screenshot in the device's images and starts the app past its licence dialog. */
    private void start(Bitmap screenshot) {
        shot = Screenshots.publish(screenshot);
        controller = Robolectric.buildActivity(WordBreaker.class).setup();
        // Five seconds of looper time run the licence countdown out so the Continue click is
        // taken.
        idle(5000);
        controller.get().getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        idle(100);
        solver = (BoardSolver) controller.get().getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
    }

    @Test
    public void importAsksTrainsAndFillsTheBoard() throws Exception {
        // Three unknown glyphs on the board and two in the rack give the five tiles the dialog
        // must ask about.
        start(Screenshots.wordfeud("###", "##"));
        ScreenParserActivity parser = startImport();
        UnknownTileDialogFragment dialog = (UnknownTileDialogFragment) waitForDialog(parser, "unknown_tile_dialog");
        assertEquals(5, dialog.tiles.size());
        // tileIndex advances with each answer, and the loop ends once every tile has one.
        // Horizontal tiles get H and the others O; the checks below expect the horizontal ones to
        // be the board's.
        while (dialog.tileIndex < dialog.tiles.size()) {
            char letter = dialog.tiles.get(dialog.tileIndex).isHorizontal ? 'H' : 'O';
            // Each letter button is tagged with its letter as a string, which is how the answer is
            // found.
            dialog.getView().findViewWithTag(String.valueOf(letter)).performClick();
            // Half a second of looper time lets the dialog move on to the next tile before
            // tileIndex is read again.
            idle(500);
        }
        finishImport(parser);

        Tile[][] board = board().getLetters();
        // The three board glyphs sit at row 7, columns 6 to 8, and column 9 stays empty.
        assertEquals("HHH", "" + board[7][6].letter + board[7][7].letter + board[7][8].letter);
        assertEquals(' ', board[7][9].letter);
        assertEquals("OO", "" + rack().getLetters()[0].letter + rack().getLetters()[1].letter);

        // The same screenshot is imported again. The glyph is now trained, so this import must
        // finish without asking.
        ScreenParserActivity second = startImport();
        for (int i = 0; i < 500 && !second.isFinishing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertNull(second.getSupportFragmentManager().findFragmentByTag("unknown_tile_dialog"));
        finishImport(second);
        SavedBoard read = SavedBoard.fromJson(new JSONObject(shadowOf(second).getResultIntent().getStringExtra("BoardBundleString")));
        // The second result reads row 7, columns 7 and 8, as H and the second rack slot as O,
        // straight from the trained glyph.
        assertEquals("HHO", "" + read.getBoard()[7][7].letter + read.getBoard()[7][8].letter + read.getRack()[1].letter);
        assertEquals('H', board().getLetters()[7][8].letter);
    }

    @Test
    public void unreadableScreenshotOffersServerOcrThenTheDoctorWhoMailsIt() throws Exception {
        // A grey screen gives no engine anything to read, so the import offers server OCR.
        start(Screenshots.screen(480, 800, Color.GRAY));
        ScreenParserActivity parser = startImport();
        View ocr = waitForDialog(parser, "sever_ocr_dialog_shown_dialog").getView();
        ((CheckBox) ocr.findViewById(R.id.i_dont_want_this_checkbox)).setChecked(true);
        ocr.findViewById(R.id.enable_server_ocr_ok_button).performClick();

        View doctor = waitForDialog(parser, "screenshot_doctor_dialog").getView();
        // Four No answers and then Yes lead the doctor to offer mailing the screenshot.
        for (int i = 0; i < 4; i++)
            doctor.findViewById(R.id.no_button).performClick();
        doctor.findViewById(R.id.yes_button).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; get removes
        // it from the queue.
        Intent mail = shadowOf(parser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(shot, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(parser).getBoolean("use_server_OCR", true));
    }

    @Test
    public void screenshotPickedInTheGalleryIsRead() throws Exception {
        start(Screenshots.wordfeud("###", "##"));
        // The steps match startImport up to building the parser, but the gallery button is pressed
        // instead of the recent screenshot.
        solver.getView().findViewById(R.id.board_screenshot_button).performClick();
        controller.pause();
        ScreenParserActivity parser = Robolectric.buildActivity(ScreenParserActivity.class,
                shadowOf(controller.get()).peekNextStartedActivityForResult().intent).setup().get();
        parser.findViewById(R.id.open_gallery_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(parser).getNextStartedActivityForResult();
        // The gallery is built from the exact pick request, so its result belongs to that request.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().get();
        idle(100);
        RecyclerView grid = gallery.findViewById(R.id.gallery_recycler_view);
        // The only published image is the first cell; tapping it opens the preview, and tapping
        // the preview sets the picked Uri as the result.
        grid.getChildAt(0).performClick();
        idle(100);
        gallery.getSupportFragmentManager().findFragmentByTag("gallery_preview_dialog").getView()
                .findViewById(R.id.gallery_preview_image).performClick();
        assertEquals(shot, shadowOf(gallery).getResultIntent().getData());

        shadowOf(parser).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // After the result, the picked image is read as the recent one would be, reaching the same
        // five-tile question.
        assertEquals(5, ((UnknownTileDialogFragment) waitForDialog(parser, "unknown_tile_dialog")).tiles.size());
    }

    @Test
    public void wordfeudIsReadOnItsFirstImport() throws Exception {
        readOnFirstImport(Screenshots.wordfeud(BOARD, RACK), ScreenScanner.class);
    }

    @Test
    public void scrabbleIsReadOnItsFirstImport() throws Exception {
        prefs.edit().putString("game_select", String.valueOf(GameType.SCRABBLEFREE.ordinal())).commit();
        readOnFirstImport(Screenshots.scrabble(false, BOARD, RACK), ScrabbleScanner.class);
    }

    @Test
    public void worldwideScrabbleIsReadOnItsFirstImport() throws Exception {
        prefs.edit().putString("game_select", String.valueOf(GameType.SCRABBLEFREE.ordinal())).commit();
        // A package of that name and version is registered as installed before the app starts. The
        // screenshot is drawn with the first argument true, and the same scanner class must still
        // read it.
        Screenshots.install("com.ea.game.scrabblemattel_bv", "1.0");
        readOnFirstImport(Screenshots.scrabble(true, BOARD, RACK), ScrabbleScanner.class);
    }

    @Test
    public void wordsWithFriendsTwoIsReadOnItsFirstImport() throws Exception {
        prefs.edit().putString("game_select", String.valueOf(GameType.WORDSWITHFRIENDS.ordinal())).commit();
        readOnFirstImport(Screenshots.wwf2(BOARD, RACK), BoardRecognizer.class);
    }

    @Test
    public void legacyAlgorithmReadsWordsWithFriendsTwoOnTheFirstImport() throws Exception {
        prefs.edit().putString("game_select", String.valueOf(GameType.WORDSWITHFRIENDS.ordinal()))
                .putBoolean("wwf_legacy_algorithm", true).commit();
        // The legacy flag sends the same kind of screenshot to RackProcessor rather than the
        // BoardRecognizer used above.
        readOnFirstImport(Screenshots.wwf2(BOARD, RACK), RackProcessor.class);
    }

    @Test
    public void wordsWithFriendsSevenIsReadOnItsFirstImport() throws Exception {
        prefs.edit().putString("game_select", String.valueOf(GameType.WORDSWITHFRIENDS.ordinal()))
                .putString("wwf_version", String.valueOf(GameEdition.WWF_CLASSIC.ordinal())).commit();
        Screenshots.install("com.zynga.words", "7.1");
        readOnFirstImport(Screenshots.wwfSeven(BOARD, RACK), BoardScanner.class);
    }

    /** From the app's start the engine reads every tile with no question; the board and rack show them. */
    private void readOnFirstImport(Bitmap screenshot, Class<? extends BoardAnalyzer> engine) throws Exception {
        // start() must follow the caller's preference edits, because the activity reads them while
        // being created.
        start(screenshot);
        ScreenParserActivity parser = startImport();
        finishImport(parser);
        assertNull(parser.getSupportFragmentManager().findFragmentByTag("unknown_tile_dialog"));
        // The engine is compared by exact class, so a subclass of the expected one fails.
        assertEquals(engine, parser.tileBoard.getClass());
        StringBuilder read = new StringBuilder();
        for (int c = 2; c < 13; c++)
            read.append(board().getLetters()[7][c].letter);
        for (Tile t : rack().getLetters())
            read.append(t.letter);
        assertEquals(BOARD + RACK, read.toString());
    }

    private static Fragment waitForDialog(ScreenParserActivity parser, String tag) throws InterruptedException {
        // Up to 500 passes, each with 10 ms of sleep and 10 ms of looper time. The assertNotNull
        // below carries the tag, so a timeout names the dialog that never came.
        for (int i = 0; i < 500 && parser.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        Fragment dialog = parser.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** Taps the board's screenshot button and the newest screenshot in the activity it asks for. */
    private ScreenParserActivity startImport() {
        solver.getView().findViewById(R.id.board_screenshot_button).performClick();
        // peek leaves the request queued for finishImport to take with get.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).peekNextStartedActivityForResult();
        // The board is paused before the parser is built, in the order the system uses when a new
        // activity comes in front.
        controller.pause();
        ScreenParserActivity parser = Robolectric.buildActivity(ScreenParserActivity.class, request.intent).setup().get();
        parser.findViewById(R.id.recent_screenshot_image).performClick();
        return parser;
    }

    /** Hands the import's result back to the board, as the system does when it finishes. */
    private void finishImport(ScreenParserActivity parser) throws InterruptedException {
        for (int i = 0; i < 500 && !parser.isFinishing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // get removes the request, so a second import's finishImport takes its own request and not
        // this one.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Activity.RESULT_OK, shadowOf(parser).getResultCode());
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(parser).getResultIntent());
        // The result goes in first and resume follows, the order in which the system returns to an
        // activity, and the board shows the letters only after both.
        controller.resume();
        idle(100);
    }

    private BoardView board() {
        return solver.getView().findViewById(R.id.board_view);
    }

    private RackView rack() {
        return solver.getView().findViewById(R.id.board_rack_view);
    }

    private static void idle(int millis) {
        // Advances virtual looper time only; the polling loops add real sleeps for threads outside
        // the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
