/*
 * Scores word plays for this game variant using the same scheme as its sibling game classes, but
 * with its own letter tables and letter set, which includes the cedilla letter. getWordValue loops
 * over a Word and looks up each letter's bonus square through the Word. It sums non-wildcard
 * letter points from getLetterValue, each scaled by that square's letter multiplier, and
 * multiplies the total by the product of the word multipliers. It can then add a fixed bonus. The
 * private static value tables are checked from the 1-point table upward. The constructor only
 * points the inherited mLetters at this class's letter set.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * mGameBoard is public, static and non-final, a 15 by 15 BonusValue grid with START_NO_BONUS at
 * the centre; it is shared by all users of the class, so writing into it changes the layout for
 * every caller.
 */
public class ScrabblePortugueseGame extends WordGame
{
    // Here's a pictorial representation of the game board.
    //
    // 3 0 0 2 0 0 0 3 0 0 0 2 0 0 3
    // 0 1 0 0 0 3 0 0 0 3 0 0 0 1 0
    // 0 0 1 0 0 0 2 0 2 0 0 0 1 0 0
    // 2 0 0 1 0 0 0 2 0 0 0 1 0 0 2
    // 0 0 0 0 1 0 0 0 0 0 1 0 0 0 0
    // 0 3 0 0 0 3 0 0 0 3 0 0 0 3 0
    // 0 0 2 0 0 0 2 0 2 0 0 0 2 0 0
    // 3 0 0 2 0 0 0 X 0 0 0 2 0 0 3
    // 0 0 2 0 0 0 2 0 2 0 0 0 2 0 0
    // 0 3 0 0 0 3 0 0 0 3 0 0 0 3 0
    // 0 0 0 0 1 0 0 0 0 0 1 0 0 0 0
    // 2 0 0 1 0 0 0 2 0 0 0 1 0 0 2
    // 0 0 1 0 0 0 2 0 2 0 0 0 1 0 0
    // 0 1 0 0 0 3 0 0 0 3 0 0 0 1 0
    // 3 0 0 2 0 0 0 3 0 0 0 2 0 0 3

    public static BonusValue[][] mGameBoard =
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
                    {BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS}};

    // The number of letter tiles for each letter in the alphabet
    public static int[] tile_distribution = {14, 3, 4, 2, 5, 11, 2, 2, 2, 10, 2, 5, 6, 4, 10, 4, 1, 6, 8, 5, 7, 2, 1, 1, 3 };

    // the letters that are worth 1 point
    private static char[] one_value =
            { 'a', 'e', 'i', 'm', 'o', 'r', 's', 't', 'u'};

    // the letters that are worth 2 points
    private static char[] two_value =
            { 'c', 'd', 'l', 'p'};

    // the letters that are worth 3 points
    private static char[] three_value =
            { 'b', '\u00e7', '|', 'n' };

    // the letters that are worth 4 points
    private static char[] four_value =
            { 'f', 'g', 'h', 'v' };

    // the letters that are worth 5 points
    private static char[] five_value =
            { 'j' };

    // the letters that are worth 6 points
    private static char[] six_value =
            { 'q' };

    // the letters that are worth 8 points
    private static char[] eight_value =
            { 'x', 'z' };

    // You get 50 extra points for playing all your letters
    private static int bingo_value = 50;

    /**
     * Field initializers run before this body, so tile_letters is already built even though its
     * declaration appears after the constructor.
     */
    public ScrabblePortugueseGame()
    {
        // This assignment shares the array rather than copying it, so mLetters and tile_letters
        // name the same array.
        mLetters = tile_letters;
    }

    /**
     * Uppercase letter set; getWordValue lowercases words, and toLowerCase maps the uppercase
     * cedilla letter here to the lowercase one in the 3-point table.
     */
    private char[] tile_letters = new char[] {'A','B','C','\u00c7','D','E','F','G','H','I','J','L','M','N','O','P','Q','R','S','T','U','V','X','Z'};



    /**
     * Gives the points for one lowercase character; there is no 10-point table here, so 8 is the
     * top value and anything matched by no table scores 0.
     */
    public static int getLetterValue(char letter)
    {
        // Evaluation stops at the first table that holds the letter, so the lowest listed value is
        // the one returned.
        int wordLetterValue = isValueInArray(letter, one_value) ? 1 :
                              isValueInArray(letter, two_value) ? 2 :
                              isValueInArray(letter, three_value) ? 3 :
                              isValueInArray(letter, four_value) ? 4 :
                              isValueInArray(letter, five_value) ? 5 :
                              isValueInArray(letter, six_value) ? 6 :
                              isValueInArray(letter, eight_value) ? 8 : 0;

        return wordLetterValue;
    }

    /**
     * Needs getBonus(i) to report the square under character i and getWildCardPositions to use the
     * same indices; with an empty mWord the letter total is 0 and only the fixed bonus can apply.
     */
    public static int getWordValue(Word word, boolean bingoBonus)
    {
        // Starts at 1 so it can hold a running product of word multipliers; two DW_BONUS squares
        // make it 2 * 2 = 4.
        int wordScore = 1;
        int i;
        int wordValue = 0;
        int letterMultiplier = 1;

        // we expect the word to always be lowercase
        String letterString = word.mWord.toLowerCase();

        for (i = 0; i < letterString.length(); i++)
        {
            BonusValue currentBonus = word.getBonus(i);
            // Reset each iteration, so a DL_BONUS or TL_BONUS square scales only its own letter,
            // never the whole word.
            letterMultiplier = currentBonus == BonusValue.DL_BONUS ? 2 :
                    currentBonus == BonusValue.TL_BONUS ? 3 : 1;

            // START_NO_BONUS is treated exactly like DW_BONUS and doubles the word.
            if ((currentBonus == BonusValue.DW_BONUS) ||
                 (currentBonus == BonusValue.START_NO_BONUS))
            {
                wordScore *= 2;
            }
            else
                wordScore = currentBonus == BonusValue.TW_BONUS ? wordScore * 3 : wordScore;

            // Wildcard positions contribute no letter points, yet their square's word multiplier
            // has already been folded into wordScore above.
            if (!word.getWildCardPositions().contains(i))
                wordValue += (letterMultiplier * getLetterValue(letterString.charAt(i)));
        }

        // Example: "mar" with m on TL_BONUS and r on TW_BONUS sums 1*3 + 1 + 1 = 5, then 5 * 3 =
        // 15.
        wordValue *= wordScore;

        // Added after multiplying, so the bonus stays a flat 50; in the example, bingoBonus true
        // with mNumRackChars of 7 or more gives 15 + 50 = 65, while bingoBonus false leaves 15.
        if (bingoBonus && word.mNumRackChars >= 7)
        {
            wordValue += bingo_value;
        }

        return wordValue;
    }

}
