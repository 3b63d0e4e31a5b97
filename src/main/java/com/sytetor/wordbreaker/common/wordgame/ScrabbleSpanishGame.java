/*
 * Holds the board layout, tile counts, letter scores and scoring rule for a Spanish-alphabet
 * variant of the game. getWordValue walks the word letter by letter and asks the Word for the
 * bonus at each position. Letter bonuses scale only that letter, while word bonuses pile up into
 * one multiplier applied to the summed letters. A flat bonus is added afterwards when seven or
 * more rack tiles were used. getLetterValue maps each letter to its point group, and the
 * constructor puts this variant's tile alphabet into the inherited mLetters field.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ScrabbleSpanishGame extends WordGame {
    /**
     * 15x15 grid of square bonuses, indexed [row][column]. The centre [7][7] is START_NO_BONUS,
     * which getWordValue in this class scores as a double-word square. The array is public, static
     * and mutable, so a write to it changes the board for every instance.
     */
    public static BonusValue mGameBoard[][] = {
        {BonusValue.TW_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.DL_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.TW_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.DL_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
        {BonusValue.NO_BONUS,  BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
        {BonusValue.TW_BONUS,  BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
    };


    /**
     * Number of tiles per letter, in the same order as tile_letters, with one extra final entry
     * for the blank. The entries add up to 97 tiles, 2 of them blanks. Adding or removing a letter
     * here means adjusting tile_letters in step, or the two arrays stop lining up.
     */
    public static int[] tile_distribution = { 
            12,  //a = 1 pt
            2,  //b = 3 pts
            4,  //c = 3 pts
            5,  //d = 2 pts
            12,  //e = 1 pt
            1,  //f = 4 pts
            2,  //g = 2 pts
            2,  //h = 4 pts
            6,  //i = 1 pt
            1,  //j = 8 pts
            4,  //l = 1 pt
            2,  //m = 3 pts
            5,  //n = 1 pt
            1,  //\u00f1 = 8 pts
            9,  //o = 1 pt
            2,  //p = 3 pts
            1,  //q = 5 pts
            5,  //r = 1 pt
            6,  //s = 1 pt
            4,  //t = 1 pt
            5,  //u = 1 pt
            1,  //v = 4 pts
            1,  //x = 8 pts
            1,  //y = 4 pt
            1,  //z = 10 pts
            2   //_ = 0 pts
        };


    /**
     * Point groups, held in lowercase because getWordValue lowercases the word before looking
     * letters up. getLetterValue checks the groups from lowest to highest value, and the first
     * group that holds the letter decides its score.
     */
    private static char[] one_value = {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
    private static char[] two_value = {'d', 'g'};
    private static char[] three_value = {'b', 'c', 'm', 'p'};
    private static char[] four_value = {'f', 'h', 'v', 'y'};
    private static char[] five_value = {'q'};
    /**
     * 0x00F1 is lowercase ñ, which is what the uppercase Ñ (0x00D1) in tile_letters becomes after
     * toLowerCase, so Ñ tiles score 8.
     */
    private static char[] eight_value = {'j', 0x00F1, 0x007B, 'x'};
    private static char[] ten_value = {'z'};

    /**
     * Flat bonus added after the word multiplier, so it is never doubled or tripled.
     */
    private static int bingo_value = 50;

    /**
     * Uppercase tile alphabet for this variant: no K or W, and Ñ placed right after N. The
     * constructor hands it to the inherited mLetters field.
     */
    private char[] tile_letters= { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', (char)0x00D1, 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z'};


    /**
     * Never changed after construction, so getSupportsEnye always reports true for this variant.
     */
    private boolean mSupportsEnye = true;
    @Override
    public boolean getSupportsEnye() { return mSupportsEnye; }


    /**
     * Assigns this variant's alphabet to mLetters, so inherited code that reads mLetters sees the
     * Spanish tile set.
     */
    public ScrabbleSpanishGame(){
        mLetters = tile_letters;
        return;
    }


    /**
     * Tries the groups in ascending order and returns on the first match. For example, 'z' falls
     * through every earlier check and returns 10 from ten_value.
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
        if (isValueInArray(letter, eight_value)) {
            return 8;
        }
        if (isValueInArray(letter, ten_value)) {
            return 10;
        }
        // Anything in no group scores 0, for example the blank '_', uppercase letters passed in
        // directly, or 'k' and 'w', which this alphabet lacks.
        return 0;
    }


    /**
     * Scores a placed word from per-position bonuses reported by the Word. For example, "casa"
     * with c on a DL square and the first s on a DW square gives letters 3*2 + 1 + 1 + 1 = 9, then
     * times 2 = 18. No bingo is added, since fewer than seven rack tiles were used.
     */
    public static int getWordValue(Word word, boolean includeBingo) {
        // Lowercasing lets uppercase input, including Ñ, match the lowercase point groups.
        String w = word.mWord.toLowerCase();
        int char_mult = 1;
        int word_mult = 1;
        int value = 0;

        // Count of tiles taken from the rack; it is used only for the bingo test.
        int rack_word_length = word.mNumRackChars;

        for (int i = 0; i < w.length(); i++) {
            // Reset for each letter, so a DL or TL bonus affects only its own square. word_mult is
            // not reset and compounds: two DW squares give 4, and DW plus TW gives 6.
            char_mult = 1;
            BonusValue b = word.getBonus(i);
            if (b == BonusValue.DL_BONUS){
                char_mult = 2;
            } else if (b == BonusValue.TL_BONUS){
                char_mult = 3;
            } else if ((b == BonusValue.DW_BONUS) || (b == BonusValue.START_NO_BONUS)) {
                word_mult = word_mult * 2;
            } else if (b == BonusValue.TW_BONUS){
                word_mult = word_mult * 3;
            }

            // A wildcard letter scores 0 even on a letter-bonus square. Its square's word bonus
            // was already applied above, so it still multiplies the rest of the word.
            int val = word.getWildCardPositions().contains(i) ? 0 : getLetterValue(w.charAt(i));
            value = value + char_mult * val;
        }

        // Applied once, after all letters are summed, so word bonuses also multiply the
        // letter-bonus points.
        value = word_mult * value;

        // Needs both includeBingo and at least seven rack tiles. For example, 18 becomes 68.
        if (includeBingo && rack_word_length >= 7){
            value = value + bingo_value;
        }
        return value;
    }
}
