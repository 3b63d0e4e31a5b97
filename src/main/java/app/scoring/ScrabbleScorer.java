/*
 * Scores moves for a Scrabble-style game using static tables and methods. letterScore finds a
 * letter's points by checking the point-value arrays in turn with the inherited contains helper.
 * wordScore walks each letter of a Move's word and asks the move for the bonus square under that
 * index. It sums letter points with per-letter multipliers, skipping indices the move lists in
 * getTiles, then applies the accumulated word multiplier. It can optionally add a fixed bingo
 * bonus.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Extends CharSets so that contains(letter, array) is available for the letter lookups without
 * qualification.
 */
public class ScrabbleScorer extends CharSets {

    // Stores the bonus that appears on each square in which a move can be made
    public static BonusSquare bonusGrid[][] = {
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS},

            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
             BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS}
    };

    // The number of tiles of each kind in the bag
    public static int tileCounts[] = {7, 2, 2, 5, 18, 2, 3, 2, 4, 2, 3, 3, 3, 11, 6, 2, 1, 5, 5, 5, 3, 2, 2, 1, 1, 2, 2};

    /**
     * The seven arrays together hold all 26 lowercase letters, each once. letterScore checks them
     * from lowest to highest value, so a letter placed in two arrays would get the value of the
     * earlier-checked one.
     */
    private static char onePointLetters[] = {'a', 'e', 'n', 'o'};
    private static char twoPointLetters[] = {'d', 'i', 'r', 's', 't', 'u'};
    private static char threePointLetters[] = {'g', 'k', 'l', 'm'};
    private static char fourPointLetters[] = {'b', 'f', 'h', 'j', 'p', 'v'};
    private static char fivePointLetters[] = {'c', 'w', 'z'};
    private static char eightPointLetters[] = {'x', 'y'};
    private static char tenPointLetters[] = {'q'};

    // The amount to be added when an attempt of using all seven tiles is successful
    private static int bingoBonus = 40;

    // Returns the score for the letter
    public static int letterScore(char letter)
    {
        // Matching is case-sensitive against lowercase entries, so callers must lowercase first,
        // as wordScore does.
        if (contains(letter, onePointLetters))
        {
            return 1;
        }
        else if (contains(letter, twoPointLetters))
        {
            return 2;
        }
        else if (contains(letter, threePointLetters))
        {
            return 3;
        }
        else if (contains(letter, fourPointLetters))
        {
            return 4;
        }
        else if (contains(letter, fivePointLetters))
        {
            return 5;
        }
        else if (contains(letter, eightPointLetters))
        {
            return 8;
        }
        else if (contains(letter, tenPointLetters))
        {
            return 10;
        }

        // Reached for any character outside the seven arrays, such as an uppercase letter, a digit
        // or a space, which then adds nothing to a word's score.
        return 0;
    }

    // Returns the score for a word based on the individual letters and the bonus grid
    public static int wordScore(Move move, boolean bingoCheck)
    {
        // Lowercasing here is what lets mixed-case words match the lowercase letter arrays in
        // letterScore.
        String moveWord = move.word.toLowerCase();
        BonusSquare bonusSquare;
        int totalScore = 0;
        // Word bonuses accumulate across the whole word and are applied once at the end. Two DW
        // squares give 2*2 = 4, and a DW plus a TW give 6.
        int wordMultiplier = 1;
        int letterMultiplier;


        // Iterate over each letter in the word and add any applicable points to the score
        for (int wordIndex = 0; wordIndex < moveWord.length(); ++wordIndex)
        {
            // The bonus is looked up by position in the word, so the move is expected to supply a
            // square for every index from 0 to length-1.
            bonusSquare = move.getBonus(wordIndex);
            // Reset for every letter because a letter bonus applies only to the tile on that
            // square, unlike wordMultiplier.
            letterMultiplier = 1;

            // Set how to increase the letter score based on a bonus
            if (bonusSquare == BonusSquare.DL_BONUS)
            {
                letterMultiplier *= 2;
            }
            else if (bonusSquare == BonusSquare.TL_BONUS)
            {
                letterMultiplier *= 3;
            }
            else if (bonusSquare == BonusSquare.DW_BONUS)
            {
                // Word bonuses are recorded before the exclusion check below. A DW or TW square
                // under an excluded index therefore still multiplies the whole word.
                wordMultiplier *= 2;
            }
            else if (bonusSquare == BonusSquare.TW_BONUS)
            {
                wordMultiplier *= 3;
            }

            // Letters at excluded indices score no points
            if (!move.getTiles().contains(wordIndex))
            {
                // Example: "cat" on DL, no bonus and DW gives c = 5*2 = 10, a = 1 and t = 2, for a
                // running total of 13.
                totalScore += (letterScore(moveWord.charAt(wordIndex)) * letterMultiplier);
            }
        }

        // Continuing the example, the DW from the third letter makes 13*2 = 26.
        totalScore *= wordMultiplier;

        // The bingo bonus is added only when the caller asks for it and the move's bonus field is
        // at least 7. It is checked after the word multiplier, so it is never doubled or tripled.
        if (bingoCheck && move.bonus >= 7)
        {
            // With the "cat" example and the check passing, the result is 26 + 40 = 66.
            return totalScore + bingoBonus;
        }

        // When bingoCheck is false or the bonus field is under 7, only the multiplied letter total
        // is returned. An empty word gives 0.
        return totalScore;
    }
}
