/*
 * Holds scoring data and rules for another board game variant. Lookup tables give each lowercase
 * letter a point value, and getLetterValue searches them from the 1-point table upward.
 * getWordValue sums per-letter points with each position's letter multiplier and skips wildcard
 * positions. It then multiplies by the compounded word bonus and may add a flat 40-point bingo.
 * Unlike WordfeudSpanishGame, this class defines no constructor, letter set or support flag of its
 * own.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Adds no instance state; every member is static, so any two instances score identically.
 */
public class WordsByPostGame extends WordGame {
    /**
     * Fifteen inner arrays of fifteen, with START_NO_BONUS only at [7][7]. This layout is not
     * mirrored: array 0 starts with DL_BONUS while array 14 starts with NO_BONUS, so each square
     * has to be edited on its own.
     */
    public static BonusValue [][]               mGameBoard =           { {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
                                                                          {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
                                                                          {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
                                                                          {BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS} };

    /**
     * Twenty-seven tile counts summing to 99.
     */
    public static int []                        tile_distribution = { 9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 3, 2, 2, 1, 2, 1, 2 };
    /**
     * All tables list lowercase letters; here 't' scores 1 and 'k' scores 5. Each letter appears
     * in only one table, which matters because getLetterValue's first-match order settles its
     * score.
     */
    private static char []                      one_value = {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
    private static char []                      two_value = {'d', 'g', 'p'};
    private static char []                      three_value = {'b', 'c', 'm'};
    private static char []                      four_value = {'f', 'h', 'v', 'w', 'y'};
    private static char []                      five_value = {'k'};
    private static char []                      eight_value = {'j', 'x'};
    /**
     * Two letters share the top score of 10.
     */
    private static char []                      ten_value = {'q', 'z'};
    /**
     * Added after word multiplication, so a bingo is worth 40 whatever bonus squares the word
     * covers.
     */
    private static int                          bingo_value = 40;

    /********************************************************************************
     * Function: getLetterValue
     ********************************************************************************/
    public static int getLetterValue (char val) {
        int ret;

        // The search runs from 1 up to 10 points, and the first table holding val decides the
        // score.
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
            // Characters in no table score 0 rather than raising an error.
            ret = 0;
        }

        return ret;
    }

    /********************************************************************************
     * Function: getWordValue
     ********************************************************************************/
    public static int getWordValue (Word w, boolean add_bingo) {
        // Running letter total, multiplied once at the end rather than per letter.
        int ret = 0;

        // Lookup needs lowercase. The Word must report one bonus per character index for the loop
        // to pair them correctly, and a null word string throws NullPointerException here.
        String chars = w.mWord.toLowerCase();
        int word_mult = 1;
        // An empty word skips the loop and scores 0, plus the bingo if its conditions hold.
        for (int i=0; i<chars.length(); i++) {
            int letter_mult = 1;

            BonusValue bk = w.getBonus(i);

            // DL and TL change only this letter; DW and TW multiply into word_mult and leave
            // letter_mult at 1. For example, 'quiz' with TL on 'z' and DW on 'q' gives 10 + 1 + 1
            // + 30 = 42, doubled to 84.
            if (bk==BonusValue.DL_BONUS) {
                letter_mult = 2;

            } else if (bk==BonusValue.TL_BONUS) {
                letter_mult = 3;

            } else if (bk==BonusValue.DW_BONUS) {
                word_mult *= 2;

            } else if (bk==BonusValue.TW_BONUS) {
                word_mult *= 3;
            }

            // A skipped position still counts its word bonus: if 'q' in that example were a
            // wildcard, the letter sum would be 32 and the result 64.
            if (!w.getWildCardPositions().contains(i))
                ret += getLetterValue(chars.charAt(i))*letter_mult;
        }

        // Covering two TW squares multiplies by 9, since word_mult compounds rather than taking
        // the largest bonus.
        ret *= word_mult;

        // Depends on mNumRackChars reaching 7, not on the word's length. With add_bingo set, the
        // 'quiz' example would reach 124 only if that count were at least 7.
        if (add_bingo && w.mNumRackChars>=7) {
            ret = ret + bingo_value;
        }

        return ret;
    }
}
