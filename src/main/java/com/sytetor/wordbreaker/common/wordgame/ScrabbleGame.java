/*
 * Scores words for the English board game: a 15 by 15 table gives each square's bonus, letter
 * tables give each lowercase letter's points, and getWordValue combines the two. getWordValue
 * lowercases the word and asks the Word for the bonus and wildcard status at each letter index. It
 * adds up letter points with letter bonuses applied, multiplies by the word bonuses it collected,
 * and finally adds a bingo bonus when seven or more rack tiles were used. The board, tile counts
 * and scoring methods are all static, so every caller shares them.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ScrabbleGame extends WordGame {
    /**
     * Fifteen rows of fifteen squares, symmetric about the middle row and column; the single
     * START_NO_BONUS square sits at [7][7] and scores like a double-word square in getWordValue.
     * The array is public, static and mutable, so any change to it is seen everywhere.
     */
    public static BonusValue [][] mGameBoard =
        {{BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
        {BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
        {BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS},
        {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
        {BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.START_NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
        {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
        {BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS},
        {BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS},
        {BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS}} ;

    /**
     * Its 27 counts add up to 100 tiles; the order of the entries must match the letter order used
     * by whatever code reads them.
     */
    public static int tile_distribution[] =
        {9,2,2,4,12,2,3,2,9,1,1,4,2,6,8,2,1,6,4,6,4,2,2,1,2,1,2};

    // Scores
    //		  A  E  I  O  N  R  T  L  S  U
    private static char [] one_value =
        {'a','e','i','l','n','o','r','s','t','u'};
    //		  D  G
    private static char [] two_value =
        {'d','g'};
    //        B  C  M  P
    private static char [] three_value =
        {'b','c','m','p'};
    //        F  H  V  W  Y
    private static char [] four_value =
        {'f','h','v','w','y'};
    //        K
    private static char [] five_value =
        {'k'};
    //        J  X
    private static char [] eight_value =
        {'j','x'};
    //        Q  Z
    private static char [] ten_value =
        {'q','z'};

    /**
     * A flat bonus added once, after the word multiplier, for moves that use seven or more rack
     * tiles.
     */
    private static int bingo_value = 50;

    /**
     * Checks the tables from 1 point upward, and the first table holding the letter sets the
     * score. Only lowercase letters are listed, so 'Q' scores 0 while 'q' scores 10; getWordValue
     * lowercases the word before calling.
     */
    public static int getLetterValue(char letter) {
        if (isValueInArray(letter, one_value)) { return 1; }
        if (isValueInArray(letter, two_value)) { return 2; }
        if (isValueInArray(letter, three_value)) { return 3; }
        if (isValueInArray(letter, four_value)) { return 4; }
        if (isValueInArray(letter, five_value)) { return 5; }
        if (isValueInArray(letter, eight_value)) { return 8; }
        if (isValueInArray(letter, ten_value)) { return 10; }

        // Any character that is in none of the tables, such as a digit or an accented letter, is
        // worth 0 and raises no error.
        return 0;
    }

    /**
     * Walks the word once, taking the bonus for each letter index from the Word. A letter bonus
     * scales only its own letter, while word bonuses multiply into one factor that is applied
     * after the loop, so two double-word squares give x4 and a double plus a triple give x6. For
     * example, "cat" with DL under 'c' and DW under 't' gives 3*2 + 1 + 1 = 8, then 8*2 = 16, plus
     * 50 if useBingo is true and at least 7 rack tiles were used.
     */
    public static int getWordValue(Word word, boolean useBingo) {
        // Always compare using lowercase words to make the code easier
        String lc_word = word.mWord.toLowerCase();

        int word_value = 0;
        // Starts at 1 so that a word with no word bonus keeps its letter total unchanged.
        int word_multiplier = 1;

        for (int ii = 0; ii < lc_word.length(); ii++) {
            // Resets for each letter, so a letter bonus never carries over to the next letter.
            int letter_multiplier = 1;

            // The branches below are exclusive, so each index applies at most one kind of bonus.
            BonusValue bonus_value = word.getBonus(ii);
            if (bonus_value == BonusValue.DL_BONUS) {
                letter_multiplier *= 2;
            } else if (bonus_value == BonusValue.TL_BONUS) {
                letter_multiplier *= 3;
            } else if ((bonus_value == BonusValue.DW_BONUS) ||
                       (bonus_value == BonusValue.START_NO_BONUS)) {
                // The centre start square doubles the word just as a DW square does.
                word_multiplier *= 2;
            } else if (bonus_value == BonusValue.TW_BONUS) {
                word_multiplier *= 3;
            }

            // A wildcard letter adds no points, even on a letter-bonus square, but a word bonus
            // under it has already been counted above and still multiplies the other letters.
            if (!word.getWildCardPositions().contains(ii)) {
                word_value += (letter_multiplier *
                               ScrabbleGame.getLetterValue(lc_word.charAt(ii)));
            }
        }

        // Applied after the loop, so a word bonus also multiplies letters that were scored before
        // the loop reached it.
        word_value *= word_multiplier;
        // The bingo is added after the multiplication, so a word bonus never doubles or triples
        // it.
        if ((useBingo == true) && (word.mNumRackChars >= 7)) {
            word_value += bingo_value;
        }

        return word_value;
    }
}
