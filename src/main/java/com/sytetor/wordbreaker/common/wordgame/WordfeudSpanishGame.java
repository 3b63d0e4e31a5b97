/*
 * Scores Spanish-language plays. Lookup tables map each lowercase letter to a point value, and
 * getLetterValue searches those tables in order. getWordValue walks a Word letter by letter and
 * pairs each letter with the bonus the Word reports for that index. It skips wildcard positions,
 * multiplies the sum by the compounded word multiplier, and then may add a flat bingo bonus. The
 * 15 by 15 bonus board and the tile counts are public static data for other code to read, while
 * the constructor only fills the inherited letter set and the support flag.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Instances carry only the letter set and the flag; all scoring goes through static members shared
 * by every instance, and a static method is chosen by the class named at the call, not by the
 * runtime object.
 */
public class WordfeudSpanishGame extends WordGame {
    /**
     * Fifteen inner arrays of fifteen, mirrored top to bottom and left to right, so keeping that
     * symmetry means editing a square's mirror images along with it. If a Word reports
     * START_NO_BONUS, getWordValue matches none of its branches and applies no multiplier.
     */
    public static BonusValue [][]               mGameBoard =       { {BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS},
                                                                      {BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS} };

    /**
     * Twenty-six tile counts that sum to 101.
     */
    public static int []                        tile_distribution = { 13, 2, 4, 5, 13, 1, 2, 2, 6, 1, 4, 2, 6, 1, 9, 2, 1, 5, 7, 4, 5, 1, 1, 1, 1, 2 };
    /**
     * Each table holds lowercase characters, which is why getWordValue lowercases the word before
     * lookup. A letter should sit in only one table, because getLetterValue stops at the first
     * table that holds it.
     */
    private static char []                      one_value = {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 'u'};
    private static char []                      two_value = {'d', 't'};
    private static char []                      three_value = {'b', 'c', 'g', 'm', 'p'};
    private static char []                      four_value = {'f', 'h', 'v'};
    private static char []                      five_value = {'q', 'y'};
    /**
     * Besides 'j' and 'x', this table holds two entries written as numeric char codes, so they
     * score 8 only when the character passed in equals those codes exactly.
     */
    private static char []                      eight_value = {'j', (char) 241, 123, 'x'};
    private static char []                      ten_value = {'z'};
    /**
     * Added once after the word multiplier, so it is never doubled or tripled.
     */
    private static int                          bingo_value = 40;
    /**
     * Set only by the constructor and read by getSupportsEnye.
     */
    private boolean                             mSupportsEnye;

    /********************************************************************************
     * Function: Constructor
     ********************************************************************************/
    public WordfeudSpanishGame () {
        // Uppercase letter set stored in the inherited mLetters: 25 entries, one of them given as
        // a numeric char code between 'N' and 'O'.
        mLetters = new char [] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', (char) 209, 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z' } ;
        mSupportsEnye = true;
    }

    /********************************************************************************
     * Function: getLetterValue
     ********************************************************************************/
    public static int getLetterValue (char val) {
        int ret;

        // Tables are checked from lowest to highest value and the first match wins, so adding a
        // letter to a second table without removing it from the first leaves its old score in
        // place.
        if (isValueInArray(val, one_value)) {
            ret = 1;

        } else if (isValueInArray(val, two_value)) {
            ret = 2;

        } else if (isValueInArray(val, three_value)) {
            ret = 3;

        } else if (isValueInArray(val, four_value)) {
            ret = 4;

        } else if (isValueInArray(val, five_value)) {
            ret = 5;

        } else if (isValueInArray(val, eight_value)) {
            ret = 8;

        } else if (isValueInArray(val, ten_value)) {
            ret = 10;

        } else {
            // Any character found in no table scores 0 rather than raising an error.
            ret = 0;
        }

        return ret;
    }

    /********************************************************************************
     * Function: getWordValue
     ********************************************************************************/
    public static int getWordValue (Word w, boolean add_bingo) {
        int ret = 0;

        // Lowercasing matches the lowercase tables. The index i then addresses both this string
        // and w.getBonus(i), so the Word's bonus positions must line up with its characters; a
        // null Word or word string throws NullPointerException here.
        String chars = w.mWord.toLowerCase();
        // Word multipliers compound across the word: two DW squares give 4, and a DW plus a TW
        // give 6.
        int word_mult = 1;
        for (int i=0; i<chars.length(); i++) {
            // Reset for each letter so a letter bonus applies only to the square it sits on.
            int letter_mult = 1;

            BonusValue bk = w.getBonus(i);

            // Each square gives either a letter multiplier or a word multiplier, never both. Any
            // other BonusValue, such as NO_BONUS, leaves both at 1.
            if (bk==BonusValue.DL_BONUS) {
                letter_mult = 2;

            } else if (bk==BonusValue.TL_BONUS) {
                letter_mult = 3;

            } else if (bk==BonusValue.DW_BONUS) {
                word_mult *= 2;

            } else if (bk==BonusValue.TW_BONUS) {
                word_mult *= 3;
            }

            // A wildcard adds no letter points, but its square's word multiplier was already
            // applied above. For example, 'casa' with DL at 0, a wildcard at 1 and DW at 3 gives
            // 3*2 + 0 + 1 + 1 = 8, then 16.
            if (!w.getWildCardPositions().contains(i))
                ret += getLetterValue(chars.charAt(i))*letter_mult;
        }

        // Multiplying after the loop applies the word bonus to every letter's points, including
        // letters that sit on letter-bonus squares.
        ret *= word_mult;

        // Needs both the caller's flag and mNumRackChars of at least 7; with the 'casa' example
        // this would give 16 + 40 = 56. An empty word returns 0, or 40 if these conditions hold.
        if (add_bingo && w.mNumRackChars>=7) {
            ret = ret + bingo_value;
        }

        return ret;
    }

    @Override
    public boolean getSupportsEnye () {
        // Always true, because the constructor sets it and nothing else in this class changes it.
        return mSupportsEnye;
    }
}
