/*
 * Scores words on a 15-by-15 board of bonus squares, using a letter table with a six-point tier
 * and several characters given by numeric code. getWordValue lowercases the Word, takes each
 * position's bonus from the Word and prices letters through getLetterValue. It applies letter
 * multipliers per position, then word multipliers to the sum, and adds the bingo last. Scoring is
 * static and shared by all callers. An instance only hands the inherited mLetters field its tile
 * list and reports umlaut support.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordfeudGermanGame extends WordGame {
    /**
     * Layout indexed as [row][column], 15 rows of 15 squares, with START_NO_BONUS at row 7, column
     * 7. No scoring branch matches START_NO_BONUS, so the centre scores as a plain square. The
     * array is public, static and writable, so any edit changes scoring for every caller.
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
     * Tile counts, 30 entries; neither scoring method reads it, so editing it does not change any
     * word value.
     */
    public static int tile_distribution[] = {5, 1,2,2,5,14,2,3,4, 6,1,2,3,4,9,3,1,1, 1,6,7,6,6,1,1,1, 1,1,1,2};

    /**
     * Point tiers: each array holds the characters worth the value in its name. getLetterValue
     * tries them from one_value upward, so a character in two arrays takes the lower value.
     */
    private static char one_value[] = {'a','d','e','i','n','r','s','t','u'};
    private static char two_value[] = {'g','h','l','o'};
    private static char three_value[] = {'b','m','w','z'};
    private static char four_value[] = {'c','f','k'};
    private static char five_value[] = {'p'};
    /**
     * Entries written as (char) codes are compared exactly as given. getWordValue applies
     * toLowerCase before the lookup, so an entry only scores if it is in the form toLowerCase
     * produces.
     */
    private static char six_value[] = {'j','v',(char)228, (char)125, (char)252, (char)128};
    private static char eight_value[] = {'x',(char)246, (char)126};
    private static char ten_value[] = {'q','y'};
    /**
     * Added after word multipliers and never multiplied: a 9-point word on one DW square with a
     * bingo gives 9 × 2 + 40 = 58.
     */
    private static int bingo_value = 40;
    /**
     * Uppercase tile list, 29 entries, with three characters given by code placed after A, O and
     * U. The constructor hands over this array itself, so a change through mLetters or
     * tile_letters shows through both.
     */
    private char tile_letters[] = { 'A', (char)196, 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', (char)214, 'P', 'Q', 'R', 'S', 'T', 'U', (char)220, 'V', 'W', 'X', 'Y', 'Z' };
    /**
     * Set to true here and assigned nowhere else in this class, so getSupportsUmlauts reports true
     * for every instance.
     */
    private boolean mSupportsUmlauts = true;

    /**
     * Returns the value of the first tier array that holds the character, trying 1, 2, 3, 4, 5, 6,
     * 8 and then 10. A character found in none of them scores 0, so callers pass lowercase, as
     * getWordValue does.
     */
    public static int getLetterValue(char letter_to_test) {
        return isValueInArray(letter_to_test, one_value) ? 1 :
                isValueInArray(letter_to_test, two_value) ? 2 :
                        isValueInArray(letter_to_test, three_value) ? 3 :
                                isValueInArray(letter_to_test, four_value) ? 4 :
                                        isValueInArray(letter_to_test, five_value) ? 5 :
                                                isValueInArray(letter_to_test, six_value) ? 6 :
                                                        isValueInArray(letter_to_test, eight_value) ? 8 :
                                                                isValueInArray(letter_to_test, ten_value) ? 10 : 0;
    }

    /**
     * Relies on word.getBonus(i) covering every index of mWord and on getWildCardPositions()
     * listing blank positions. Example: "hund" with h on TL and d on DW gives 2 × 3 + 1 + 1 + 1 =
     * 9, then 9 × 2 = 18. With bingo_eligible true and at least seven rack tiles, it returns 58.
     */
    public static int getWordValue(Word word, boolean bingo_eligible) {
        // Lowercased because the tier arrays hold lowercase forms; uppercase input would otherwise
        // fall through to 0.
        String letters = word.mWord.toLowerCase();
        int total = 0;
        int word_multiplier = 1;
        int letter_multiplier;

        for(int i=0; i<letters.length(); i++) {
            // A letter bonus covers one position only, so it resets each pass, while
            // word_multiplier accumulates across the loop.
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

            // A blank adds no letter points, but its square's word bonus was already applied
            // above, so a blank on TW still triples the word.
            if(!word.getWildCardPositions().contains(i)) {
                total += getLetterValue(letters.charAt(i)) * letter_multiplier;
            }
        }

        // Applied to the full sum, so a TL letter inside a DW word counts six times its value.
        total *= word_multiplier;

        // Either a false flag or fewer than seven rack tiles leaves the total without the bingo.
        if(bingo_eligible && word.mNumRackChars >= 7) {
            total += bingo_value;
        }

        return total;
    }

    /**
     * Gives the inherited mLetters field this game's tile list, so code that reads mLetters sees
     * these 29 characters.
     */
    public WordfeudGermanGame() {
        mLetters = tile_letters;
    }

    /**
     * Reports the fixed mSupportsUmlauts value; this class never changes it.
     */
    @Override
    public boolean getSupportsUmlauts() {
        return mSupportsUmlauts;
    }
}
