/*
 * Scores words for a Dutch-letter game with its own letter-point tables, a 50-point bingo and a
 * static 15×15 bonus grid. getWordValue walks a Word letter by letter and reads each index's bonus
 * from the Word. It applies letter multipliers to each letter and word multipliers to the summed
 * total, then adds the bingo. Here the START_NO_BONUS square counts as a double-word square. All
 * scoring members are static, so scoring needs no instance.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ClassicWordsDutchGame extends WordGame {
    /**
     * Fifteen inner arrays of fifteen squares. The middle array holds START_NO_BONUS at index 7,
     * with TW at indexes 0 and 14; getWordValue treats the centre as a word doubler.
     */
    public static BonusValue[][] mGameBoard =   {{BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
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
                                                {BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS}};

    public static int[] tile_distribution = {6, 2, 2, 5, 18, 2, 3, 2, 4, 2, 3, 3, 3
            ,10, 6, 2, 1, 5, 5, 5, 3, 2, 2, 1, 1,2, 2};
    /**
     * Checks the tables in order and returns the first match. Each lowercase a–z sits in exactly
     * one table, so only uppercase, accented or other characters give 0. Example: 'q' gives 10 and
     * 'y' gives 8.
     */
    public static int getLetterValue(char letter){
        int point_value = 0;
        if(isValueInArray(letter,one_value)){
            point_value = 1;
        }else if(isValueInArray(letter,two_value)){
            point_value = 2;
        }else if(isValueInArray(letter,three_value)){
            point_value = 3;
        }else if(isValueInArray(letter,four_value)){
            point_value = 4;
        }else if(isValueInArray(letter,five_value)){
            point_value = 5;
        }else if(isValueInArray(letter,eight_value)){
            point_value = 8;
        }else if(isValueInArray(letter,ten_value)){
            point_value = 10;
        }
        return point_value;

    }

    /**
     * Adds letter points times any letter multiplier, multiplies the sum by the product of the
     * word multipliers, then adds the bingo. Example: "kaas" with TL at index 0 and DW at index 3
     * gives k 3×3 + a 1 + a 1 + s 2 = 13, doubled to 26, and 76 when bingo is true and the Word
     * has at least seven rack characters.
     */
    public static int getWordValue(Word w, boolean bingo){
        String _word = w.mWord.toLowerCase();
        int word_total = 0;
        int word_multiplier = 1;
        for(int i = 0; i < _word.length(); i++){
            // Reset for every index so a letter bonus applies only to its own letter.
            int letter_multiplier = 1;
            BonusValue bonus = w.getBonus(i);
            if(bonus == BonusValue.DL_BONUS){
                letter_multiplier = 2;
            } else if(bonus == BonusValue.TL_BONUS){
                letter_multiplier = 3;
            } else if((bonus == BonusValue.DW_BONUS || bonus == BonusValue.START_NO_BONUS )){
                word_multiplier *= 2;
            } else if(bonus == BonusValue.TW_BONUS){
                word_multiplier *=3;
            }
            //Wild card tiles add no letter points
            if(w.getWildCardPositions().contains(i)) continue;
            // Reached only for non-wildcard indices. The bonus was already read above, so a
            // wildcard on a word square still multiplies the word while adding no letter points.
            word_total += (getLetterValue(_word.charAt(i))*letter_multiplier);
        }

        // Applied once after the loop, so letter bonuses are scaled as well: a 5-point letter on
        // DL inside a TW word counts 5×2×3 = 30.
        word_total *= word_multiplier;

        // Needs both the caller's flag and at least seven rack characters in the Word. The bonus
        // is added after multiplying, so it is never doubled or tripled.
        if(bingo == true && w.mNumRackChars >= 7){
            word_total+= bingo_value;
        }
        return word_total;
    }

    /**
     * Lowercase only, so lookups depend on getWordValue lowercasing the word first.
     */
    private static char[] one_value = {'a','e','i','n','o'};
    private static char[] two_value = {'d','h','r','s','t'};
    private static char[] three_value = {'b','g','k','l','m','p'};
    private static char[] four_value = {'f','j','u','v','z'};
    private static char[] five_value = {'c','w'};
    private static char[] eight_value = {'x','y'};
    private static char[] ten_value = {'q'};
    /**
     * Added once per qualifying play, after all multipliers.
     */
    private static int bingo_value = 50;
}
