/*
 * Scores moves for a letter set that includes umlauts. The static initializer fills seven
 * lowercase point tables, and letterValue returns the value of the first table that holds a
 * character. wordScore lowercases a move's word, applies each position's bonus square as reported
 * by the move, multiplies by the combined word bonus and may add a flat bingo bonus. Creating an
 * instance installs this class's alphabet in the inherited letters field; the scoring methods
 * themselves are static and ignore any instance.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Inherits contains and the letters field from CharSets and overrides supportsUmlauts.
 */
public class AngryWordsGermanScorer extends CharSets {
    /**
     * A 15x15 grid that reads the same mirrored across both axes, with the starting square at
     * [7][7]; the starting square gives no multiplier of its own.
     */
    public static BonusSquare[][] bonusSquares = new BonusSquare[][]{
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}};
    public static int[] letterCounts = new int[]{5, 1, 2, 2, 4, 15, 2, 3, 4, 6, 1, 2, 3, 4, 9, 3, 1, 1, 1, 6, 7, 6, 6, 1, 1, 1, 1, 1, 1, 2};
    /**
     * wordScore adds this flat amount to a qualifying move's total.
     */
    private static int bingoBonus;
    private static char[] singlePointLetters;
    private static char[] twoPointLetters;
    private static char[] threePointLetters;
    private static char[] fourPointLetters;
    private static char[] sixPointLetters;
    private static char[] eightPointLetters;
    private static char[] tenPointLetters;
    /**
     * This alphabet is all uppercase, unlike the lowercase point tables, so letterValue would
     * score every one of these 29 characters 0 unless they were lowercased first.
     */
    private char[] alphabet = new char[]{'A', 'Ä', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ö', 'P', 'Q', 'R', 'S', 'T', 'U', 'Ü', 'V', 'W', 'X', 'Y', 'Z'};
    private boolean scoringEnabled = true;

    static {
        bingoBonus = 40;
        // These tables hold lowercase characters, so wordScore lowercases the word before looking
        // values up; an uppercase character would match none of them and score 0.
        singlePointLetters = new char[]{'a', 'd', 'e', 'i', 'n', 'r', 's', 't', 'u'};
        // 'o' scores 2 here, while 'ö' appears only in the eight-point table.
        twoPointLetters = new char[]{'g', 'h', 'l', 'o'};
        // Across all seven tables, each lowercase letter a to z and each of 'ä', 'ö' and 'ü'
        // appears exactly once, so for these characters the check order never changes the result.
        threePointLetters = new char[]{'b', 'm', 'w', 'z'};
        fourPointLetters = new char[]{'c', 'f', 'k', 'p'};
        sixPointLetters = new char[]{'j', 'v', 'ä', '}', 'ü', '\u0080'};
        eightPointLetters = new char[]{'x', 'ö', '~'};
        // 'q' and 'y' are checked last, after six failed lookups, and score 10.
        tenPointLetters = new char[]{'q', 'y'};
    }

    /**
     * Hands the inherited letters field this class's alphabet, which puts each umlaut right after
     * its base letter.
     */
    public AngryWordsGermanScorer() {
        // The field receives this array itself, not a copy, so any change made through letters
        // also shows in alphabet.
        letters = alphabet;
    }

    /**
     * Sets are checked from low to high value and the first match wins, so a character listed
     * twice gets the lower value; a character in no set scores 0.
     */
    public static int letterValue(char c) {
        // Example: 'ö' fails the first five tables, matches the eight-point table and returns 8;
        // 'ß' matches no table and returns 0.
        return contains(c, singlePointLetters) ? 1 : contains(c, twoPointLetters) ? 2 : contains(c, threePointLetters) ? 3 : contains(c, fourPointLetters) ? 4 : contains(c, sixPointLetters) ? 6 : contains(c, eightPointLetters) ? 8 : contains(c, tenPointLetters) ? 10 : 0;
    }

    /**
     * scoringEnabled is private and never reassigned in this class, so this always returns true.
     */
    @Override
    public boolean supportsUmlauts() {
        return this.scoringEnabled;
    }

    /**
     * Word multipliers compound, so two DW squares make x4 and a DW with a TW makes x6. For
     * example, "haus" with DL under 'h' and DW elsewhere gives (2*2 + 1 + 1 + 1) * 2 = 14.
     */
    public static int wordScore(Move move, boolean includeBingo) {
        // toLowerCase maps 'Ä', 'Ö' and 'Ü' to 'ä', 'ö' and 'ü', so umlauts given in uppercase
        // still find their six- and eight-point values.
        String word = move.word.toLowerCase();
        // An empty word leaves base at 0, so the result is 0, or exactly 40 when the bingo
        // conditions hold.
        int base = 0;
        int wordMult = 1;
        // The character, its bonus square and the getTiles() check are all read at the same index
        // i.
        for (int i = 0; i < word.length(); ++i) {
            // The square's bonus is read before the skip below, so a DW or TW square at a skipped
            // position still multiplies the whole word.
            BonusSquare b = move.getBonus(i);
            // A letter multiplier applies only to the letter on that square and resets for each
            // position.
            int mult = 1;
            // Because this is an else-if chain on one value, a square gives either a letter
            // multiplier or a word multiplier, never both.
            if (b == BonusSquare.DL_BONUS) {
                mult = 2;
            } else if (b == BonusSquare.TL_BONUS) {
                mult = 3;
            } else if (b == BonusSquare.DW_BONUS) {
                wordMult *= 2;
            } else if (b == BonusSquare.TW_BONUS) {
                wordMult *= 3;
            }
            // letters at these positions add no points
            if (move.getTiles().contains(i)) continue;
            // Example: 'x' on a TL square adds 8*3 = 24 to base.
            base += letterValue(word.charAt(i)) * mult;
        }
        // The multiplier applies only to letter points; the bingo bonus is added afterwards, so it
        // is never doubled or tripled.
        int wordScore = base * wordMult;
        // The flat 40 points are added only when the caller asks for them and move.bonus is at
        // least 7.
        if (includeBingo && move.bonus >= 7) {
            // Example: base 15 under one TW, with the bingo conditions met, gives 15*3 + 40 = 85.
            wordScore += bingoBonus;
        }
        return wordScore;
    }
}
