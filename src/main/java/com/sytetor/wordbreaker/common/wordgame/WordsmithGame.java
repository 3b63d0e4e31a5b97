/*
 * Scores words for a different tile game: it holds its own 15×15 bonus board, tile counts, letter
 * values split into groups from 1 to 10 points, and a 40-point bingo. getLetterValue turns a
 * lowercase character into its points, and getWordValue combines those points with the square
 * bonuses stored on a Word. Its scoring follows the same pattern as the other game classes in this
 * package but uses these tables; the constructor only calls the parent.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordsmithGame extends WordGame {
    /**
     * Bonus square for each board cell as [row][column]; the board is symmetric, and the center
     * [7][7] is the start square with no multiplier.
     */
    public static BonusValue [][] mGameBoard = {
            {BonusValue.TW_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.DL_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.TW_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.START_NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.DL_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.TW_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS},
    };
    /**
     * Public static count of tiles for each letter slot.
     */
    static public int [] tile_distribution = {10,1,1,5,13,1,2,4,8,1,1,5,3,5,7,2,1,7,5,7,4,1,3,1,3,1,2};

    //Define Wordsmith values here
    private static char [] one_value = {'a','e','i','o','r','s','t','u'};
    private static char [] two_value = {'d','l','m','n'};
    private static char [] three_value = {'g','h','y'};
    private static char [] four_value = {'b','c','p','w'};
    private static char [] five_value = {'f','v'};
    private static char [] six_value = {'k'};
    private static char [] seven_value = {'j','x'};
    private static char [] ten_value = {'q','z'};

    /**
     * Flat points added after word multipliers when seven or more rack tiles are used.
     */
    private static int bingo_value = 40;

    /**
     * Returns the value of the first group that holds the character, checking from 1 to 10 points;
     * any character outside the groups, uppercase included, scores 0.
     */
    public static int getLetterValue(char letter) {
        return isValueInArray(letter, one_value) ? 1 :
                isValueInArray(letter, two_value) ? 2 :
                    isValueInArray(letter, three_value) ? 3 :
                        isValueInArray(letter, four_value) ? 4 :
                            isValueInArray(letter, five_value) ? 5 :
                                isValueInArray(letter, six_value) ? 6 :
                                    isValueInArray(letter, seven_value) ? 7 :
                                        isValueInArray(letter, ten_value) ? 10 : 0;
    }

    /**
     * Each tile's value times its letter bonus (DL ×2, TL ×3) is summed, then the total is
     * multiplied by the product of every DW (×2) and TW (×3) covered. Example: "box" with b on TL
     * and x on DW gives 12+1+7 = 20, times 2 = 40; if x were a wildcard, the result would be 13×2
     * = 26.
     */
    public  static int getWordValue(Word word_data, boolean include_bingo_bonus) {
        // Needed because the value groups hold only lowercase characters.
        String word = word_data.mWord.toLowerCase();
        BonusValue bonus;
        Integer word_mult,letter_mult;

        int sum = 0;
        word_mult = 1;
        for (int i = 0; i < word.length(); i++) {
            letter_mult = 1;
            // A square with no bonus or the start square leaves both multipliers at 1.
            bonus = word_data.getBonus(i);
            if(bonus == BonusValue.DL_BONUS) {
                letter_mult = 2;
            }
            else if(bonus == BonusValue.TL_BONUS) {
                letter_mult = 3;
            }
            else if(bonus == BonusValue.DW_BONUS) {
                // Word bonuses multiply together, so covering two DW squares quadruples the word.
                word_mult *= 2;
            }
            else if(bonus == BonusValue.TW_BONUS) {
                word_mult *= 3;
            }
            // Wildcard positions add no letter points, but any word bonus under them was already
            // applied above.
            if(!word_data.getWildCardPositions().contains(i)) {
                sum  += getLetterValue(word.charAt(i))*letter_mult;
            }
        }
        // Multiplying after the loop means letter bonuses are counted inside the word multiplier.
        sum *= word_mult;
        // The bingo is added after multiplication and is never doubled or tripled.
        if(include_bingo_bonus && word_data.mNumRackChars>=7) {
            sum += bingo_value;
        }
        return sum;
    }

    /**
     * Adds no setup of its own; mLetters keeps whatever the parent constructor sets.
     */
    public WordsmithGame() {
        super();
    }
}
