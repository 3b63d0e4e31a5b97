/*
 * Robolectric tests of the word search screen: the rack length and wildcard limits, bingo scoring,
 * where the pattern may sit, sorting by the list headers, and the rate snackbar. @Before builds
 * WordBreaker, passes the licence dialog and takes the WordSolver fragment and its view. search
 * fills the rack and pattern fields, checks a position radio button, clicks search and pumps the
 * main looper until the button is enabled again. The tests then read solver.results or the views.
 */
package com.sytetor.wordbreakerfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;

import app.wordgame.Move;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordSolverTest {

    private WordSolver solver;
    private View view;

    @Before
    public void startClassicMode() {
        WordBreaker activity = Robolectric.buildActivity(WordBreaker.class).setup().get();
        // Past the licence dialog's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.getSupportFragmentManager().findFragmentByTag("license_error_dialog").getView()
                .findViewById(R.id.license_error_continue_button).performClick();
        solver = (WordSolver) activity.getSupportFragmentManager().findFragmentByTag("word_solver_fragment_id");
        view = solver.getView();
    }

    /**
     * position is the id of the radio button to check. If the button is still disabled after 500
     * rounds the helper returns without failing, and the assertions catch it. This idle() runs
     * only tasks already due and never advances the clock.
     */
    private void search(String letters, String pattern, int position) throws InterruptedException {
        ((EditText) view.findViewById(R.id.your_letters_et)).setText(letters);
        ((EditText) view.findViewById(R.id.contains_letters_et)).setText(pattern);
        ((RadioButton) view.findViewById(position)).setChecked(true);
        View searchButton = view.findViewById(R.id.search_button);
        searchButton.performClick();
        // The search runs on its own thread and hands its results to the main looper.
        for (int i = 0; i < 500 && !searchButton.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the score of the first result with that word, or −1 when none matches, so a missing
     * word fails the score assertion.
     */
    private int scoreOf(String word) {
        for (Move m : solver.results)
            if (m.word.equals(word)) return m.score;
        return -1;
    }

    @Test
    public void racksLongerThanTwelveAreRejectedAndSevenLetterRacksGiveBingos() throws Exception {
        // 13 letters is one over the limit of twelve.
        search("abcdefghijklm", "", R.id.anywhere_rb);

        assertEquals(solver.getString(R.string.error_your_letters_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(solver.results.isEmpty());

        // Default game Words With Friends: all seven tiles add its bingo bonus of 35.
        search("jumping", "", R.id.anywhere_rb);
        // J10 + U2 + M4 + P4 + I1 + N2 + G3 = 26, plus the 35 bonus gives 61; KITTEN has only six
        // letters, so it gets no bonus.
        assertEquals(10 + 2 + 4 + 4 + 1 + 2 + 3 + 35, scoreOf("JUMPING"));
        search("station", "", R.id.anywhere_rb);
        assertEquals(8 + 35, scoreOf("STATION"));
        search("kitten", "", R.id.anywhere_rb);
        assertEquals(5 + 1 + 1 + 1 + 1 + 2, scoreOf("KITTEN"));
    }

    @Test
    public void twoBlanksSearchButThreeAreRejected() throws Exception {
        // Both '?' and '.' count as wildcards: "ea?." has two and searches, while "ea?.?" has
        // three and is rejected.
        search("ea?.", "", R.id.anywhere_rb);
        assertFalse(solver.results.isEmpty());
        // A word longer than the two real letters fills the rest from the blanks.
        assertTrue(solver.results.get(0).word.length() > 2);

        search("ea?.?", "", R.id.anywhere_rb);
        assertEquals(solver.getString(R.string.error_your_letters_too_many_wildcards), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void patternGoesAtTheStartEndOrAnywhere() throws Exception {
        search("aetr", "s", R.id.beginning_rb);
        assertFalse(solver.results.isEmpty());
        for (Move m : solver.results) assertTrue(m.word, m.word.startsWith("S"));

        search("aetr", "s", R.id.end_rb);
        assertFalse(solver.results.isEmpty());
        for (Move m : solver.results) assertTrue(m.word, m.word.endsWith("S"));

        search("aetr", "s", R.id.anywhere_rb);
        boolean inside = false;
        for (Move m : solver.results) {
            assertTrue(m.word, m.word.contains("S"));
            // Set once any word has its S neither first nor last, which proves the anywhere
            // position differs from start and end.
            inside |= !m.word.startsWith("S") && !m.word.endsWith("S");
        }
        assertTrue(inside);
    }

    @Test
    public void headersSortByWordLengthAndScore() throws Exception {
        search("aerst", "", R.id.anywhere_rb);
        assertTrue(solver.results.size() > 2);
        // Results first come sorted by score, highest first.
        for (int i = 1; i < solver.results.size(); i++)
            assertTrue(solver.results.get(i - 1).score >= solver.results.get(i).score);

        ListView list = view.findViewById(R.id.results_lv);
        // Position 0 of the adapter is the header row.
        View header = list.getAdapter().getView(0, null, list);
        View wordHeader = header.findViewById(R.id.header_word_layout);
        wordHeader.performClick();
        // The strict comparison means the first click sorts by word in descending order with no
        // equal neighbours, and the second click reverses it.
        for (int i = 1; i < solver.results.size(); i++)
            assertTrue(solver.results.get(i - 1).word.compareTo(solver.results.get(i).word) > 0);
        wordHeader.performClick();
        for (int i = 1; i < solver.results.size(); i++)
            assertTrue(solver.results.get(i - 1).word.compareTo(solver.results.get(i).word) < 0);

        header.findViewById(R.id.header_length_layout).performClick();
        for (int i = 1; i < solver.results.size(); i++)
            assertTrue(solver.results.get(i - 1).word.length() >= solver.results.get(i).word.length());
        // Only the arrow of the header last used stays visible.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.header_word_iv).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_length_iv).getVisibility());
    }

    @Test
    public void rateSnackbarShowsWhenTheCountdownIsOutAndATapMarksTheAppRated() throws Exception {
        // A counter of 0 means the countdown is out, so the next search shows the snackbar and
        // sets the counter to −1.
        PrefsHelper.setRateCounter(solver.getContext(), 0);
        search("cat", "", R.id.anywhere_rb);
        assertEquals(-1, PrefsHelper.getRateCounter(solver.getContext()));

        solver.getActivity().findViewById(R.id.rate_snackbar).performClick();
        assertTrue(PrefsHelper.isAppRated(solver.getContext()));
        // The tap marks the app rated and starts an intent aimed at the store app's package.
        assertEquals("com.android.vending", shadowOf(solver.getActivity()).getNextStartedActivity().getPackage());
    }
}
