/*
 * Drives the main activity through Robolectric along two user paths: the licence dialog's
 * countdown followed by a word search in classic mode, and switching to board mode from the menu.
 * Both tests store reset as disabled in PreferencesHelper before building the activity. Timers are
 * advanced with virtual looper time, while the search, which finishes on another thread, is
 * awaited with real sleeps between looper passes.
 */
package com.sytetor.wordbreakerfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sytetor.wordbreakerfull.ui.BoardSolver;

import app.wordgame.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class WordBreakerTest {

    @Test
    public void startsInClassicModePastTheLicenceDialogAndFindsScoredWords() throws Exception {
        // The welcome wizard has been done.
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        // idleFor moves the looper clock three seconds forward and runs every task that falls due,
        // so the countdown is partly used up before the rotation.
        ActivityController<WordBreaker> controller = Robolectric.buildActivity(WordBreaker.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A rotation keeps the licence dialog up, and its countdown starts again from 5.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        WordBreaker activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();

        // The stand-in licence check refuses; Continue unlocks after the countdown.
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("license_error_dialog");
        // findFragmentByTag returns null if the dialog was not restored, in which case this line
        // throws NullPointerException instead of failing the assertion.
        assertTrue(dialog.getDialog().isShowing());
        View continueButton = dialog.getView().findViewById(R.id.license_error_continue_button);
        assertFalse(continueButton.isEnabled());
        // Four seconds after the restart the button is still locked and one more unlocks it. Had
        // the countdown kept the three seconds spent before the rotation, the button would already
        // be enabled at the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(continueButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continue removes the dialog fragment, not just its window, so the tag no longer
        // resolves.
        assertNull(fm.findFragmentByTag("license_error_dialog"));

        View solver = fm.findFragmentByTag("word_solver_fragment_id").getView();
        assertNotNull(solver);
        ((EditText) solver.findViewById(R.id.your_letters_et)).setText("quiet");
        View searchButton = solver.findViewById(R.id.search_button);
        // The button is disabled while the search runs. The loop polls until it is enabled again,
        // for at most 500 × 10 ms, about five seconds of real time.
        searchButton.performClick();
        // The search runs on its own thread and hands its results to the main looper.
        for (int i = 0; i < 500 && !searchButton.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Row 0 is the sort header; each result row shows word, length and score (WWF letters).
        ListView results = solver.findViewById(R.id.results_lv);
        ListAdapter adapter = results.getAdapter();
        boolean found = false;
        // Index 0 is the header and is skipped. getView with a null convertView inflates a fresh
        // row each time, so rows are read even though the list was never laid out.
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, results);
            if (((TextView) row.findViewById(R.id.result_item1)).getText().toString().equals("QUIET")) {
                // found is overwritten for every QUIET row, so the last matching row decides, and
                // a QUIET row with any score other than 15 makes it false.
                found = ((TextView) row.findViewById(R.id.result_item3)).getText().toString().equals("15");
            }
        }
        assertTrue(found);
    }

    @Test
    public void menuSwitchesToBoardModeAndKeepsIt() {
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        WordBreaker activity = Robolectric.buildActivity(WordBreaker.class).setup().get();

        activity.findViewById(R.id.menu_button).performClick();
        // menuPopup is read as a field, so it has to be created by the menu button click just
        // above.
        activity.menuPopup.getContentView().findViewById(R.id.menu_toggle_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.menuPopup.isShowing());
        // The mode is stored as a string; "0" is the default read back, and "1" is what the toggle
        // writes when leaving classic mode.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("mode_select", "0"));
        // instanceof is false on null, so this also fails when no fragment holds the tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id") instanceof BoardSolver);

        // "Back to the game" opens the chosen game, here not installed.
        activity.findViewById(R.id.menu_button).performClick();
        // There is no looper idle between this click and the read, so the toast must be shown
        // during the click itself.
        activity.menuPopup.getContentView().findViewById(R.id.menu_pause).performClick();
        assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }
}
