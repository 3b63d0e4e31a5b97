/*
 * Scores moves for another variant of the word game from static tables: a 15 by 15 bonus grid,
 * tile counts, and lowercase letter-value sets read by letterValue. wordScore walks the move's
 * word one position at a time and asks the Move for the square bonus there. It adds letter points
 * for positions not in getTiles() and keeps a running product of word bonuses. That product
 * multiplies the sum once at the end, and a flat bingo bonus may then be added. The constructor
 * only puts an upper-case alphabet into the inherited letters field; the scoring methods are
 * static and work without an instance.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scoring tables and rules for the word game. The unqualified contains() calls, including those
 * from static methods, rely on a static contains inherited from CharSets.
 */
public class WwfItalianScorer extends CharSets
{
    /**
     * complete grid of word game bonus square positions
     */
    public static BonusSquare[][] bonusGrid = new BonusSquare[][] {
        {
            BonusSquare.NO_BONUS, // 0 0
            BonusSquare.NO_BONUS, // 1 0
            BonusSquare.NO_BONUS, // 2 0
            BonusSquare.TW_BONUS, // 3 0
            BonusSquare.NO_BONUS, // 4 0
            BonusSquare.NO_BONUS, // 5 0
            BonusSquare.TL_BONUS, // 6 0
            BonusSquare.NO_BONUS, // 7 0
            BonusSquare.TL_BONUS, // 8 0
            BonusSquare.NO_BONUS, // 9 0
            BonusSquare.NO_BONUS, // 10 0
            BonusSquare.TW_BONUS, // 11 0
            BonusSquare.NO_BONUS, // 12 0
            BonusSquare.NO_BONUS, // 13 0
            BonusSquare.NO_BONUS  // 14 0
        },
        {
            BonusSquare.NO_BONUS, // 0 1
            BonusSquare.NO_BONUS, // 1 1
            BonusSquare.DL_BONUS, // 2 1
            BonusSquare.NO_BONUS, // 3 1
            BonusSquare.NO_BONUS, // 4 1
            BonusSquare.DW_BONUS, // 5 1
            BonusSquare.NO_BONUS, // 6 1
            BonusSquare.NO_BONUS, // 7 1
            BonusSquare.NO_BONUS, // 8 1
            BonusSquare.DW_BONUS, // 9 1
            BonusSquare.NO_BONUS, // 10 1
            BonusSquare.NO_BONUS, // 11 1
            BonusSquare.DL_BONUS, // 12 1
            BonusSquare.NO_BONUS, // 13 1
            BonusSquare.NO_BONUS  // 14 1
        },
        {
            BonusSquare.NO_BONUS, // 0 2
            BonusSquare.DL_BONUS, // 1 2
            BonusSquare.NO_BONUS, // 2 2
            BonusSquare.NO_BONUS, // 3 2
            BonusSquare.DL_BONUS, // 4 2
            BonusSquare.NO_BONUS, // 5 2
            BonusSquare.NO_BONUS, // 6 2
            BonusSquare.NO_BONUS, // 7 2
            BonusSquare.NO_BONUS, // 8 2
            BonusSquare.NO_BONUS, // 9 2
            BonusSquare.DL_BONUS, // 10 2
            BonusSquare.NO_BONUS, // 11 2
            BonusSquare.NO_BONUS, // 12 2
            BonusSquare.DL_BONUS, // 13 2
            BonusSquare.NO_BONUS  // 14 2
        },
        {
            BonusSquare.TW_BONUS, // 0 3
            BonusSquare.NO_BONUS, // 1 3
            BonusSquare.NO_BONUS, // 2 3
            BonusSquare.TL_BONUS, // 3 3
            BonusSquare.NO_BONUS, // 4 3
            BonusSquare.NO_BONUS, // 5 3
            BonusSquare.NO_BONUS, // 6 3
            BonusSquare.DW_BONUS, // 7 3
            BonusSquare.NO_BONUS, // 8 3
            BonusSquare.NO_BONUS, // 9 3
            BonusSquare.NO_BONUS, // 10 3
            BonusSquare.TL_BONUS, // 11 3
            BonusSquare.NO_BONUS, // 12 3
            BonusSquare.NO_BONUS, // 13 3
            BonusSquare.TW_BONUS  // 14 3
        },
        {
            BonusSquare.NO_BONUS, // 0 4
            BonusSquare.NO_BONUS, // 1 4
            BonusSquare.DL_BONUS, // 2 4
            BonusSquare.NO_BONUS, // 3 4
            BonusSquare.NO_BONUS, // 4 4
            BonusSquare.NO_BONUS, // 5 4
            BonusSquare.DL_BONUS, // 6 4
            BonusSquare.NO_BONUS, // 7 4
            BonusSquare.DL_BONUS, // 8 4
            BonusSquare.NO_BONUS, // 9 4
            BonusSquare.NO_BONUS, // 10 4
            BonusSquare.NO_BONUS, // 11 4
            BonusSquare.DL_BONUS, // 12 4
            BonusSquare.NO_BONUS, // 13 4
            BonusSquare.NO_BONUS  // 14 4
        },
        {
            BonusSquare.NO_BONUS, // 0 5
            BonusSquare.DW_BONUS, // 1 5
            BonusSquare.NO_BONUS, // 2 5
            BonusSquare.NO_BONUS, // 3 5
            BonusSquare.NO_BONUS, // 4 5
            BonusSquare.TL_BONUS, // 5 5
            BonusSquare.NO_BONUS, // 6 5
            BonusSquare.NO_BONUS, // 7 5
            BonusSquare.NO_BONUS, // 8 5
            BonusSquare.TL_BONUS, // 9 5
            BonusSquare.NO_BONUS, // 10 5
            BonusSquare.NO_BONUS, // 11 5
            BonusSquare.NO_BONUS, // 12 5
            BonusSquare.DW_BONUS, // 13 5
            BonusSquare.NO_BONUS  // 14 5
        },
        {
            BonusSquare.TL_BONUS, // 0 6
            BonusSquare.NO_BONUS, // 1 6
            BonusSquare.NO_BONUS, // 2 6
            BonusSquare.NO_BONUS, // 3 6
            BonusSquare.DL_BONUS, // 4 6
            BonusSquare.NO_BONUS, // 5 6
            BonusSquare.NO_BONUS, // 6 6
            BonusSquare.NO_BONUS, // 7 6
            BonusSquare.NO_BONUS, // 8 6
            BonusSquare.NO_BONUS, // 9 6
            BonusSquare.DL_BONUS, // 10 6
            BonusSquare.NO_BONUS, // 11 6
            BonusSquare.NO_BONUS, // 12 6
            BonusSquare.NO_BONUS, // 13 6
            BonusSquare.TL_BONUS  // 14 6
        },
        {
            BonusSquare.NO_BONUS,   // 0 7
            BonusSquare.NO_BONUS,   // 1 7
            BonusSquare.NO_BONUS,   // 2 7
            BonusSquare.DW_BONUS,   // 3 7
            BonusSquare.NO_BONUS,   // 4 7
            BonusSquare.NO_BONUS,   // 5 7
            BonusSquare.NO_BONUS,   // 6 7
            BonusSquare.START_NO_BONUS,   // 7 7
            BonusSquare.NO_BONUS,   // 8 7
            BonusSquare.NO_BONUS,   // 9 7
            BonusSquare.NO_BONUS,   // 10 7
            BonusSquare.DW_BONUS,   // 11 7
            BonusSquare.NO_BONUS,   // 12 7
            BonusSquare.NO_BONUS,   // 13 7
            BonusSquare.NO_BONUS    // 14 7
        },
        {
            BonusSquare.TL_BONUS,   // 0 8
            BonusSquare.NO_BONUS,   // 1 8
            BonusSquare.NO_BONUS,   // 2 8
            BonusSquare.NO_BONUS,   // 3 8
            BonusSquare.DL_BONUS,   // 4 8
            BonusSquare.NO_BONUS,   // 5 8
            BonusSquare.NO_BONUS,   // 6 8
            BonusSquare.NO_BONUS,   // 7 8
            BonusSquare.NO_BONUS,   // 8 8
            BonusSquare.NO_BONUS,   // 9 8
            BonusSquare.DL_BONUS,   // 10 8
            BonusSquare.NO_BONUS,   // 11 8
            BonusSquare.NO_BONUS,   // 12 8
            BonusSquare.NO_BONUS,   // 13 8
            BonusSquare.TL_BONUS    // 14 8
        },
        {
            BonusSquare.NO_BONUS,   // 0 9
            BonusSquare.DW_BONUS,   // 1 9
            BonusSquare.NO_BONUS,   // 2 9
            BonusSquare.NO_BONUS,   // 3 9
            BonusSquare.NO_BONUS,   // 4 9
            BonusSquare.TL_BONUS,   // 5 9
            BonusSquare.NO_BONUS,   // 6 9
            BonusSquare.NO_BONUS,   // 7 9
            BonusSquare.NO_BONUS,   // 8 9
            BonusSquare.TL_BONUS,   // 9 9
            BonusSquare.NO_BONUS,   // 10 9
            BonusSquare.NO_BONUS,   // 11 9
            BonusSquare.NO_BONUS,   // 12 9
            BonusSquare.DW_BONUS,   // 13 9
            BonusSquare.NO_BONUS    // 14 9
        },
        {
            BonusSquare.NO_BONUS,   // 0 10
            BonusSquare.NO_BONUS,   // 1 10
            BonusSquare.DL_BONUS,   // 2 10
            BonusSquare.NO_BONUS,   // 3 10
            BonusSquare.NO_BONUS,   // 4 10
            BonusSquare.NO_BONUS,   // 5 10
            BonusSquare.DL_BONUS,   // 6 10
            BonusSquare.NO_BONUS,   // 7 10
            BonusSquare.DL_BONUS,   // 8 10
            BonusSquare.NO_BONUS,   // 9 10
            BonusSquare.NO_BONUS,   // 10 10
            BonusSquare.NO_BONUS,   // 11 10
            BonusSquare.DL_BONUS,   // 12 10
            BonusSquare.NO_BONUS,   // 13 10
            BonusSquare.NO_BONUS    // 14 10
        },
        {
            BonusSquare.TW_BONUS,   // 0 11
            BonusSquare.NO_BONUS,   // 1 11
            BonusSquare.NO_BONUS,   // 2 11
            BonusSquare.TL_BONUS,   // 3 11
            BonusSquare.NO_BONUS,   // 4 11
            BonusSquare.NO_BONUS,   // 5 11
            BonusSquare.NO_BONUS,   // 6 11
            BonusSquare.DW_BONUS,   // 7 11
            BonusSquare.NO_BONUS,   // 8 11
            BonusSquare.NO_BONUS,   // 9 11
            BonusSquare.NO_BONUS,   // 10 11
            BonusSquare.TL_BONUS,   // 11 11
            BonusSquare.NO_BONUS,   // 12 11
            BonusSquare.NO_BONUS,   // 13 11
            BonusSquare.TW_BONUS    // 14 11
        },
        {
            BonusSquare.NO_BONUS,   // 0 12
            BonusSquare.DL_BONUS,   // 1 12
            BonusSquare.NO_BONUS,   // 2 12
            BonusSquare.NO_BONUS,   // 3 12
            BonusSquare.DL_BONUS,   // 4 12
            BonusSquare.NO_BONUS,   // 5 12
            BonusSquare.NO_BONUS,   // 6 12
            BonusSquare.NO_BONUS,   // 7 12
            BonusSquare.NO_BONUS,   // 8 12
            BonusSquare.NO_BONUS,   // 9 12
            BonusSquare.DL_BONUS,   // 10 12
            BonusSquare.NO_BONUS,   // 11 12
            BonusSquare.NO_BONUS,   // 12 12
            BonusSquare.DL_BONUS,   // 13 12
            BonusSquare.NO_BONUS    // 14 12
        },
        {
            BonusSquare.NO_BONUS,   // 0 13
            BonusSquare.NO_BONUS,   // 1 13
            BonusSquare.DL_BONUS,   // 2 13
            BonusSquare.NO_BONUS,   // 3 13
            BonusSquare.NO_BONUS,   // 4 13
            BonusSquare.DW_BONUS,   // 5 13
            BonusSquare.NO_BONUS,   // 6 13
            BonusSquare.NO_BONUS,   // 7 13
            BonusSquare.NO_BONUS,   // 8 13
            BonusSquare.DW_BONUS,   // 9 13
            BonusSquare.NO_BONUS,   // 10 13
            BonusSquare.NO_BONUS,   // 11 13
            BonusSquare.DL_BONUS,   // 12 13
            BonusSquare.NO_BONUS,   // 13 13
            BonusSquare.NO_BONUS    // 14 13
        },
        {
            BonusSquare.NO_BONUS,   // 0 14
            BonusSquare.NO_BONUS,   // 1 14
            BonusSquare.NO_BONUS,   // 2 14
            BonusSquare.TW_BONUS,   // 3 14
            BonusSquare.NO_BONUS,   // 4 14
            BonusSquare.NO_BONUS,   // 5 14
            BonusSquare.TL_BONUS,   // 6 14
            BonusSquare.NO_BONUS,   // 7 14
            BonusSquare.TL_BONUS,   // 8 14
            BonusSquare.NO_BONUS,   // 9 14
            BonusSquare.NO_BONUS,   // 10 14
            BonusSquare.TW_BONUS,   // 11 14
            BonusSquare.NO_BONUS,   // 12 14
            BonusSquare.NO_BONUS,   // 13 14
            BonusSquare.NO_BONUS    // 14 14
        },
    };

