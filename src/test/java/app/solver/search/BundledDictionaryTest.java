/*
 * Runs searches against the dictionary the application loads at start-up, and checks the words
 * found and their scores. loadedDictionary waits for the loading thread before any search.
 * searchContaining fills the dictionary's results, and scores turns them into a word-to-score map
 * for the assertions.
 */
package app.solver.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import app.scoring.GameType;
import app.wordgame.Move;

import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BundledDictionaryTest {

    // The application (made by Robolectric from the manifest) starts loading in a SearchThread.
    private WordBreaker2 loadedDictionary() throws InterruptedException {
        WordBreakerFullApplication app = (WordBreakerFullApplication) RuntimeEnvironment.getApplication();
        // Thread.getAllStackTraces lists the live threads. Joining every SearchThread among them
        // blocks until loading has ended, and if none is alive the loop falls through.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SearchThread) {
                t.join();
            }
        }
        return app.getDictionary();
    }

    private static Map<String, Integer> scores(WordBreaker2 wb) {
        Map<String, Integer> found = new HashMap<>();
        // A word reported more than once keeps the score of its last Move.
        for (Move m : wb.getResults()) {
            found.put(m.word, m.score);
        }
        return found;
    }

    @Test
    public void rackWithBlankGivesWordsWithScrabbleScores() throws Exception {
        // The game is committed before the search, so the results below are scored with
        // SCRABBLEFREE letter values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("game_select", String.valueOf(GameType.SCRABBLEFREE.ordinal())).commit();
        WordBreaker2 wb = loadedDictionary();
        assertEquals(WordBreaker2.DictionaryType.ENABLE, wb.getDictionaryType());

        wb.searchContaining("cab?", "");
        Map<String, Integer> found = scores(wb);

        // C3 A1 B3, the blank S scores nothing.
        assertEquals(Integer.valueOf(7), found.get("CABS"));
        assertEquals(Integer.valueOf(7), found.get("SCAB"));
        assertEquals(Integer.valueOf(7), found.get("CAB"));
        // BAC is a rack permutation yet is expected to be absent, so only words the dictionary
        // holds are reported, as the loop below checks for each of them.
        assertFalse(found.containsKey("BAC"));
        for (String word : found.keySet()) {
            assertTrue(word, wb.containsWord(word));
        }

        // Seven tiles, the blank as G, add Scrabble's bingo bonus of 50.
        wb.searchContaining("talkin?", "");
        // The expected total is 60: six letter values making 10, plus the 50.
        assertEquals(Integer.valueOf(1 + 1 + 1 + 5 + 1 + 1 + 50), scores(wb).get("TALKING"));
    }

    @Test
    public void aWildcardInThePatternIsFilledFromTheRack() throws Exception {
        WordBreaker2 wb = loadedDictionary();

        // The pattern must appear as a run inside the word, with its ? taken from the rack. RATE
        // holds ATE and TARE holds ARE, using T and R, while TEAR has no A, letter, E run.
        wb.searchContaining("tr", "a?e");
        Map<String, Integer> found = scores(wb);
        assertTrue(found.containsKey("RATE") && found.containsKey("TARE"));
        assertFalse(found.containsKey("TEAR"));
    }
}
