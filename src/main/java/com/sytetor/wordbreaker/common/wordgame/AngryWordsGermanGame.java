/*
 * Scores words for a German-letter variant of the same 15-by-15 board. getWordValue lowercases a
 * Word, sums per-letter points from getLetterValue with each position's letter bonus, multiplies
 * by the compounded word bonuses and adds a bingo bonus for seven or more rack tiles. The value
 * groups include the umlauts ä, ö and ü. Separately from these static scoring members, each
 * instance replaces the inherited mLetters with a tile order that puts each umlaut after its base
 * letter, and getSupportsUmlauts returns an instance flag set to true.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class AngryWordsGermanGame extends WordGame {

    // Define the game board bonus space values
    public static BonusValue[][] mGameBoard = {
            // 0
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
            // 1
            {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
            // 2
            {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
            // 3
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
            // 4
            {BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
            // 5
            {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
            // 6
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
            // 7
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
            // 8
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
            // 9
            {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
            // 10
            {BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
            // 11
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
            // 12
            {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
            // 13
            {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
            // 14
            {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS}};

    /**
     * Per-tile counts listed by position; unlike the English table, no letter labels mark which
     * count belongs to which tile.
     */
    public static int[] tile_distribution = {5, 1, 2, 2, 4, 15, 2, 3, 4, 6, 1, 2, 3, 4, 9, 3, 1, 1, 1, 6, 7, 6, 6, 1, 1, 1, 1, 1, 1, 2};

    /**
     * The groups are lowercase and are checked from the lowest value up. Each letter a to z
     * appears in exactly one group, ä and ü score 6, ö scores 8, and a character found in no group
     * scores 0.
     */
    private static char[] one_value = {'a', 'd', 'e', 'i', 'n', 'r', 's', 't', 'u'};
    private static char[] two_value = {'g', 'h', 'l', 'o'};
    private static char[] three_value = {'b', 'm', 'w', 'z'};
    private static char[] four_value = {'c', 'f', 'k', 'p'};
    private static char[] six_value = {'j', 'v', 'ä', '}', 'ü', '\u0080'};
    private static char[] eight_value = {'x', 'ö', '~'};
    private static char[] ten_value = {'q', 'y'};
    /**
     * Added after the word multiplier, so it is never doubled or tripled.
     */
    private static int bingo_value = 40;

    // The tiles are in this order (A,Ä,B,C,D,...) rather than in an ASCII order.
    private char[] tile_letters = {'A','Ä','B','C','D','E','F','G','H','I','J','K','L','M','N','O','Ö','P','Q','R','S','T','U','Ü','V','W','X','Y','Z'};
    /**
     * Instance field read by getSupportsUmlauts; nothing in this class changes it after
     * initialisation.
     */
    private boolean mSupportsUmlauts = true;

    /**
     * Runs after super(), so whatever the base constructor left in mLetters is replaced by the
     * 29-letter German order.
     */
    public AngryWordsGermanGame() {
        super();
        mLetters = tile_letters;
    }

    /**
     * Same lookup as the English game, but with a six-point group and no five-point group. For
     * example, 'ü' misses the 1 to 4 groups and returns 6, while uppercase 'Ü' returns 0 because
     * only lowercase is listed.
     */
    public static int getLetterValue(char ch) {
        int value = isValueInArray(ch, one_value) ? 1 :
                isValueInArray(ch, two_value) ? 2 :
                isValueInArray(ch, three_value) ? 3 :
                isValueInArray(ch, four_value) ? 4 :
                isValueInArray(ch, six_value) ? 6 :
                isValueInArray(ch, eight_value) ? 8 :
                        isValueInArray(ch, ten_value) ? 10 : 0;
        return value;
    }
    /**
     * Scores a word with this class's letter values. Because getLetterValue is static, the call
     * inside resolves to this class's version at compile time. Example: 'öl' with ö on a TL square
     * and l on a DW square gives 8*3 + 2 = 26, doubled to 52.
     */
    public static int getWordValue(Word word, boolean considerSpecialBonuses) {
        // toLowerCase turns Ä, Ö and Ü into ä, ö and ü, so they match the umlaut entries in the
        // value groups.
        String w = word.mWord.toLowerCase();
        int wTotal = 0;
        int wLetterMultiplier = 1;
        int wWordMultipliers = 1;
        // The bingo test uses this rack count, not the word's length.
        int wWordSize = word.mNumRackChars;  // Number of tiles played from the rack
        for (int i = 0; i < w.length(); i++) {  // For each letter in current word
            char ch = w.charAt(i);
            BonusValue currentBonus = word.getBonus(i);

            // Every branch assigns wLetterMultiplier, so a DL or TL bonus affects only its own
            // letter.
            if (currentBonus == BonusValue.DL_BONUS) {
                wLetterMultiplier = 2;
            }
            else if (currentBonus == BonusValue.TL_BONUS) {
                wLetterMultiplier = 3;
            }
            else {
                // Word bonuses compound: two DW squares in one word give 2*2 = 4.
                wLetterMultiplier = 1;
                if (currentBonus == BonusValue.DW_BONUS) {
                    wWordMultipliers *= 2;
                } else if (currentBonus == BonusValue.TW_BONUS) {
                    wWordMultipliers *= 3;
                }
            }
            // If the letter is NOT a wild card
            if (!word.getWildCardPositions().contains(i)) {
                // Wild cards score no letter points, but their square's word multiplier still
                // counts.
                wTotal += (getLetterValue(ch) * wLetterMultiplier);
            }
        }
        // Applied once to the full letter sum after the loop.
        wTotal *= wWordMultipliers;

        // Add Bingo bonus if needed
        if (considerSpecialBonuses && wWordSize >= 7) {
            // Added after multiplication, so the bingo is never multiplied.
            wTotal += bingo_value;
        }
        return wTotal;
    }

    /**
     * Returns the instance flag, which starts true and is never changed here.
     */
    @Override
    public boolean getSupportsUmlauts() {
        return mSupportsUmlauts;
    }
}
