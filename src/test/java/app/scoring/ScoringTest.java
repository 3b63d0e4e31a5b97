/*
 * Checks the letter values, bonus squares and bingo bonus of WordBreaker2 for each game chosen
 * through the default shared preferences. Also checks the character support that SettingsFactory
 * returns for a game and dictionary pair. Every test writes game_select and dictionary_v5 through
 * select before it builds the object under test. The expected scores are traced by hand in the
 * comments beside them.
 */
package app.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.wordgame.Move;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    private Context select(String game, String dictionary) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the chosen game and dictionary are stored before the
        // caller builds anything from the returned context.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("game_select", game).putString("dictionary_v5", dictionary).commit();
        return context;
    }

    /** "quiz" with a double letter under q and the given square under z, played with 7 tiles. */
    private Move quiz(BonusSquare last) {
        Move move = new Move("quiz");
        move.setBonus(BonusSquare.DL_BONUS, 0);
        move.setBonus(last, 3);
        // The tile count is kept in bonus. At 7 the tested scores add the game's bingo bonus,
        // which wordScore(move, false) leaves out.
        move.bonus = 7;
        return move;
    }

    @Test
    public void wordsWithFriendsLettersSquaresAndBingo() {
        WordBreaker2 rules = new WordBreaker2(select("0", "0"));

        // letterScore takes upper and lower case alike.
        assertEquals(10, rules.letterScore('Q'));
        assertEquals(3, rules.letterScore('y'));
        // (20 + 2 + 1 + 10) * 2 = 66, plus the bingo bonus of 35
        assertEquals(101, rules.wordScore(quiz(BonusSquare.DW_BONUS)));
        // This is the same play without the bingo: 101 - 35 = 66.
        assertEquals(66, rules.wordScore(quiz(BonusSquare.DW_BONUS), false));
    }

    @Test
    public void scrabbleLettersSquaresAndBingo() {
        WordBreaker2 rules = new WordBreaker2(select("7", "0"));

        assertEquals(10, rules.letterScore('q'));
        assertEquals(4, rules.letterScore('y'));
        // the start square doubles the word: (20 + 1 + 1 + 10) * 2 = 64, plus the bingo bonus of 50
        assertEquals(114, rules.wordScore(quiz(BonusSquare.START_NO_BONUS)));
        // German Scrabble: (20 + 1 + 1 + 3) * 2 = 50, plus the same bingo bonus of 50
        assertEquals(100, new WordBreaker2(select("7", "10")).wordScore(quiz(BonusSquare.DW_BONUS)));
    }

    @Test
    public void settingsFollowTheChosenGameAndDictionary() {
        // Dictionary "10" turns on umlauts even under game "0", so the dictionary, not only the
        // game, decides the character support.
        assertTrue(SettingsFactory.getInstance(select("0", "10")).supportsUmlauts());
        assertTrue(SettingsFactory.getInstance(select("7", "3")).supportsEnye());
        // Classic Words in French takes the French table, not the German one
        CharSets classicFrench = SettingsFactory.getInstance(select("11", "5"));
        assertFalse(classicFrench.supportsUmlauts());
    }
}
