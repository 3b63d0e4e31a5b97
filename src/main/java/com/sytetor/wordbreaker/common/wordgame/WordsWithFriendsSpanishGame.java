/*
 * Scores words for a Spanish-letter variant: it holds a 15×15 board of square bonuses, per-letter
 * point values split into groups by value, a tile count list and the letters the game offers.
 * getLetterValue looks a lowercase character up in those groups, and getWordValue adds up those
 * values using each position's bonus taken from the Word. The constructor puts the letter set into
 * the inherited mLetters field, and getSupportsEnye reports that this variant has the Ñ tile.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordsWithFriendsSpanishGame extends WordGame {
    /**
     * Bonus square for each board cell, indexed as [row][column]; the board is symmetric, and the
     * center cell [7][7] is the start square, which gives no multiplier.
     */
    public static BonusValue [][] mGameBoard = {
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.TW_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.TL_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.START_NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.TL_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.TW_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.DL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
            {BonusValue.NO_BONUS,   BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.TL_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.TW_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS,    BonusValue.NO_BONUS},
    };
    /**
     * Public count of tiles for each letter slot, read as a static table rather than through an
     * instance.
     */
    static public int [] tile_distribution = {12,2,5,5,11,1,2,5,6,1,7,2,5,1,9,2,1,6,5,5,5,1,1,1,1,2};

    /**
     * Never reassigned, so getSupportsEnye always returns true for this game.
     */
    private boolean mSupportsEnye = true;

    //Define Spanish values here
    private static char [] one_value = {'a','e','i','l','n','o','r','s','t'};
    private static char [] two_value = {'c','d','u'};
    private static char [] three_value = {'b','g','m','p'};
    private static char [] four_value = {'f','h','v'};
    private static char [] five_value = {'q','y'};
    private static char [] eight_value = {'j','ñ','{'};
    private static char [] ten_value = {'x','z'};

    /**
     * Flat points added after word multipliers when a play uses seven or more rack tiles.
     */
    private static int bingo_value = 35;

    /**
     * Uppercase letter set given to mLetters in the constructor; it includes Ñ and leaves out K
     * and W, which also appear in none of the value groups below and so would score 0.
     */
    private char [] tile_letters = {'A','B','C','D','E','F','G','H','I','J','L','M','N','Ñ','O','P','Q','R','S','T','U','V','X','Y','Z'};

    /**
     * Checks the groups in order from 1 to 10 points and returns the first match; a character in
     * no group, including any uppercase letter, scores 0, so callers must lowercase first.
     */
    public static int getLetterValue(char letter) {
        return isValueInArray(letter, one_value) ? 1 :
                isValueInArray(letter, two_value) ? 2 :
                isValueInArray(letter, three_value) ? 3 :
                        isValueInArray(letter, four_value) ? 4 :
                                isValueInArray(letter, five_value) ? 5 :
                                        isValueInArray(letter, eight_value) ? 8 :
                                                isValueInArray(letter, ten_value) ? 10 : 0;
    }

    /**
     * Letter bonuses (DL ×2, TL ×3) multiply only their own tile, while word bonuses (DW ×2, TW
     * ×3) build up into one factor that is applied to the whole sum at the end. Example: "sol"
     * with s on DL and o on DW gives 2+1+1 = 4, times 2 = 8, plus 35 if the bingo is included and
     * mNumRackChars is 7 or more, for 43.
     */
    public static int getWordValue(Word word_data, boolean include_bingo_bonus) {
        // Lowercasing is needed because getLetterValue matches only lowercase characters.
        String word = word_data.mWord.toLowerCase();
        BonusValue bonus;
        Integer word_mult,letter_mult;

        int sum = 0;
        // Starts at 1 and is multiplied by each DW or TW met, so two DW squares give ×4 and a DW
        // plus a TW give ×6.
        word_mult = 1;
        for (int i = 0; i < word.length(); i++) {
            letter_mult = 1;
            // NO_BONUS and START_NO_BONUS match no branch below and leave both multipliers at 1.
            bonus = word_data.getBonus(i);
            if(bonus == BonusValue.DL_BONUS) {
                letter_mult = 2;
            }
            else if(bonus == BonusValue.TL_BONUS) {
                letter_mult = 3;
            }
            else if(bonus == BonusValue.DW_BONUS) {
                // The word multiplier is updated before the wildcard check, so a wildcard sitting
                // on DW or TW still multiplies the word even though its own letter adds nothing.
                word_mult *= 2;
            }
            else if(bonus == BonusValue.TW_BONUS) {
                word_mult *= 3;
            }
            // Positions listed as wildcards add 0 points whatever letter they show.
            if(!word_data.getWildCardPositions().contains(i)) {
                sum  += getLetterValue(word.charAt(i))*letter_mult;
            }
        }
        // Applied once after the loop so that letter bonuses are counted before the word is
        // multiplied.
        sum *= word_mult;
        // The bingo is added after multiplication, so word bonuses never scale it.
        if(include_bingo_bonus && word_data.mNumRackChars>=7) {
            sum += bingo_value;
        }
        return sum;
    }

    /**
     * Lets shared code ask whether the Ñ tile is in play without knowing the concrete game.
     */
    @Override
    public boolean getSupportsEnye() {
        return mSupportsEnye;
    }

    /**
     * The constructor replaces the inherited letter set with this game's Spanish letters after the
     * parent constructor runs.
     */
    public WordsWithFriendsSpanishGame() {
        super();
        mLetters = tile_letters;
    }
}
