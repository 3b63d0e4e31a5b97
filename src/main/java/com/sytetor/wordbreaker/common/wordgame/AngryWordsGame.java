/*
 * Scores words for a 15-by-15 board game. getWordValue walks each letter of a Word, gets its base
 * points from getLetterValue and applies the bonus the Word reports for that position, then adds a
 * fixed bonus for large rack plays. Letter values come from seven groups of lowercase characters,
 * so lookups only work because getWordValue lowers the word first. mGameBoard and
 * tile_distribution are public tables of bonus squares and tile counts; the scoring here reads
 * bonuses through Word.getBonus, not from mGameBoard. Every member is static, so no per-instance
 * state is involved.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class AngryWordsGame extends WordGame {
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

    //                                      A  B  C  D  E   F  G  H  I  J  K  L  M  N  O  P  Q  R  S  T  U  V  W  X  Y  Z  _
    public static int[] tile_distribution = {9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1, 2};

    /**
     * Each group lists the lowercase letters worth that many points. Across the seven groups,
     * every letter a to z appears exactly once, and any other character, uppercase included,
     * scores 0 in getLetterValue.
     */
    private static char[] one_value = {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
    private static char[] two_value = {'d', 'g'};
    private static char[] three_value = {'b', 'c','m', 'p'};
    private static char[] four_value = {'f', 'h', 'v', 'w', 'y'};
    private static char[] five_value = {'k'};
    private static char[] eight_value = {'j', 'x'};
    private static char[] ten_value = {'q', 'z'};
    /**
     * Flat bonus added after the word multipliers, so a bingo on a double-word square still earns
     * 40, not 80.
     */
    private static int bingo_value = 40;

    /**
     * Returns the base points for one character by testing the value groups from lowest to
     * highest. For example, 'k' misses the 1 to 4 groups and hits five_value, giving 5, while 'K'
     * or '?' match no group and give 0.
     */
    public static int getLetterValue(char ch) {
        int value = isValueInArray(ch, one_value) ? 1 :
                    isValueInArray(ch, two_value) ? 2 :
                    isValueInArray(ch, three_value) ? 3 :
                    isValueInArray(ch, four_value) ? 4 :
                    isValueInArray(ch, five_value) ? 5 :
                    isValueInArray(ch, eight_value) ? 8 :
                    isValueInArray(ch, ten_value) ? 10 : 0;
        return value;
    }

    /**
     * Computes a word's score. Each base letter value is multiplied by its position's letter
     * multiplier, the sum is multiplied by the product of all word multipliers, and bingo_value is
     * added when considerSpecialBonuses is set and at least seven rack tiles were played. Example:
     * 'cat' with c on a DL square and t on a DW square gives 3*2 + 1 + 1 = 8, doubled to 16.
     */
    public static int getWordValue(Word word, boolean considerSpecialBonuses) {
        // Lowercasing is required because the value groups hold only lowercase letters; an
        // uppercase letter would score 0.
        String w = word.mWord.toLowerCase();
        int wTotal = 0;
        int wLetterMultiplier = 1;
        int wWordMultipliers = 1;
        // The bingo test counts rack tiles, not word length, so an eight-letter word that reuses
        // board tiles and takes only four from the rack gets no bonus.
        int wWordSize = word.mNumRackChars;  // Number of tiles played from the rack
        for (int i = 0; i < w.length(); i++) {  // For each letter in current word
            char ch = w.charAt(i);
            BonusValue currentBonus = word.getBonus(i);

            // Every branch assigns wLetterMultiplier, so a letter bonus never carries over to the
            // next letter.
            if (currentBonus == BonusValue.DL_BONUS) {
                wLetterMultiplier = 2;
            }
            else if (currentBonus == BonusValue.TL_BONUS) {
                wLetterMultiplier = 3;
            }
            else {
                // Word bonuses compound: a word covering one DW and one TW square gets a
                // multiplier of 2*3 = 6. NO_BONUS and START_NO_BONUS fall through here without
                // changing either multiplier.
                wLetterMultiplier = 1;
                if (currentBonus == BonusValue.DW_BONUS) {
                    wWordMultipliers *= 2;
                } else if (currentBonus == BonusValue.TW_BONUS) {
                    wWordMultipliers *= 3;
                }
            }
            // If the letter is NOT a wild card
            if (!word.getWildCardPositions().contains(i)) {
                // Wild-card positions add no letter points, but any word multiplier from their
                // square has already been counted above.
                wTotal += (getLetterValue(ch) * wLetterMultiplier);
            }
        }
        // The word multiplier is applied once to the whole letter sum after the loop, so where the
        // word squares fall along the word doesn't change the result.
        wTotal *= wWordMultipliers;

        // Add Bingo bonus if needed
        if (considerSpecialBonuses && wWordSize >= 7) {
            // Added after multiplication, so the bingo itself is never doubled or tripled.
            wTotal += bingo_value;
        }
        return wTotal;
    }
}
