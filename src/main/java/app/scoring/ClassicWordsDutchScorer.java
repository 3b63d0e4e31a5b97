/*
 * Scores one move for the Dutch Classic Words variant. Static point sets map each lowercase letter
 * to its value. scoreWord walks the move's word letter by letter, asking the Move for the bonus
 * square at each index and for the positions to skip. Letter bonuses scale single letters, while
 * word bonuses build one running factor that multiplies the summed letter points, and the 50-point
 * bingo is added last. All members are static and no constructor is defined, so an instance keeps
 * the default A to Z letters from CharSets. scoreWord never reads bonusBoard; it takes every bonus
 * from the Move.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Extends CharSets for the protected contains helper used by letterValue and for the inherited
 * letter set.
 */
public class ClassicWordsDutchScorer extends CharSets {
/*takes a word, the bonus squares that it is played on, and the tiles used from the player's
rack and returns the value of the word by Scrabble rules
using the general US tile distribution and scores
*/
    public static BonusSquare[][] bonusBoard = new BonusSquare[][]{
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
    /**
     * A public, mutable static array of 27 counts. A caller that writes into it changes it for
     * every later reader of the class.
     */
    public static int[] tileCounts = {6, 2, 2, 5, 18, 2, 3, 2, 4, 2, 3, 3, 3, 10, 6, 2, 1, 5, 5, 5, 3, 2, 2, 1, 1, 2, 2};
    /**
     * There is no six-, seven- or nine-point set. A new point value needs its own array here and
     * its own branch in letterValue, placed where the first-match order gives the intended result.
     */
    private static char[] onePointLetters = {'a', 'e', 'i', 'n', 'o'}, twoPointLetters = {'d', 'h', 'r', 's', 't'},
            threePointLetters = {'b', 'g', 'k', 'l', 'm', 'p'}, fourPointLetters = {'f', 'j', 'u', 'v', 'z'},
            fivePointLetters = {'c', 'w'}, eightPointLetters = {'x', 'y'}, tenPointLetters = {'q'};
    /**
     * This is a flat amount added once per qualifying move.
     */
    private static int bingoBonus = 50;

    /**
     * Every lowercase letter falls in exactly one set. Any other char, including uppercase, scores
     * 0.
     */
    public static int letterValue(char tile) {
        // Worked values: 'e' stops at the first test and returns 1, 'w' fails four sets and
        // returns 5, and 'q' reaches the last test and returns 10. Each failed test still scans
        // its whole set.
        return contains(tile, onePointLetters) ? 1 : contains(tile, twoPointLetters) ? 2 : contains(tile, threePointLetters) ? 3 :
                contains(tile, fourPointLetters) ? 4 : contains(tile, fivePointLetters) ? 5 : contains(tile, eightPointLetters) ? 8 :
                        contains(tile, tenPointLetters) ? 10 : 0;
    }

    /**
     * The score counts every square the word covers, bonus squares included, except positions
     * listed in getTiles().
     */
    public static int scoreWord(Move move, boolean bingoBonusOn) {
        // Lowercasing is required because letterValue only matches lowercase letters. Uppercase
        // tiles would otherwise score 0.
        String word = move.word.toLowerCase();
        // wordMultiplier compounds across the word, so two double word squares give 4 and a double
        // plus a triple give 6. letterMultiplier is reset for each letter.
        int value = 0, wordMultiplier = 1, letterMultiplier;
        BonusSquare sqAtI;
        // The same index i goes to getBonus and to getTiles, so the Move must number both its
        // bonuses and its skipped positions by place in the word, not by board coordinate. An
        // empty word skips the loop, leaving value at 0, so only the bingo can add points.
        for (int i = 0; i < word.length(); i++) {
            // move.getBonus must give a square for every index from 0 up to the word length.
            sqAtI = move.getBonus(i);
            // Reset before the square is read, so a double or triple letter on one position never
            // carries over to the next letter.
            letterMultiplier = 1;
            // The chain is exclusive: a square gives either a letter multiplier or a word
            // multiplier, never both. NO_BONUS, or any value not listed, changes neither.
            if (sqAtI == BonusSquare.DL_BONUS) letterMultiplier = 2;
            else if (sqAtI == BonusSquare.TL_BONUS) letterMultiplier = 3;
            else if (sqAtI == BonusSquare.DW_BONUS || sqAtI == BonusSquare.START_NO_BONUS) wordMultiplier *= 2;
            else if (sqAtI == BonusSquare.TW_BONUS) wordMultiplier *= 3;
            // Word multipliers were already applied above, so a position skipped here still
            // doubles or triples the word.
            if (!move.getTiles().contains(i)) //positions listed in getTiles() add no letter value
                value += letterValue(word.charAt(i)) * letterMultiplier;
        }
        // The multiplier applies to the summed letter values, letter bonuses included. For
        // example, "cat" with a double letter on c and a double word on t gives (5*2 + 1 + 2) * 2
        // = 26.
        value *= wordMultiplier;
        // The bingo bonus is added after the word multiplier, so it is never doubled or tripled.
        // It applies only when the flag is on and move.bonus is at least 7.
        if (bingoBonusOn && move.bonus >= 7) value += bingoBonus;
        // Example with a skipped position: the word "dat" with index 0 in getTiles and a double
        // word at index 0. The d adds nothing but still doubles the word, a adds 1 and t adds 2,
        // giving 3*2 = 6. With the flag on and move.bonus 7 the result is 56.
        return value;
    }
}
