/*
 * Scores a played word using English tile values. getWordValue reads the bonus the Word reports at
 * each letter position. DL and TL multiply only that letter's points, while DW, TW and the start
 * square multiply a word factor that is applied to the summed points. getLetterValue supplies the
 * points per letter, and positions the Word lists as wildcards contribute none. A flat 50 is added
 * when the flag is set and the Word's rack count is at least 7. The static board and tile counts
 * describe a 15x15 layout and 100 tiles, a to z plus blanks.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Only static members, so callers reach everything through the class name, and the public arrays
 * are one shared copy for all of them.
 */
public class ClassicWordsGame extends WordGame
{
    // bonus squares of the 15x15 board
    public static BonusValue[][] mGameBoard = {
    {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
    {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
    {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
    {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
    {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
    {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
    {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
    {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
    {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
    {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
    {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
    {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
    {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
    {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
    {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},

    };

    /**
     * Indexed from 0 for a through 25 for z, with the blank count at index 26; the entries sum to
     * 100 tiles.
     */
    public static int tile_distribution[] = {
            9, // a
            2, // b
            2, // c
            4, // d
            12,// e
            2, // f
            3, // g
            2, // h
            9, // i
            1, // j
            1, // k
            4, // l
            2, // m
            6, // n
            8, // o
            2, // p
            1, // q
            6, // r
            4, // s
            6, // t
            4, // u
            2, // v
            2, // w
            1, // x
            2, // y
            1, // z
            2, // blank tile
    };

    // assign points to each tile in English
    private static char[] one_value = {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
    /**
     * No letter is in two lists, and with one_value they cover all 26 lowercase letters, so
     * getLetterValue returns 0 only for characters outside a to z.
     */
    private static char[] two_value = {'d', 'g'};
    private static char[] three_value = {'b', 'c', 'm', 'p'};
    private static char[] four_value = {'f', 'h', 'v', 'w', 'y'};
    /**
     * k is the only letter worth 5 here.
     */
    private static char[] five_value = {'k'};
    private static char[] eight_value = {'j', 'x'};
    /**
     * q and z score 10, so "quiz" is 10+1+1+10 = 22 before bonuses.
     */
    private static char[] ten_value = {'q', 'z'};

    /**
     * Added by getWordValue after the word multiplier, so word bonuses never scale it.
     */
    private static int bingo_value = 50;

    /**
     * Searches the lists from lowest to highest value and returns on the first match. Because the
     * lists share no letters, the order affects only the cost, not the answer. The lists hold
     * lowercase letters only, which is why getWordValue lowercases the word first.
     */
    public static int getLetterValue(char letter)
    {
        if (isValueInArray(letter, one_value)) return(1);
        if (isValueInArray(letter, two_value)) return(2);
        if (isValueInArray(letter, three_value)) return(3);
        if (isValueInArray(letter, four_value)) return(4);
        if (isValueInArray(letter, five_value)) return(5);
        if (isValueInArray(letter, eight_value)) return(8);
        // Reached only after the six cheaper lists miss, for example for q or z.
        if (isValueInArray(letter, ten_value)) return(10);

        // Every character outside the lists falls through to here and so adds nothing to the
        // word's letter sum.
        return(0);
    }

    /**
     * Adds up letter points times DL or TL multipliers, multiplies by every DW, TW and
     * start-square factor together, then adds the bingo bonus. Example: "quiz" with TL under q and
     * DW under z gives (30+1+1+10) × 2 = 84. An empty word gives 0, or 50 under the bingo
     * condition. A null mWord throws NullPointerException at toLowerCase.
     */
    public static int getWordValue(Word inputWord, boolean first_word)
    {
        // make sure the word is lower case
        String inWord = inputWord.mWord.toLowerCase();
        // the number of letters in the word is the number of squares contributing points
        int num_letters = inWord.length();
        // the value of the word is the sum of the letter values
        int letter_sum = 0;
        // keep track of word multipliers here
        int word_multiplier = 1;
        // add up each letter and collect the word multipliers; wildcards score nothing
        for(int i=0; i<num_letters; i++) {
            // Reinitialised for each letter, so a letter bonus never carries over to the next
            // square.
            int my_letter_multiplier = 1;
            // see if there is a bonus for this cell
            BonusValue my_bonus = inputWord.getBonus(i);
            // if we are double-letter score, use a double letter multiplier
            if (my_bonus == BonusValue.DL_BONUS) {
                my_letter_multiplier = 2;
            }
            else if (my_bonus == BonusValue.TL_BONUS) {
                // A square gets only one bonus branch, so it cannot both triple its letter and
                // multiply the word.
                my_letter_multiplier = 3;
            }
            else if ((my_bonus == BonusValue.DW_BONUS) ||
                    (my_bonus == BonusValue.START_NO_BONUS)) {
                // Word factors multiply together, so DW plus TW in one word gives 6, and two TW
                // squares give 9. The start square counts as a double-word square.
                word_multiplier = word_multiplier * 2;
            }
            else if (my_bonus == BonusValue.TW_BONUS) {
                word_multiplier = word_multiplier * 3;
            }
            // The word factor was already applied for this square, so a wildcard placed on a DW or
            // TW square still multiplies the word even though its own letter adds 0.
            if (!inputWord.getWildCardPositions().contains(i)) {
                // For a w on a DL square this adds 2 × 4 = 8.
                letter_sum = letter_sum + (my_letter_multiplier * getLetterValue(inWord.charAt(i)));
            }
        }

        // For example, a letter sum of 15 with two DW squares gives 15 × 4 = 60.
        int total_value = letter_sum * word_multiplier;

        // check if there should be bingo bonus
        if (first_word && (inputWord.mNumRackChars >= 7)) total_value = total_value + bingo_value;

        // With the bingo condition met, that 60 becomes 110, since the 50 comes after
        // multiplication.
        return(total_value);
    }
}