    /**
     * quantities of letters in tiles
     */
    public static int[] tileCounts = new int[] {
        12, 3, 6, 3, 10, 3, 2, 2,
        10, 5, 5, 4, 12, 3, 1, 6,
        6, 6, 4, 3, 1, 2
    };

    /**
     * These are the 21 letters the scoring sets below cover. Each one, lower-cased, appears in
     * exactly one value set, so any letter added here needs a set entry or it scores 0.
     */
    private char[] alphabet = new char[] {
        'A', 'B', 'C', 'D', 'E', 
        'F', 'G', 'H', 'I', 'L', 
        'M', 'N', 'O', 'P', 'Q', 
        'R', 'S', 'T', 'U', 'V', 'Z' 
    };
    /**
     * The value sets hold lower-case letters only, so callers must lower-case before lookup. Upper
     * case falls through to 0.
     */
    static private char[] oneLetters = new char[] {'a', 'e', 'i', 'o'};
    /**
     * Worth 2 and checked second. Example: 'r' on a TL square adds 2*3 = 6 to the sum before the
     * word multiplier.
     */
    static private char[] twoLetters = new char[] {'c', 'r', 's', 't'};
    /**
     * Worth 3. n is the letter that contributes 3 in the cane example in wordScore.
     */
    static private char[] threeLetters = new char[] {'l', 'm', 'n', 'u'};
    /**
     * This set is empty, so letterValue never returns 4.
     */
    static private char[] fourLetters = new char[] {};
    /**
     * Worth 5, the first set checked after the empty four-point set. Example: 'p' on a DL square
     * adds 10.
     */
    static private char[] fiveLetters = new char[] {'d', 'f', 'p', 'v'};
    /**
     * Worth 6. b is the only letter at this value, and with a TL under it adds 18.
     */
    static private char[] sixLetters = new char[] {'b'};
    /**
     * Worth 8. Example: 'z' alone on a TW square yields 8*3 = 24, because the TW multiplies the
     * word total, not the letter.
     */
    static private char[] eightLetters = new char[] {'g', 'h', 'z'};
    /**
     * Worth 10 and checked last. With no seven- or nine-point set, the only possible results of
     * letterValue are 0, 1, 2, 3, 5, 6, 8 and 10. A lower-case letter outside alphabet, such as
     * 'k', gets 0.
     */
    static private char[] tenLetters = new char[] {'q'};

