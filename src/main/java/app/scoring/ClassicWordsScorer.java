/*
 * Scores a move for the standard Classic Words variant. Its letter sets, tile counts and board
 * layout are static fields filled by one static block when the class is first used. wordScore
 * walks the move's word by index and takes the bonus square for each index, and the positions to
 * skip, from the Move. It sums letter values times letter bonuses, multiplies by the compounded
 * word bonus, and adds the 50-point bingo last. letterValue maps each lowercase letter to a value
 * by testing the point sets in turn with WordScorer.contains. wordScore never reads bonusBoard.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scores a move on a 15 by 15 board using fixed letter values and a 50-point bingo bonus.
 */
public class ClassicWordsScorer extends WordScorer {
    /**
     * Declared without initializers. The static block below assigns every one of these before any
     * static method can run, so letterValue never sees a null set.
     */
    private static char[] onePointLetters;
    private static char[] twoPointLetters;
    private static char[] threePointLetters;
    private static char[] fourPointLetters;
    private static char[] fivePointLetters;
    private static char[] eightPointLetters;
    private static char[] tenPointLetters;
    /**
     * Public and mutable, like bonusBoard below. A caller that writes into either changes it for
     * every later user of the class.
     */
    public static int[] letterCounts;
    public static BonusSquare[][] bonusBoard;
    /**
     * Set to 50 in the static block and added at most once per move.
     */
    private static int bingoBonus;

    static {
        // Fifteen rows of fifteen squares. The centre square at [7][7] is START_NO_BONUS, which
        // wordScore scores like a double-word square.
        bonusBoard = new BonusSquare[][]{
                {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
                {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}
        };
        letterCounts = new int[]{9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1, 2};
        // Ten one-point letters here, where the Dutch scorer has five. The seven sets together
        // hold each lowercase letter from a to z exactly once, so at present no letter's value
        // depends on the first-match order.
        onePointLetters = new char[]{'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
        twoPointLetters = new char[]{'d', 'g'};
        threePointLetters = new char[]{'b', 'c', 'm', 'p'};
        fourPointLetters = new char[]{'f', 'h', 'v', 'w', 'y'};
        fivePointLetters = new char[]{'k'};
        eightPointLetters = new char[]{'j', 'x'};
        // q and z share the ten-point set, so both reach the last test in letterValue.
        tenPointLetters = new char[]{'q', 'z'};

        bingoBonus = 50;
    }

    /**
     * Sets are checked in order and the first match wins, so a letter put in two sets gets the
     * lower value.
     */
    public static int letterValue(char c) {
        // Tests run from one point upward. 'e' returns after the first test, 'k' fails four sets
        // and returns 5, and 'z' reaches the seventh test and returns 10.
        if (WordScorer.contains(c, onePointLetters)) {
            return 1;
        } else if (WordScorer.contains(c, twoPointLetters)) {
            return 2;
        } else if (WordScorer.contains(c, threePointLetters)) {
            return 3;
        } else if (WordScorer.contains(c, fourPointLetters)) {
            return 4;
        } else if (WordScorer.contains(c, fivePointLetters)) {
            return 5;
        } else if (WordScorer.contains(c, eightPointLetters)) {
            return 8;
        } else if (WordScorer.contains(c, tenPointLetters)) {
            return 10;
        }
        // Any other character scores 0, including uppercase letters, since every set holds
        // lowercase letters only.
        return 0;
    }

    /**
     * bonuses come from move.getBonus by word index, so the Move must supply one for every index
     * from 0 to the word length minus 1. The same indexes are checked against getTiles.
     */
    public static int wordScore(Move move, boolean bingoBonusEnabled) {
        // Lowercased because letterValue would score uppercase letters as 0.
        String word = move.word.toLowerCase();
        int score = 0;
        int wordMultiplier = 1;
        int letterMultiplier;
        BonusSquare bonus;

        // An empty word skips the loop and leaves score at 0, so only the bingo can add points.
        for (int i = 0; i < word.length(); i++) {
            // Reset at each position, so a letter multiplier affects only its own letter while the
            // word multiplier carries across the whole word.
            letterMultiplier = 1;
            bonus = move.getBonus(i);

            // The chain is exclusive: a square gives either a letter or a word multiplier, never
            // both. NO_BONUS, or any value not listed, changes nothing.
            if (bonus == BonusSquare.DL_BONUS) {
                letterMultiplier = 2;
            } else if (bonus == BonusSquare.TL_BONUS) {
                letterMultiplier = 3;
            } else if (bonus == BonusSquare.DW_BONUS || bonus == BonusSquare.START_NO_BONUS) {
                // Word multipliers compound across the word. Two double-word squares give 4, and a
                // double and a triple give 6.
                wordMultiplier *= 2;
            } else if (bonus == BonusSquare.TW_BONUS) {
                wordMultiplier *= 3;
            }
            // letters already on the board are not scored again
            if (!move.getTiles().contains(i)) {
                // Positions listed in getTiles() add no letter value, but their square's word
                // multiplier has already been applied above.
                score += letterValue(word.charAt(i)) * letterMultiplier;
            }
        }
        // Summed letter values are multiplied as a whole, so letter bonuses get multiplied too.
        // For example, 'cat' with c on a triple letter and one double word gives (3*3+1+1)*2 = 22.
        score *= wordMultiplier;
        // The bingo bonus is added after the word multiplier, so it is never doubled or tripled: a
        // word score of 20 becomes 70.
        if (bingoBonusEnabled && move.bonus >= 7) {
            score += bingoBonus;
        }
        // Example: "quiz" on plain squares scores 10+1+1+10 = 22. On one triple-word square it
        // scores 66, and with the bingo enabled and move.bonus 7 it returns 116.
        return score;
    }
}
