/*
 * Holds the board layout, tile counts, letter scores and scoring rule for a variant with
 * quadruple-letter squares and tiered rack bonuses. getWordValue walks the word, asks the Word for
 * each position's bonus, and scales single letters by DL, TL or QL. DW and TW squares feed a
 * running word multiplier that is applied to the summed letters. A bonus of 10, 20 or 40 is then
 * added for 5, 6, or 7 or more rack tiles. Unlike the Spanish variant, the start square carries no
 * multiplier here.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordChumsGame extends WordGame {
    
    /**
     * 15x15 grid indexed [row][column], with QL squares in the four corners. The centre
     * START_NO_BONUS matches none of the branches in getWordValue below, so it adds nothing to the
     * score.
     */
    public static BonusValue mGameBoard[][] = {
        {BonusValue.QL_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.QL_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
        {BonusValue.TW_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
        {BonusValue.TL_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.TW_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.QL_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.QL_BONUS},
    };


    /**
     * Tiles per letter from a to z, followed by the blank. The entries add up to 98 tiles, 2 of
     * them blanks.
     */
    public static int[] tile_distribution = { 
            8,  //a = 1 pt
            2,  //b = 4 pts
            2,  //c = 6 pts
            5,  //d = 2 pts
            11, //e = 1 pt
            2,  //f = 4 pts
            4,  //g = 3 pt
            3,  //h = 4 pts
            7,  //i = 1 pt
            1,  //j = 10 pts
            1,  //k = 6 pts
            4,  //l = 2 pts
            2,  //m = 5 pts
            4,  //n = 2 pts
            7,  //o = 1 pt
            2,  //p = 4 pts
            1,  //q = 10 pts
            6,  //r = 1 pt
            5,  //s = 1 pt
            6,  //t = 1 pt
            4,  //u = 2 pts
            2,  //v = 6 pts
            2,  //w = 5 pts
            1,  //x = 10 pt
            3,  //y = 3 pts
            1,  //z = 10 pts
            2   //_ = 0 pts
        };

    /**
     * Point groups are held in lowercase to match the lowercased word. Across the seven groups,
     * each letter a to z appears exactly once, so only non-letters fall through to 0.
     */
    private static char[] one_value = {'a', 'e', 'i', 'o', 'r', 's', 't'};

    private static char[] two_value = {'d', 'l', 'n', 'u'};

    private static char[] three_value = {'g', 'y'};

    private static char[] four_value = {'b', 'f', 'h', 'p'};

    private static char[] five_value = {'m', 'w'};

    private static char[] six_value = {'c', 'k', 'v'};

    /**
     * This variant has no 8-point group; its top tier is 10.
     */
    private static char[] ten_value = {'j', 'q', 'x', 'z'};

    /**
     * The three rack bonuses are picked by exact rack-tile count: 5, 6, or 7 and up. They are
     * added after the word multiplier, so word squares never scale them.
     */
    private static int five_letter_bonus_value = 10;
    private static int six_letter_bonus_value = 20;
    private static int bingo_value = 40;

    /**
     * Checks the groups from lowest to highest value and returns on the first match. For example,
     * 'k' reaches six_value and returns 6.
     */
    public static int getLetterValue(char letter) {
        if (isValueInArray(letter, one_value)) {
            return 1;
        }
        if (isValueInArray(letter, two_value)) {
            return 2;
        }
        if (isValueInArray(letter, three_value)) {
            return 3;
        }
        if (isValueInArray(letter, four_value)) {
            return 4;
        }
        if (isValueInArray(letter, five_value)) {
            return 5;
        }
        if (isValueInArray(letter, six_value)) {
            return 6;
        }
        if (isValueInArray(letter, ten_value)) {
            return 10;
        }
        // Reached only by characters outside a to z, such as the blank '_' or uppercase input
        // passed in directly.
        return 0;
    }


    /**
     * Scores a placed word from per-position bonuses. For example, "king" with k on a QL square
     * and g on a DW square gives 6*4 + 1 + 2 + 3 = 30, then times 2 = 60. The rack bonus is added
     * afterwards if includeBingo is set.
     */
    public static int getWordValue(Word word, boolean includeBingo) {
        String w = word.mWord.toLowerCase();
        int char_mult = 1;
        int word_mult = 1;
        int value = 0;

        int rack_word_length = word.mNumRackChars;

        for (int i = 0; i < w.length(); i++) {
            // Reset for each letter, so a letter bonus stays on its own square. word_mult
            // compounds across the word: two TW squares give 9.
            char_mult = 1;
            BonusValue b = word.getBonus(i);
            if (b == BonusValue.DL_BONUS){
                char_mult = 2;
            } else if (b == BonusValue.TL_BONUS){
                char_mult = 3;
            } else if (b == BonusValue.QL_BONUS){
                char_mult = 4;
            } else if (b == BonusValue.DW_BONUS){
                word_mult = word_mult * 2;
            } else if (b == BonusValue.TW_BONUS){
                word_mult = word_mult * 3;
            }

            // A wildcard scores 0, but a DW or TW square under it has already raised word_mult.
            int val = word.getWildCardPositions().contains(i) ? 0 : getLetterValue(w.charAt(i));
            value = value + char_mult * val;
        }

        // Applied once to the summed letter points, so letter bonuses get multiplied too.
        value = word_mult * value;

        // The equality tests make the three tiers exclusive: 5 tiles add 10, 6 add 20, and 7 or
        // more add 40. Fewer than 5 rack tiles add nothing.
        if (includeBingo && rack_word_length == 5){
            value = value + five_letter_bonus_value;
        }

        if (includeBingo && rack_word_length == 6){
            value = value + six_letter_bonus_value;
        }

        if (includeBingo && rack_word_length >= 7){
            value = value + bingo_value;
        }
        return value;
    }
}
