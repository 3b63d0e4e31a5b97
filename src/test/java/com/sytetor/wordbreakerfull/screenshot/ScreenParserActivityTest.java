package com.sytetor.wordbreakerfull.screenshot;

import static app.board.Screenshots.fill;
import static app.board.Screenshots.tile;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import app.wordgame.PreferencesHelper;

/**
 * A Wordfeud screenshot, drawn to the geometry its engine reads, is imported from the board: the
 * unknown tiles are asked and trained, the board gets them, and a second import reads them alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ScreenParserActivityTest {

    private ActivityController<WordBreaker> controller;
    private BoardSolver solver;
    private Uri shot;

    @Before
    public void boardWithAScreenshot() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        prefs.edit().putString("mode_select", "1")
                .putString("game_select", String.valueOf(GameType.WORDFEUDFREE.ordinal())).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shot = app.board.Screenshots.publish(wordfeud());

        controller = Robolectric.buildActivity(WordBreaker.class).setup();
        idle(5000);
        controller.get().getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        idle(100);
        solver = (BoardSolver) controller.get().getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
    }

    @Test
    public void importAsksTrainsAndFillsTheBoard() throws Exception {
        ScreenParserActivity parser = startImport();
        UnknownTileDialogFragment dialog = (UnknownTileDialogFragment) waitForDialog(parser, "unknown_tile_dialog");
        assertEquals(5, dialog.tiles.size());
        while (dialog.tileIndex < dialog.tiles.size()) {
            char letter = dialog.tiles.get(dialog.tileIndex).isHorizontal ? 'H' : 'O';
            dialog.getView().findViewWithTag(String.valueOf(letter)).performClick();
            idle(500);
        }
        finishImport(parser);

        Tile[][] board = board().getLetters();
        assertEquals("HHH", "" + board[7][7].letter + board[3][10].letter + board[12][2].letter);
        assertEquals(' ', board[3][11].letter);
        assertEquals("OO", "" + rack().getLetters()[0].letter + rack().getLetters()[1].letter);

        ScreenParserActivity second = startImport();
        for (int i = 0; i < 500 && !second.isFinishing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertNull(second.getSupportFragmentManager().findFragmentByTag("unknown_tile_dialog"));
        finishImport(second);
        SavedBoard read = SavedBoard.fromJson(new JSONObject(shadowOf(second).getResultIntent().getStringExtra("BoardBundleString")));
        assertEquals("HHO", "" + read.getBoard()[7][7].letter + read.getBoard()[12][2].letter + read.getRack()[1].letter);
        assertEquals('H', board().getLetters()[12][2].letter);
    }

    @Test
    public void unreadableScreenshotOffersServerOcrThenTheDoctorWhoMailsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(shot,
                () -> { ByteArrayOutputStream png = new ByteArrayOutputStream();
                        app.board.Screenshots.screen(480, 800, Color.GRAY).compress(Bitmap.CompressFormat.PNG, 100, png);
                        return new ByteArrayInputStream(png.toByteArray()); });
        ScreenParserActivity parser = startImport();
        View ocr = waitForDialog(parser, "sever_ocr_dialog_shown_dialog").getView();
        ((CheckBox) ocr.findViewById(R.id.i_dont_want_this_checkbox)).setChecked(true);
        ocr.findViewById(R.id.enable_server_ocr_ok_button).performClick();

        View doctor = waitForDialog(parser, "screenshot_doctor_dialog").getView();
        for (int i = 0; i < 4; i++)
            doctor.findViewById(R.id.no_button).performClick();
        doctor.findViewById(R.id.yes_button).performClick();
        Intent mail = shadowOf(parser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(shot, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(parser).getBoolean("use_server_OCR", true));
    }

    @Test
    public void screenshotPickedInTheGalleryIsRead() throws Exception {
        solver.getView().findViewById(R.id.board_screenshot_button).performClick();
        controller.pause();
        ScreenParserActivity parser = Robolectric.buildActivity(ScreenParserActivity.class,
                shadowOf(controller.get()).peekNextStartedActivityForResult().intent).setup().get();
        parser.findViewById(R.id.open_gallery_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(parser).getNextStartedActivityForResult();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().get();
        idle(100);
        RecyclerView grid = gallery.findViewById(R.id.gallery_recycler_view);
        grid.getChildAt(0).performClick();
        idle(100);
        gallery.getSupportFragmentManager().findFragmentByTag("gallery_preview_dialog").getView()
                .findViewById(R.id.gallery_preview_image).performClick();
        assertEquals(shot, shadowOf(gallery).getResultIntent().getData());

        shadowOf(parser).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(5, ((UnknownTileDialogFragment) waitForDialog(parser, "unknown_tile_dialog")).tiles.size());
    }

    private static Fragment waitForDialog(ScreenParserActivity parser, String tag) throws InterruptedException {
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
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).peekNextStartedActivityForResult();
        controller.pause();
        ScreenParserActivity parser = Robolectric.buildActivity(ScreenParserActivity.class, request.intent).setup().get();
        parser.findViewById(R.id.recent_screenshot_image).performClick();
        return parser;
    }

    /** Hands the import's result back to the board, as the system does when it finishes. */
    private void finishImport(ScreenParserActivity parser) {
        for (int i = 0; i < 100 && !parser.isFinishing(); i++)
            idle(100);
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Activity.RESULT_OK, shadowOf(parser).getResultCode());
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(parser).getResultIntent());
        controller.resume();
        idle(100);
    }

    /** Wordfeud: dark squares in a gray margin, three board tiles and two rack tiles on a dark band. */
    private static Bitmap wordfeud() {
        Bitmap b = app.board.Screenshots.screen(480, 800, Color.rgb(90, 90, 100));
        fill(b, Color.rgb(10, 10, 20), 15, 100, 465, 550);
        for (int r = 0; r < 15; r++)
            for (int c = 0; c < 15; c++)
                fill(b, Color.rgb(40, 50, 60), 16 + 30 * c, 100 + 30 * r, 44 + 30 * c, 128 + 30 * r);
        for (int[] rc : new int[][] {{7, 7}, {3, 10}, {12, 2}})
            tile(b, Color.rgb(230, 230, 220), 16 + rc[1] * 30, 100 + rc[0] * 30, 30, 28, 'H');
        fill(b, Color.rgb(10, 10, 20), 0, 580, 480, 700);
        for (int i = 0; i < 2; i++)
            tile(b, Color.rgb(230, 230, 220), 4 + 66 * i, 586, 62, 60, 'O');
        return b;
    }

    private BoardView board() {
        return solver.getView().findViewById(R.id.board_view);
    }

    private RackView rack() {
        return solver.getView().findViewById(R.id.board_rack_view);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
