/*
 * Scores words for the German game. It uses the same board layout and the same scoring steps as
 * ScrabbleGame, but with its own tile counts and letter tables and with a letter set that includes
 * umlauts. The constructor gives the inherited mLetters field the uppercase umlaut letter set, and
 * getSupportsUmlauts reports that umlauts are in play. getWordValue lowercases the word, applies
 * letter and word bonuses for each index that the Word reports, skips wildcards, and adds the
 * bingo bonus for moves using seven or more rack tiles.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ScrabbleGermanGame extends WordGame {
    /**
     * The same 15 by 15 layout as ScrabbleGame's board, with START_NO_BONUS at [7][7]; it is
     * public, static and mutable, so a change to it is shared by every user.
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
     * Holds 30 counts that add up to 102 tiles; the order of the entries must match the letter
     * order used by whatever code reads them.
     */
    public static int tile_distribution[] =
        {5,1,2,2,4,15,2,3,4,6,1,2,3,4,9,3,1,1,1,6,7,6,6,1,1,1,1,1,1,2};

    /**
     * Uppercase tile letters in alphabetical order, with each umlaut placed right after its base
     * vowel (Ä after A, Ö after O, Ü after U). They are written as Unicode escapes, so the source
     * file encoding does not affect them. Unlike the static tables, this is an instance field, and
     * the constructor hands it to mLetters.
     */
    private char tile_letters[] =
        {'A','\u00c4','B','C','D','E','F','G','H','I','J','K','L','M','N',
         'O','\u00d6','P','Q','R','S','T','U','\u00dc','V','W','X','Y','Z'};

    /**
     * Set to true and never changed here, so getSupportsUmlauts always returns true for this game.
     */
    private boolean mSupportsUmlauts = true;

    /**
     * Points the inherited mLetters at this game's letter set, which includes the umlauts.
     */
    public ScrabbleGermanGame() {
        mLetters = tile_letters;
    }

    // Scores
    //		 E R N S I U T A D
    private static char [] one_value =
        {'a','d','e','i','n','r','s','t','u'};
    //       H G L O
    private static char [] two_value =
        {'g','h','l','o'};
    //        B M W Z
    private static char [] three_value =
        {'b','m','w','z'};
    //        F K P C
    private static char [] four_value =
        {'c','f','k','p'};
    /**
     * Among its entries are lowercase j, v, ä and ü, each worth 6.
     */
    private static char [] six_value =
        {'j','v','\u00e4','}','\u00fc','\u0080'};
    /**
     * Among its entries are x and ö, each worth 8.
     */
    private static char [] eight_value =
        {'x','\u00f6','~'};
    //        Q Y
    private static char [] ten_value =
        {'q','y'};

    private static int bingo_value = 50;

    @Override
    public boolean getSupportsUmlauts() { return mSupportsUmlauts; }

    /**
     * The same first-match lookup as the English game, but over the German tables. The uppercase
     * tile letters are not listed, so 'Ä' scores 0 as it stands and scores 6 only after
     * toLowerCase turns it into 'ä'.
     */
    public static int getLetterValue(char letter) {
        if (isValueInArray(letter, one_value)) { return 1; }
        if (isValueInArray(letter, two_value)) { return 2; }
        if (isValueInArray(letter, three_value)) { return 3; }
        if (isValueInArray(letter, four_value)) { return 4; }
        if (isValueInArray(letter, six_value)) { return 6; }
        if (isValueInArray(letter, eight_value)) { return 8; }
        if (isValueInArray(letter, ten_value)) { return 10; }

        return 0;
    }

    /**
     * Follows the English scoring step for step but takes letter points from the German tables.
     * For example, "Bär" lowercases to "bär"; with TL under 'ä' it gives 3 + 6*3 + 1 = 22, and a
     * TW square under any of its letters would make that 66.
     */
    public static int getWordValue(Word word, boolean useBingo) {
        // Always compare using lowercase words to make the code easier
        String lc_word = word.mWord.toLowerCase();

        int word_value = 0;
        // Starts at 1 so that a word with no word bonus keeps its letter total unchanged.
        int word_multiplier = 1;

        for (int ii = 0; ii < lc_word.length(); ii++) {
            // Resets for each letter, so a letter bonus applies only to the letter on that square.
            int letter_multiplier = 1;

            BonusValue bonus_value = word.getBonus(ii);
            if (bonus_value == BonusValue.DL_BONUS) {
                letter_multiplier *= 2;
            } else if (bonus_value == BonusValue.TL_BONUS) {
                letter_multiplier *= 3;
            } else if ((bonus_value == BonusValue.DW_BONUS) ||
                       (bonus_value == BonusValue.START_NO_BONUS)) {
                // The centre start square counts as a double-word square.
                word_multiplier *= 2;
            } else if (bonus_value == BonusValue.TW_BONUS) {
                word_multiplier *= 3;
            }

            // A wildcard scores nothing even on a letter-bonus square, though any word bonus under
            // it was already applied above.
            if (!word.getWildCardPositions().contains(ii)) {
                // Names this class explicitly, so the German tables decide the letter points, and
                // an umlaut scores its German value.
                word_value += (letter_multiplier *
                               ScrabbleGermanGame.getLetterValue(lc_word.charAt(ii)));
            }
        }

        // The bingo is added after multiplying, so it is never doubled: 46 plus the bingo becomes
        // 96.
        word_value *= word_multiplier;
        // Only moves that use 7 or more rack tiles earn the 50 points.
        if ((useBingo == true) && (word.mNumRackChars >= 7)) {
            word_value += bingo_value;
        }

        return word_value;
    }
}
