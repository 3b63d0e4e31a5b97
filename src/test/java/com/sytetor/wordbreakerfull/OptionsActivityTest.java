/*
 * Exercises the settings screen in four ways. It checks that choices made there reach the next
 * word search, that its dialogs follow the dark theme, that a dictionary the game lacks is
 * refused, and that a dictionary the device lacks can be downloaded. Tests reach OptionsActivity
 * either through the main screen's menu after passing the licence dialog, or directly through
 * startOptions. Work that finishes off the main thread is awaited with waitFor, which keeps idling
 * the main looper so that results posted back to it are delivered.
 */
package com.sytetor.wordbreakerfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import app.consent.dialog.GdprManager;
import app.scoring.GameType;
import app.solver.search.DictionaryDownloader;
import app.solver.search.WordBreaker2.DictionaryType;
import app.wordgame.PreferencesHelper;
import app.wordgame.Theme;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PreferencesHelper.setResetEnabled(app, false);
        // Every test starts with the stub server running and a stored user country of US.
        prefs.edit().putString("UserCountry", "US").commit();
    }

    @Test
    public void settingsFromTheMainScreenChangeGameAndMinimumLengthOfTheNextSearch() throws Exception {
        WordBreaker main = Robolectric.buildActivity(WordBreaker.class).setup().get();
        ActivityController<OptionsActivity> options = optionsPastLicence(main);
        FragmentManager fm = main.getSupportFragmentManager();
        ((ListPreference) options.get().findPreference("game_select")).setValue(String.valueOf(GameType.SCRABBLEFREE.ordinal()));
        ((ListPreference) options.get().findPreference("min_word_length_filter")).setValue("5");
        // Taking the settings screen down and idling lets the main screen, still alive behind it,
        // use the new game and minimum length in its next search.
        options.pause().stop().destroy();
        idle();

        View solver = fm.findFragmentByTag("word_solver_fragment_id").getView();
        ((EditText) solver.findViewById(R.id.your_letters_et)).setText("quiet");
        View searchButton = solver.findViewById(R.id.search_button);
        searchButton.performClick();
        // The search button is expected to be enabled again once the search has finished, so its
        // state is polled.
        waitFor(searchButton::isEnabled);

        // Only words of five letters or more, scored with Scrabble's letters (QUIET: 14).
        ListView results = solver.findViewById(R.id.results_lv);
        ListAdapter adapter = results.getAdapter();
        String quietScore = null;
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, results);
            String word = ((TextView) row.findViewById(R.id.result_item1)).getText().toString();
            assertTrue(word, word.length() >= 5);
            if (word.equals("QUIET")) {
                quietScore = ((TextView) row.findViewById(R.id.result_item3)).getText().toString();
            }
        }
        // Q 10 + U 1 + I 1 + E 1 + T 1 = 14 with the SCRABBLEFREE letter values.
        assertEquals("14", quietScore);
    }

    @Test
    public void aDialogOfTheDarkThemeDrawsItsTitleLightOnDark() {
        PreferencesHelper.setTheme(app, Theme.DARK);
        OptionsActivity options = optionsPastLicence(Robolectric.buildActivity(WordBreaker.class).setup().get()).get();
        Preference reset = options.findPreference("reset_training");
        // The click listener is called directly, and it opens the dialog whose colours are
        // checked.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The window background is a GradientDrawable inside an InsetDrawable, and its fill colour
        // is taken as the dialog's background.
        InsetDrawable window = (InsetDrawable) dialog.getWindow().getDecorView().getBackground();
        int background = ((GradientDrawable) window.getDrawable()).getColor().getDefaultColor();
        int title = ((TextView) dialog.findViewById(R.id.tv_title)).getCurrentTextColor();
        // Color.luminance runs from 0 to 1, so the title must be lighter than the background by
        // more than half that range. White on black gives 1.0, while mid grey (about 0.22) on
        // black falls short.
        assertTrue(Color.luminance(title) - Color.luminance(background) > 0.5f);
    }

    @Test
    public void aDictionaryTheGameDoesNotSupportIsRefused() {
        ActivityController<OptionsActivity> options = startOptions();
        ListPreference dictionary = (ListPreference) options.get().findPreference("dictionary_v5");
        // Words With Friends (the default game) has no Dutch.
        dictionary.setValue(String.valueOf(DictionaryType.DUTCH.ordinal()));

        assertEquals(app.getString(R.string.unsupported_dictionary_title), title(ShadowDialog.getLatestDialog()));
        // The refused value is put back to "0", first in the preference and, after pause, in the
        // stored settings.
        assertEquals("0", dictionary.getValue());
        options.pause();
        assertEquals("0", prefs.getString("dictionary_v5", null));
    }

    @Test
    public void aDictionaryNotOnTheDeviceIsDownloadedFromSettings() throws Exception {
        OptionsActivity options = startOptions().get();
        ((ListPreference) options.findPreference("dictionary_v5")).setValue(String.valueOf(DictionaryType.SPANISH.ordinal()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dictionary_download_required_title), title(prompt));

        prompt.findViewById(R.id.btn_positive).performClick();
        // The download runs off the main thread. downloadTask going back to null marks its end,
        // and up to ten seconds are allowed.
        waitFor(() -> options.downloadTask == null);

        assertEquals(app.getString(R.string.dictionary_download_complete_title), title(ShadowDialog.getLatestDialog()));
        assertTrue(DictionaryDownloader.isDownloaded(DictionaryType.SPANISH, app));
        // After the download, the application's dictionary is switched to Spanish rather than only
        // being stored on the device.
        assertEquals(DictionaryType.SPANISH, ((WordBreakerFullApplication) app).getDictionary().getDictionaryType());
    }

    /** Continues past the licence dialog, then opens the settings from the main screen's menu. */
    private static ActivityController<OptionsActivity> optionsPastLicence(WordBreaker main) {
        idle();
        View licence = main.getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        licence.findViewById(R.id.license_error_continue_button).performClick();
        idle();

        main.findViewById(R.id.menu_button).performClick();
        main.menuPopup.getContentView().findViewById(R.id.menu_options).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is used to build the settings activity, as the system would do.
        return Robolectric.buildActivity(OptionsActivity.class, intent).setup();
    }

    private ActivityController<OptionsActivity> startOptions() {
        // A GdprManager is made before the settings screen is opened on its own, without going
        // through the main screen.
        new GdprManager(prefs, app, null, "1");
        return Robolectric.buildActivity(OptionsActivity.class).setup();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, are allowed, each idling the main
        // looper so that results posted back to it run. The assertion after the loop fails the
        // test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
