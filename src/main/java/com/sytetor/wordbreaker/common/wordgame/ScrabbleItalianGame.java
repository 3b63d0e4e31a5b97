/*
 * Scores word plays for this game variant. getWordValue walks a Word one letter at a time and
 * reads the bonus square under each letter from the Word. It adds each non-wildcard letter's
 * points from getLetterValue, times any letter multiplier, then applies the product of all word
 * multipliers and an optional fixed bonus. getLetterValue finds a letter's points by checking the
 * private lowercase tables in order, from the 1-point table upward. Both scoring methods are
 * static, so no instance is needed; the constructor only hands this class's letter set to the
 * inherited mLetters.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * mGameBoard is a public, non-final, static 15 by 15 table of BonusValue whose centre entry is
 * START_NO_BONUS; because it is static, any change made through this field is seen by all code
 * using the class, not just one game.
 */
public class ScrabbleItalianGame extends WordGame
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
    public static int[] tile_distribution = {14, 3, 6, 3, 11, 3, 2, 2, 12, 5, 5, 5, 15, 3, 1, 6, 6, 6, 5, 3, 2, 2 };

    // the letters that are worth 1 point
    private static char[] one_value =
            { 'a', 'e', 'i', 'o' };

    // the letters that are worth 2 points
    private static char[] two_value =
            { 'c', 'r', 's', 't'};

    // the letters that are worth 3 points
    private static char[] three_value =
            { 'l', 'm', 'n', 'u' };

    // the letters that are worth 4 points
    private static char[] four_value =
            { 'n' };

    // the letters that are worth 5 points
    private static char[] five_value =
        { 'b', 'd', 'f', 'p', 'v' };

    // the letters that are worth 8 points
    private static char[] eight_value =
        { 'g', 'h', 'z' };

    // the letters that are worth 10 points
    private static char[] ten_value =
            { 'q' };

    // You get 50 extra points for playing all your letters
    private static int bingo_value = 50;

    /**
     * Java runs field initializers before the constructor body, so tile_letters, though declared
     * below, is already filled when it is assigned here.
     */
    public ScrabbleItalianGame()
    {
        // mLetters ends up referring to the same array object as tile_letters, so a change through
        // either name is visible through the other.
        mLetters = tile_letters;
    }

    /**
     * Uppercase letters for this variant, held per instance; the scoring tables below are
     * lowercase, which is why getWordValue lowercases the word before looking letters up.
     */
    private char[] tile_letters = new char[] {'A','B','C','D','E','F','G','H','I','L','M','N','O','P','Q','R','S','T','U','V','Z'};



    /**
     * Returns the points for a single lowercase letter; any character found in no table, including
     * every uppercase letter, scores 0.
     */
    public static int getLetterValue(char letter)
    {
        // The chained conditions stop at the first table that contains the letter, so if a letter
        // were listed in two tables, the lower value would win.
        int wordLetterValue = isValueInArray(letter, one_value) ? 1 :
                isValueInArray(letter, two_value) ? 2 :
                        isValueInArray(letter, three_value) ? 3 :
                                isValueInArray(letter, four_value) ? 4 :
                                        isValueInArray(letter, five_value) ? 5 :
                                                isValueInArray(letter, eight_value) ? 8 :
                                                        isValueInArray(letter, ten_value) ? 10 : 0;

        return wordLetterValue;
    }

    /**
     * Relies on getBonus(i) giving the square under letter i and on getWildCardPositions holding
     * indices into mWord; an empty mWord adds no letter points, leaving only the possible fixed
     * bonus.
     */
    public static int getWordValue(Word word, boolean bingoBonus)
    {
        // wordScore collects the product of every word multiplier met along the word; one DW_BONUS
        // square and one TW_BONUS square give 2 * 3 = 6.
        int wordScore = 1;
        int i;
        int wordValue = 0;
        int letterMultiplier = 1;

        // we expect the word to always be lowercase
        String letterString = word.mWord.toLowerCase();

        for (i = 0; i < letterString.length(); i++)
        {
            BonusValue currentBonus = word.getBonus(i);
            // Recomputed on every pass, so DL_BONUS or TL_BONUS affects only the letter on that
            // square; every other bonus leaves the letter at 1x.
            letterMultiplier = currentBonus == BonusValue.DL_BONUS ? 2 :
                    currentBonus == BonusValue.TL_BONUS ? 3 : 1;

            // START_NO_BONUS doubles the whole word in the same way as DW_BONUS.
            if ((currentBonus == BonusValue.DW_BONUS) ||
                    (currentBonus == BonusValue.START_NO_BONUS))
            {
                wordScore *= 2;
            }
            else
                wordScore = currentBonus == BonusValue.TW_BONUS ? wordScore * 3 : wordScore;

            // A wildcard adds no points, but its square's word multiplier was already applied
            // above, so a wildcard on a DW_BONUS or TW_BONUS square still multiplies the word.
            if (!word.getWildCardPositions().contains(i))
                wordValue += (letterMultiplier * getLetterValue(letterString.charAt(i)));
        }

        // Example: "casa" with c on DL_BONUS and s on DW_BONUS sums 2*2 + 1 + 2 + 1 = 8, then 8 *
        // 2 = 16.
        wordValue *= wordScore;

        // The fixed bonus is added after the word multiplier, so it is never doubled or tripled;
        // the example above with bingoBonus true and mNumRackChars of 7 or more gives 16 + 50 =
        // 66.
        if (bingoBonus && word.mNumRackChars >= 7)
        {
            wordValue += bingo_value;
        }

        return wordValue;
    }

};