    /**
     * points assigned for using all 7 tiles to make a word
     */
    static private int bingoBonus = 35;

    /**
     * constructor
     */
    public WwfItalianScorer()
    {
        // The inherited letters field gets the upper-case alphabet, while scoring uses the
        // lower-case sets.
        letters = alphabet;
    }

    /**
     * looks up value of a tile letter
     * @param c the letter (as lower case char)
     * @return value
     */
    public static int letterValue(char c)
    {
        // The first matching set wins, so a letter placed in two sets would get the lower value. A
        // letter in no set, including any upper-case char, is worth 0 rather than raising an
        // error.
        return contains(c, oneLetters)   ? 1
             : contains(c, twoLetters)   ? 2
             : contains(c, threeLetters) ? 3
             : contains(c, fourLetters)  ? 4
             : contains(c, fiveLetters)  ? 5
             : contains(c, sixLetters)   ? 6
             : contains(c, eightLetters) ? 8
             : contains(c, tenLetters)   ? 10
             : 0;
    }

    /**
     * gives word score for a given move
     * @param move the move (provides word string, bonus qty, bonus squares)
     * @param bingo whether bingo is legit
     * @return score
     */
    public static int wordScore(Move move, boolean bingo)
    {
        // Lower-casing is required because the value sets are lower case. Without it every letter
        // would score 0.
        String word = move.word.toLowerCase();
        // Collects letter points only. For an empty word the loop never runs, so such a move
        // scores 0, or 35 if the bingo condition holds.
        int sum = 0;
        // Word multipliers stack by multiplication. Two DW squares give 4x, and DW plus TW gives
        // 6x.
        int wordMultiplier = 1;
        // i is both the word position passed to getBonus and the value looked up in getTiles().
        // The Move's squares and tile positions must therefore be numbered from 0 in the order of
        // the word's letters.
        for (int i = 0; i < word.length(); ++i)
        {
            // The bonus is looked up by position in the word, not by grid coordinate. Move is
            // expected to map each index to its square.
            BonusSquare bq = move.getBonus(i);
            // Every branch below assigns this, so it is always set before use.
            int letterMultiplier;
            // The == tests compare references and do not throw on null. A null from getBonus
            // matches no branch and is handled like NO_BONUS: letterMultiplier 1 and no change to
            // wordMultiplier.
            if (BonusSquare.DL_BONUS == bq)
            {
                // A double-letter square affects only this letter's points. Because it takes the
                // first branch, the word-bonus checks in the else are skipped for this position.
                letterMultiplier = 2;
            }
            else if (BonusSquare.TL_BONUS == bq)
            {
                // Example: 'q' on a TL square adds 10*3 = 30 to the sum, unless i is listed in
                // getTiles().
                letterMultiplier = 3;
            }
            else
            {
                // Only squares that are not letter bonuses reach here. NO_BONUS and START_NO_BONUS
                // leave both multipliers at 1.
                if (BonusSquare.DW_BONUS == bq)
                {
                    // Compounds with earlier word squares rather than replacing them. It runs even
                    // when the letter at i adds no points.
                    wordMultiplier *= 2;
                }
                else if (BonusSquare.TW_BONUS == bq)
                {
                    // Two TW squares in one word make the factor 9.
                    wordMultiplier *= 3;
                }
                // Set after the word checks, so DW, TW, NO_BONUS, START_NO_BONUS and any other
                // value all score the letter at face value.
                letterMultiplier = 1;
            }
            // Positions listed in getTiles() add no letter points. Their square's word multiplier
            // has already been applied above, so it still scales the rest of the word.
            if (!move.getTiles().contains(i))
            {
                // charAt(i) reads the lower-cased copy, so 'C' in the move's word scores like 'c'.
                // Example: 'b' on a DL square adds 6*2 = 12.
                sum += letterValue(word.charAt(i)) * letterMultiplier;
            }
        }
        // The word multiplier is applied once, after all letter points are summed. For example,
        // "cane" with DL on c and DW on e gives (2*2 + 1 + 3 + 1) * 2 = 18.
        sum *= wordMultiplier;
        // The bingo bonus needs both the caller's flag and a bonus quantity of at least 7. It is
        // added after multiplication, so word bonuses never scale it: 18 becomes 53, not 88.
        if (bingo && move.bonus >= 7)
        {
            // Adds the fixed 35 once, whatever the word's length or squares.
            sum += bingoBonus;
        }
        // All terms are non-negative, so the score is never below zero. Callers get one
        // bingo-inclusive total, not separate letter, multiplier and bonus parts.
        return sum;
    }
}
