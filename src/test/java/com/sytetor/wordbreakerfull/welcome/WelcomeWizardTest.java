/*
 * Robolectric tests of first-run setup and dictionary downloads against a local stub server that
 * @Before starts. The first test follows the main activity's for-result launch of WelcomeActivity
 * through its mode, game and theme pages. Along the way it installs a game package, downloads
 * Spanish and recreates the wizard in Dark. It then checks the stored preferences and returns the
 * result to the main screen, which must find a Spanish word. The second test breaks the server's
 * next checksum and expects the update to end in an error dialog without the file. clickPositive,
 * idle and waitFor drive dialogs and the main looper for both.
 */
package com.sytetor.wordbreakerfull.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.scoring.GameType;
import app.solver.search.DictionaryDownloader;
import app.solver.search.WordBreaker2.DictionaryType;
import app.wordgame.PreferencesHelper;
import app.wordgame.Theme;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeWizardTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void firstRunWizardDownloadsSpanishAndTheSearchFindsSpanishWords() throws Exception {
        ActivityController<WordBreaker> mainController = Robolectric.buildActivity(WordBreaker.class).setup();
        WordBreaker main = mainController.get();
        // The wizard intent is replayed into its own controller, and later sent back to the main
        // activity unchanged so the result matches its request.
        Intent wizardIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WelcomeActivity.class.getName(), wizardIntent.getComponent().getClassName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, wizardIntent).setup();
        WelcomeActivity wizard = controller.get();
        idle();

        wizard.findViewById(R.id.classic_rb).performClick();
        wizard.findViewById(R.id.welcome_mode_continue).performClick();
        idle();

        // The wizard offers only games on the device: Wordfeud, installed from the store while
        // the wizard is open, can be chosen on return and loses its download icon.
        RadioGroup games = wizard.findViewById(R.id.welcome_game_selection);
        // Each game's radio button has that GameType's ordinal as its view id.
        View wordfeud = games.findViewById(GameType.WORDFEUDFREE.ordinal());
        assertFalse(wordfeud.isEnabled());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.hbwares.wordfeud.free";
        // Registers the package with the shadow package manager; pause and resume make the wizard
        // check installed games again.
        shadowOf(app.getPackageManager()).installPackage(game);
        controller.pause().resume();
        assertEquals(View.INVISIBLE, ((View) wordfeud.getParent()).findViewById(R.id.welcome_game_download).getVisibility());
        // The first game row, not installed, still shows its download icon.
        assertEquals(View.VISIBLE, games.getChildAt(0).findViewById(R.id.welcome_game_download).getVisibility());
        ((Spinner) wizard.findViewById(R.id.welcome_game_dictionary)).setSelection(DictionaryType.SPANISH.ordinal());
        waitFor(() -> wizard.getSupportFragmentManager().findFragmentByTag("download_required_dialog") != null);
        clickPositive(wizard, "download_required_dialog");
        waitFor(() -> wizard.getSupportFragmentManager().findFragmentByTag("download_complete_dialog") != null);
        assertTrue(DictionaryDownloader.isDownloaded(DictionaryType.SPANISH, app));
        // The downloader is a singleton and keeps its last progress after the download ends.
        assertEquals(100, DictionaryDownloader.getInstance().getProgress());
        wordfeud.performClick();
        idle();

        wizard.findViewById(R.id.welcome_game_continue).performClick();
        idle();
        // Dark recreates the wizard; the game page keeps its dictionary choice and asks nothing.
        wizard.findViewById(R.id.welcome_theme_dark).performClick();
        idle();
        // After recreation the controller holds the new activity instance.
        WelcomeActivity recreated = controller.get();
        assertNotSame(wizard, recreated);
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("download_required_dialog"));
        recreated.findViewById(R.id.welcome_theme_done).performClick();
        // Done finishes the wizard with RESULT_OK after storing the choices checked below.
        assertTrue(recreated.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recreated).getResultCode());
        assertEquals(Theme.DARK, PreferencesHelper.getTheme(app));
        assertEquals(String.valueOf(DictionaryType.SPANISH.ordinal()),
                PreferenceManager.getDefaultSharedPreferences(app).getString("dictionary_v5", null));
        assertFalse(PreferencesHelper.isResetEnabled(app));
        assertEquals(String.valueOf(GameType.WORDFEUDFREE.ordinal()),
                PreferenceManager.getDefaultSharedPreferences(app).getString("game_select", null));

        // Delivers the wizard's result to the main activity with the same intent it started.
        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_OK, null);
        idle();
        // The main screen is recreated in Dark.
        main = mainController.get();
        assertEquals(Theme.DARK, main.theme);
        View solver = main.getSupportFragmentManager().findFragmentByTag("word_solver_fragment_id").getView();
        ((EditText) solver.findViewById(R.id.your_letters_et)).setText("queso");
        View searchButton = solver.findViewById(R.id.search_button);
        searchButton.performClick();
        waitFor(searchButton::isEnabled);
        ListView results = solver.findViewById(R.id.results_lv);
        ListAdapter adapter = results.getAdapter();
        boolean found = false;
        // Starts at 1 to skip the header row at position 0.
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, results);
            found |= ((TextView) row.findViewById(R.id.result_item1)).getText().toString().equals("QUESO");
        }
        assertTrue(found);
    }

    @Test
    public void mainScreenUpdateWithWrongMd5ShowsTheErrorDialog() throws Exception {
        // Spanish was chosen earlier; its file is not on the device, so it counts as outdated.
        PreferencesHelper.setResetEnabled(app, false);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("dictionary_v5", String.valueOf(DictionaryType.SPANISH.ordinal())).commit();
        ((WordBreakerFullApplication) app).getDictionary().setDictionaryType(DictionaryType.SPANISH);
        // Makes the server's next checksum wrong, so the update download must be rejected.
        StubServer.breakNextMd5();

        WordBreaker main = Robolectric.buildActivity(WordBreaker.class).setup().get();
        idle();
        clickPositive(main, "dictionary_outdated_dialog");
        // The update fragment exists while the download runs and must be gone once the error
        // dialog shows.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dictionary_update_tag"));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        assertFalse(DictionaryDownloader.isDownloaded(DictionaryType.SPANISH, app));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dictionary_update_tag"));
    }

    /**
     * Finds the DialogFragment by tag, clicks its positive button and runs the tasks that click
     * posts.
     */
    private static void clickPositive(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.btn_positive).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Downloads and searches run on their own threads and report to the main looper. The server
    // builds a dictionary on its first request.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 6000 rounds of 10 ms sleep plus 10 ms of looper time, then asserts the
        // condition, so a download that never finishes fails the test.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
