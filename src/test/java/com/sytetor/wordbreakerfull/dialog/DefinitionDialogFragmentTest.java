/*
 * Checks the definition dialog that opens when a search result is tapped. It must show the word
 * and its definition from StubServer, make a cross-referenced word a WordLinkSpan whose click
 * loads that word's entry, and show the not-found message for a word that has no definition. Every
 * test starts past the licence dialog in classic mode. tapWord runs a search, clicks the matching
 * row and waits for the definition text, and waitFor polls with real sleeps because both the
 * search and the lookup finish off the main thread.
 */
package com.sytetor.wordbreakerfull.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wordgame.PreferencesHelper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DefinitionDialogFragmentTest {

    private FragmentManager fm;
    private View solver;

    @Before
    public void startPastTheLicenceDialog() throws Exception {
        // The server has to be up before the activity, which may contact it while starting.
        StubServer.start();
        PreferencesHelper.setResetEnabled(RuntimeEnvironment.getApplication(), false);
        WordBreaker activity = Robolectric.buildActivity(WordBreaker.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fm = activity.getSupportFragmentManager();
        // Five seconds of looper time run the licence countdown out, so the Continue click below
        // is taken. With no rotation here, the countdown is never restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fm.findFragmentByTag("license_error_dialog").getView().findViewById(R.id.license_error_continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The solver view and fm are kept in fields for tapWord: the first for the search form and
        // result list, the second for finding the definition dialog by tag.
        solver = fm.findFragmentByTag("word_solver_fragment_id").getView();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so one that is already true returns at once.
        // After 500 passes of 10 ms it returns without failing, leaving the caller's assertions to
        // report the timeout.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Searches the rack and taps the result row of that word; returns the definition text view. */
    private TextView tapWord(String word) throws Exception {
        ((EditText) solver.findViewById(R.id.your_letters_et)).setText(word);
        View searchButton = solver.findViewById(R.id.search_button);
        searchButton.performClick();
        waitFor(searchButton::isEnabled);
        ListView results = solver.findViewById(R.id.results_lv);
        for (int i = 1; i < results.getAdapter().getCount(); i++) {
            View row = results.getAdapter().getView(i, null, results);
            // Case is ignored because rows show the word in capitals (as WordBreakerTest expects
            // for QUIET) while callers pass it in lower case. Every matching row is clicked, not
            // only the first.
            if (((TextView) row.findViewById(R.id.result_item1)).getText().toString().equalsIgnoreCase(word)) {
                results.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // If no row matched, no dialog was opened; findFragmentByTag then returns null and
        // getView() throws.
        View dialog = fm.findFragmentByTag("definition_dialog").getView();
        TextView definition = dialog.findViewById(R.id.textview_definition);
        // The dialog is there at once but its text arrives later. Any non-empty text ends the
        // wait, so the not-found message counts as an answer too.
        waitFor(() -> definition.getText().length() > 0);
        return definition;
    }

    @Test
    public void tappedWordShowsItsDefinitionAndTheCrossReferenceLooksUpThatWord() throws Exception {
        TextView definition = tapWord("puppy");
        // Two parents up reaches the container that also holds textview_word, so this depends on
        // the dialog layout's nesting.
        View dialog = (View) definition.getParent().getParent();
        TextView word = dialog.findViewById(R.id.textview_word);
        assertEquals("puppy", word.getText().toString());
        assertTrue(definition.getText().toString().contains("1. A young dog."));

        String before = definition.getText().toString();
        WordLinkSpan[] links = ((Spanned) definition.getText()).getSpans(0, before.length(), WordLinkSpan.class);
        assertEquals(1, links.length);
        Spanned spanned = (Spanned) definition.getText();
        // The span's start and end offsets pick out the linked range of the text; exactly one
        // link, on "dog", is expected.
        assertEquals("dog", before.substring(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])));
        // Calling the span's onClick directly takes the place of a tap on the linked text.
        links[0].onClick(definition);
        // The wait ends when the text differs from the puppy entry, which means the dog entry has
        // replaced it in the same view; the title is checked only after that.
        waitFor(() -> !definition.getText().toString().equals(before));

        assertEquals("dog", word.getText().toString());
        String text = definition.getText().toString();
        // Passing text as the assertion message prints the shown definition when the prefix does
        // not match.
        assertTrue(text, text.startsWith("noun-\n\n1. A four-legged animal that barks"));
    }

    @Test
    public void unknownWordShowsNotFound() throws Exception {
        TextView definition = tapWord("quiet");
        // The expected string is read through the view's context, so it matches whichever resource
        // values the app loads.
        assertEquals(definition.getContext().getString(R.string.word_not_found_msg), definition.getText().toString());
    }
}
