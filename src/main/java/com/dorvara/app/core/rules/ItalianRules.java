/*
 * Italian tile scoring rules: a 15x15 bonus layout, point values for letters, and word scoring.
 * Static tables are filled once when the class loads and are shared by every caller. scoreWord
 * walks the word position by position, reading each square's bonus from move.getBonus and each
 * letter's value from letterScore. It sums the letter points and then applies the combined word
 * multiplier and, optionally, the bingo bonus. The constructor only gives each instance its tile
 * alphabet through the inherited letters field.
 */
package com.dorvara.app.core.rules;

import app.scoring.BonusSquare;
import app.scoring.CharSets;
import app.wordgame.Move;

public class ItalianRules
extends CharSets {
    /**
     * Rows and columns are both 0 to 14, with the start square at [7][7]; scoreWord does not read
     * this grid itself but gets each position's bonus from move.getBonus.
     */
    public static BonusSquare[][] bonusGrid;
    public static int[] letterCounts;
    /**
     * The point groups hold lowercase letters and are checked in rising order by letterScore, so a
     * letter listed in two groups gets the lower group's value.
     */
    private static char[] onePointLetters;
    private static char[] twoPointLetters;
    private static char[] threePointLetters;
    private static char[] fourPointLetters;
    private static char[] fivePointLetters;
    private static char[] eightPointLetters;
    private static char[] tenPointLetters;
    /**
     * Flat points added on top of the multiplied score when scoreWord's bingo condition holds.
     */
    private static int bingoBonus;
    /**
     * Uppercase alphabet handed to the inherited letters field by the constructor; it plays no
     * part in point lookup, which uses the lowercase groups.
     */
    private char[] tileLetters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'Z'};

    static {
        // The layout is symmetric across both axes and both diagonals, so each bonus square
        // appears in mirrored copies around the centre.
        ItalianRules.bonusGrid = new BonusSquare[][]{{BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS}, {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}};
        ItalianRules.letterCounts = new int[]{14, 3, 6, 3, 11, 3, 2, 2, 12, 5, 5, 5, 15, 3, 1, 6, 6, 6, 5, 3, 2, 2};
        ItalianRules.onePointLetters = new char[]{'a', 'e', 'i', 'o'};
        ItalianRules.twoPointLetters = new char[]{'c', 'r', 's', 't'};
        ItalianRules.threePointLetters = new char[]{'l', 'm', 'n', 'u'};
        ItalianRules.fourPointLetters = new char[]{'n'};
        ItalianRules.fivePointLetters = new char[]{'b', 'd', 'f', 'p', 'v'};
        ItalianRules.eightPointLetters = new char[]{'g', 'h', 'z'};
        ItalianRules.tenPointLetters = new char[]{'q'};
        ItalianRules.bingoBonus = 50;
    }

    /**
     * Each instance shares the same static tables; only the inherited letters field is set per
     * instance.
     */
    public ItalianRules() {
        this.letters = this.tileLetters;
    }

    /**
     * The chain returns the value of the first group that holds c, so 'n' scores 3 and not 4; a
     * char found in no group scores 0.
     */
    public static int letterScore(char c) {
        return CharSets.contains(c, onePointLetters) ? 1 : (CharSets.contains(c, twoPointLetters) ? 2 : (CharSets.contains(c, threePointLetters) ? 3 : (CharSets.contains(c, fourPointLetters) ? 4 : (CharSets.contains(c, fivePointLetters) ? 5 : (CharSets.contains(c, eightPointLetters) ? 8 : (CharSets.contains(c, tenPointLetters) ? 10 : 0))))));
    }

    /**
     * Worked example: for "casa" with DL at position 0, DW at position 2 and no skipped positions,
     * c gives 2*2=4, a 1, s 2, a 1, a total of 8, and the DW doubles it to 16; with allowBingo
     * true and move.bonus at 7 or more the result is 66.
     */
    public static int scoreWord(Move move, boolean allowBingo) {
        // The point groups are lowercase, so lowercasing keeps uppercase input from scoring 0 per
        // letter.
        String word = move.word.toLowerCase();
        int letterTotal = 0;
        int wordMultiplier = 1;
        for (int i = 0; i < word.length(); ++i) {
            // The letter multiplier is reset for each position, while wordMultiplier carries
            // across the loop, so two DW squares give 4 and a DW plus a TW give 6.
            int letterMultiplier = 1;
            BonusSquare bonusSquare = move.getBonus(i);
            if (bonusSquare == BonusSquare.DL_BONUS) {
                letterMultiplier = 2;
            } else if (bonusSquare == BonusSquare.TL_BONUS) {
                letterMultiplier = 3;
            } else if (bonusSquare == BonusSquare.DW_BONUS || bonusSquare == BonusSquare.START_NO_BONUS) {
                wordMultiplier *= 2;
            } else if (bonusSquare == BonusSquare.TW_BONUS) {
                wordMultiplier *= 3;
            }
            // letters at these positions add no points, though their square's word multiplier still applies
            if (move.getTiles().contains(i)) continue;
            letterTotal += ItalianRules.letterScore(word.charAt(i)) * letterMultiplier;
        }
        // The word multiplier is applied after summing, so it also scales points already raised by
        // DL or TL squares.
        int score = letterTotal * wordMultiplier;
        // extra points once move.bonus reaches 7, if requested
        return allowBingo && move.bonus >= 7 ? score + bingoBonus : score;
    }
}
