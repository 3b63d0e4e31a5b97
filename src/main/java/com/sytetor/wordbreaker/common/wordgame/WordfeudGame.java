/*
 * Scores words for a 15-by-15 board of bonus squares. getWordValue walks a Word's letters, asks
 * the Word which bonus square each position covers and prices each letter through getLetterValue's
 * tier arrays. It then applies letter multipliers per position and word multipliers to the
 * finished sum. Every member is static, so the board, counts and value tables are shared by all
 * callers, and no construction or setup call is needed first. The bingo bonus is added last, and
 * only when the caller marks the play eligible and the Word reports at least seven rack tiles.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordfeudGame extends WordGame {
    /**
     * Layout indexed as [row][column], 15 rows of 15 squares, with the single START_NO_BONUS
     * square at row 7, column 7. None of getWordValue's branches match START_NO_BONUS, so the
     * centre scores like a plain square. The array is public, static and writable, so a change to
     * any cell alters scoring for every caller.
     */
    public static BonusValue[][] mGameBoard = {
            {BonusValue.TL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.TW_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.DL_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.TW_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.TL_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.DL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.TL_BONUS,      BonusValue.NO_BONUS,     BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.TL_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.DL_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.DW_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.DL_BONUS,     BonusValue.NO_BONUS,    BonusValue.DL_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,       BonusValue.DW_BONUS,     BonusValue.NO_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.TL_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.DW_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.TL_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.TW_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.DW_BONUS,    BonusValue.NO_BONUS,      BonusValue.DL_BONUS,     BonusValue.NO_BONUS,    BonusValue.DL_BONUS,      BonusValue.NO_BONUS,        BonusValue.DW_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.TW_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.TL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.TL_BONUS,      BonusValue.NO_BONUS,     BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.TL_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.TL_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.DL_BONUS,      BonusValue.NO_BONUS,        BonusValue.DL_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.DL_BONUS,    BonusValue.NO_BONUS,       BonusValue.DL_BONUS,     BonusValue.NO_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.DL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.DW_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.START_NO_BONUS, BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.DW_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.DL_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.DL_BONUS,      BonusValue.NO_BONUS,        BonusValue.DL_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.DL_BONUS,    BonusValue.NO_BONUS,       BonusValue.DL_BONUS,     BonusValue.NO_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.TL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.TL_BONUS,      BonusValue.NO_BONUS,     BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.TL_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.TL_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.TW_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.DW_BONUS,    BonusValue.NO_BONUS,      BonusValue.DL_BONUS,     BonusValue.NO_BONUS,    BonusValue.DL_BONUS,      BonusValue.NO_BONUS,        BonusValue.DW_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.TW_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.TL_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.DW_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.TL_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.DW_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.DL_BONUS,     BonusValue.NO_BONUS,    BonusValue.DL_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,       BonusValue.DW_BONUS,     BonusValue.NO_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,      BonusValue.DL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.NO_BONUS,    BonusValue.TL_BONUS,      BonusValue.NO_BONUS,     BonusValue.NO_BONUS,    BonusValue.NO_BONUS,      BonusValue.TL_BONUS,        BonusValue.NO_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.DL_BONUS,  BonusValue.NO_BONUS},
            {BonusValue.TL_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.TW_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,     BonusValue.DL_BONUS,    BonusValue.NO_BONUS,      BonusValue.NO_BONUS,        BonusValue.TW_BONUS,    BonusValue.NO_BONUS,       BonusValue.NO_BONUS,     BonusValue.NO_BONUS,  BonusValue.TL_BONUS}

    };
    /**
     * Tile counts, 27 entries; neither scoring method below reads it, so editing it leaves word
     * values unchanged.
     */
    public static int tile_distribution[] = {10, 2,2,5,  12,2,3,3,  9,1,1,4,  2,6,7,2,  1,6,5,7,  4,2,2,1,  2,1,2};


    /**
     * Point tiers: each array lists the lowercase letters worth the value in its name.
     * getLetterValue checks them from one_value upward, so a letter placed in two arrays takes the
     * lower value.
     */
    private static char one_value[] = {'a','e','i','l','n','o','r','s','t'};
    private static char two_value[] = {'d','u'};
    private static char three_value[] = {'g','m'};
    private static char four_value[] = {'b','c','f','h','p','v','w','y'};
    private static char five_value[] = {'k'};
    private static char eight_value[] = {'x'};
    private static char ten_value[] = {'j','q','z'};
    /**
     * Flat bonus added after word multipliers, so a word worth 10 on one DW square scores 10 × 2 +
     * 40 = 60 with a bingo.
     */
    private static int bingo_value = 40;

    /**
     * Returns the value of the first tier array that holds the letter, trying 1, 2, 3, 4, 5, 8 and
     * then 10; a character found in no array scores 0. The arrays hold only lowercase letters, so
     * callers pass lowercase, as getWordValue does.
     */
    public static int getLetterValue(char letter_to_test) {
        return isValueInArray(letter_to_test, one_value) ? 1 :
                isValueInArray(letter_to_test, two_value) ? 2 :
                        isValueInArray(letter_to_test, three_value) ? 3 :
                                isValueInArray(letter_to_test, four_value) ? 4 :
                                        isValueInArray(letter_to_test, five_value) ? 5 :
                                                isValueInArray(letter_to_test, eight_value) ? 8 :
                                                        isValueInArray(letter_to_test, ten_value) ? 10 : 0;
    }

    /**
     * Relies on word.getBonus(i) answering for every index of mWord and on getWildCardPositions()
     * holding the indexes filled by blanks. Example: "cat" with c on DL, a on a plain square and t
     * on DW gives 4 × 2 + 1 + 1 = 10, then 10 × 2 = 20. With bingo_eligible true and mNumRackChars
     * of 7 or more, it returns 60.
     */
    public static int getWordValue(Word word, boolean bingo_eligible) {
        // Lowercased so the lookups against the lowercase tier arrays match however the Word
        // stores its letters.
        String letters = word.mWord.toLowerCase();
        int total = 0;
        int word_multiplier = 1;
        int letter_multiplier = 1;

        for(int i=0; i<letters.length(); i++) {
            // A letter bonus covers one position only, so the multiplier resets on each pass,
            // while word_multiplier carries across the whole loop.
            letter_multiplier = 1;
            BonusValue bonus = word.getBonus(i);

            if(bonus == BonusValue.DL_BONUS) {
                letter_multiplier = 2;
            } else if(bonus == BonusValue.TL_BONUS) {
                letter_multiplier = 3;
            } else if(bonus == BonusValue.DW_BONUS) {
                // Word bonuses compound: two DW squares give × 4, and a DW with a TW gives × 6.
                word_multiplier *= 2;
            } else if(bonus == BonusValue.TW_BONUS) {
                word_multiplier *= 3;
            }

            // A wildcard adds no letter points, but its square's word multiplier was already taken
            // above, so a blank on DW still doubles the word.
            if(!word.getWildCardPositions().contains(i)) {
                total += getLetterValue(letters.charAt(i)) * letter_multiplier;
            }
        }

        // Applied after the full sum, so letter bonuses are multiplied too: a DL letter inside a
        // DW word counts four times its value.
        total *= word_multiplier;

        // Coming after the multiplication, the bingo is never multiplied. A false flag, or fewer
        // than seven rack tiles, adds nothing.
        if(bingo_eligible && word.mNumRackChars >= 7) {
            total += bingo_value;
        }

        return total;
    }
}
