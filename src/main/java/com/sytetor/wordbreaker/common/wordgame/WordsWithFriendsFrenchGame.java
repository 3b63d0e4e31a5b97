/*
 * Holds the bonus layouts of two boards, their tile counts and the letter scores for a word game,
 * and turns a placed word into a point total. Two static grids give the bonus of each square, one
 * 15 by 15 and one 11 by 11 fast-play grid, and two count arrays give how many tiles of each
 * letter each game uses. getWordValue walks the letters of a Word, reads each square's bonus
 * through the Word, prices letters with getLetterValue, applies letter bonuses per tile and word
 * bonuses to the whole sum, and may then add a fixed bingo bonus. Every member is static, so all
 * callers share one copy of each table, and since no array is final, a write into one is seen by
 * every reader.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Adds only static tables and static scoring helpers to WordGame, so nothing here depends on an
 * instance being created.
 */
public class WordsWithFriendsFrenchGame extends WordGame
{

    /**
     * Bonus grid for the 15 by 15 board: 15 inner arrays of 15 squares each. The layout mirrors
     * across the middle line and the middle square of each line, and START_NO_BONUS appears only
     * once, at the centre [7][7]. getWordValue does not read this grid; bonuses reach scoring
     * through Word.getBonus.
     */
    public static BonusValue mGameBoard[][] = {
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.TW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TW_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.START_NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.TW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TW_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.DL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            },
            {
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TL_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.TW_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS,
                BonusValue.NO_BONUS
            }
    };

    /**
     * Bonus grid for the 11 by 11 fast-play board, laid out and mirrored the same way, with
     * START_NO_BONUS only at the centre [5][5] and TL in all four corners. It keeps the same
     * BonusValue kinds as the larger grid, so scoring needs no separate path for it.
     */
    public static BonusValue mFastPlayGameBoard[][] = {
            {
                    BonusValue.TL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TL_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.TW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TW_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.START_NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.TW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TW_BONUS
            },
            {
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.DW_BONUS,
                    BonusValue.NO_BONUS
            },
            {
                    BonusValue.TL_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TW_BONUS,
                    BonusValue.NO_BONUS,
                    BonusValue.TL_BONUS
            },
    };

    /**
     * Tile counts for the 15 by 15 game: 27 entries in the a-to-z order of the trailing comments,
     * with the blank last at index 26. They add up to 99 tiles, 3 of them blanks. Code that
     * indexes this array by letter must use this same order, since the array holds no letters
     * itself.
     */
    public static int tile_distribution[] = {
            12,  // a
            2,   // b
            2,   // c
            3,   // d
            13,  // e
            2,  // f
            2,  // g
            2,   // h
            7,   // i
            1,  // j
            1,  // k
            4,   // l
            2,  // m
            6,   // n
            7,   // o
            2,  // p
            1,  // q
            6,   // r
            6,   // s
            6,   // t
            4,  // u
            1,  // v
            1,  // w
            1,   // x
            1,  // y
            1,  // z
            3   // _ (blank)
    };

    /**
     * Tile counts for the fast-play game, in the same 27-entry order with the blank at index 26.
     * They add up to 52 tiles, 2 of them blanks, and every letter keeps at least one tile.
     */
    public static int fast_play_tile_distribution[] = {
        5,   // a
                1,   // b
                1,   // c
                2,   // d
                7,  // e
                1,  // f
                1,  // g
                1,   // h
                4,   // i
                1,  // j
                1,  // k
                2,   // l
                1,  // m
                2,   // n
                4,  // o
                1,  // p
                1,  // q
                2,   // r
                4,  // s
                2,  // t
                1,  // u
                1,  // v
                1,   // w
                1,  // x
                1,  // y
                1,  // z
                2   // _ (blank)
    };

    /**
     * Score tiers read by getLetterValue. Each of the 26 lowercase letters appears in exactly one
     * of the seven arrays, so every lowercase letter gets a nonzero score; moving a letter between
     * tiers changes its value everywhere.
     */
    private static char one_value[] = {'a', 'e', 'i', 'n', 'o', 'r', 's', 't'};
    private static char two_value[] = {'l', 'u'};
    private static char three_value[] = {'d'};
    private static char four_value[] = {'c', 'm', 'p'};
    private static char five_value[] = {'b', 'f', 'g', 'h'};
    private static char eight_value[] = {'v', 'z'};
    /**
     * Highest tier; no tier exists for 6, 7 or 9 points, so getLetterValue can only return 0, 1,
     * 2, 3, 4, 5, 8 or 10.
     */
    private static char ten_value[] = {'j', 'k', 'q', 'w', 'x', 'y'};
    /**
     * Flat bonus that getWordValue adds after the word multiplier, so it is never doubled or
     * tripled.
     */
    private static int bingo_value = 35;

    /**
     * Scores one tile by testing the tier arrays from 1 point upward and returning the value of
     * the first array that holds the letter. For example, 'q' misses the first six tiers and
     * returns 10. The arrays hold lowercase letters only, which is why getWordValue lowercases its
     * word before calling this.
     */
    public static int getLetterValue(char letter)
    {
        // Because each letter sits in just one tier, the order of these tests does not change any
        // result; it only decides how many arrays are searched before a match.
        if (isValueInArray(letter, one_value))
            return 1;
        else if (isValueInArray(letter, two_value))
            return 2;
        else if (isValueInArray(letter, three_value))
            return 3;
        else if (isValueInArray(letter, four_value))
            return 4;
        else if (isValueInArray(letter, five_value))
            return 5;
        else if (isValueInArray(letter, eight_value))
            return 8;
        else if (isValueInArray(letter, ten_value))
            return 10;

        // Reached for any character held in no tier, such as the blank marker '_' named in the
        // tile count comments; such a character adds nothing to a word's score.
        return 0;
    }

    /**
     * Scores a placed word: sums tile values scaled by letter bonuses, multiplies that sum by
     * every word bonus the word covers, then adds bingo_value when useBingo is set and
     * word.mNumRackChars is 7 or more. Passing false for useBingo gives the board score alone, for
     * example when a word formed alongside the main play is scored.
     */
    public static int getWordValue(Word word, boolean useBingo)
    {
        // Lowercased so the tier lookups match the lowercase arrays; a null word or mWord throws
        // NullPointerException here before any scoring starts.
        String wordString = word.mWord.toLowerCase();
        int returnValue = 0;
        // Starts at 1 and is multiplied rather than added to, so word bonuses compound: two DW
        // squares give 2 × 2 = 4, a DW and a TW give 2 × 3 = 6.
        int wordMultiplier = 1;

        // The loop runs over the lowercased string, so Word.getBonus and the wildcard positions
        // must use the same indices, 0 for the first letter, and must cover every index up to
        // length minus one.
        for (int i = 0; i < wordString.length(); i++)
        {
            // Reset for every letter so a DL or TL bonus raises only the tile standing on that
            // square.
            int letterMultiplier = 1;

            // The bonus for each letter index comes from the Word itself; which square an index
            // maps to, and whether an already covered square still reports its bonus, are decided
            // there.
            BonusValue bonus = word.getBonus(i);

            // A square holds one BonusValue, so at most one of these four tests matches; NO_BONUS
            // and START_NO_BONUS match none and leave both multipliers at 1.
            if (bonus == BonusValue.DL_BONUS) letterMultiplier *= 2;
            if (bonus == BonusValue.TL_BONUS) letterMultiplier *= 3;
            // Word bonuses are taken before the wildcard check below, so a wildcard placed on a DW
            // or TW square still multiplies the whole word.
            if (bonus == BonusValue.DW_BONUS) wordMultiplier *= 2;
            if (bonus == BonusValue.TW_BONUS) wordMultiplier *= 3;

            // A wildcard position adds nothing, so any letter bonus under it is lost. Example:
            // "zoo" with TL under z and DW under the last o scores 8 × 3 + 1 + 1 = 26, then 26 × 2
            // = 52; if z were a wildcard it would score (0 + 1 + 1) × 2 = 4.
            if (!(word.getWildCardPositions().contains(i)))
                returnValue += getLetterValue(wordString.charAt(i)) * letterMultiplier;
        }

        // Applied once, after every letter has been added, so the word multiplier scales the whole
        // sum, letter bonuses included, rather than any single tile.
        returnValue *= wordMultiplier;
        // The bingo bonus comes after the multiplier: a sum of 20 on one DW square using 7 rack
        // tiles gives 20 × 2 + 35 = 75, not (20 + 35) × 2 = 110. With fewer than 7 rack tiles, or
        // useBingo false, the result stays at 40.
        if (useBingo && (word.mNumRackChars >= 7))
            returnValue += bingo_value;

        return returnValue;
    }
}
