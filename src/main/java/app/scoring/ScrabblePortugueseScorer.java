/*
 * Scores moves for a Portuguese Scrabble variant. A static initialiser fills the shared 15x15
 * bonus grid and tile counts, letterScore maps a lowercase letter to points through a chain of set
 * lookups, and wordScore combines those values with each position's square from the Move. The
 * constructor swaps a 24-letter upper-case alphabet into the inherited letters field, while
 * scoring itself is static and uses only lower-case sets.
 */
package app.scoring;

import app.wordgame.Move;

import static app.scoring.BonusSquare.*;

/**
 * CharSets supplies the contains helper used by letterScore and the letters field the constructor
 * overwrites.
 */
public class ScrabblePortugueseScorer extends CharSets
{
    /**
     * bonusGrid and tileCounts are filled by the static block below during class initialisation,
     * so they are set before any code can read them.
     */
    public static BonusSquare[][] bonusGrid;
    public static int[] tileCounts;
    /**
     * An instance field of 24 upper-case letters, with Ç between C and D and no K, W or Y; the
     * constructor hands it to CharSets.
     */
    private        char[] letters =  {'A','B','C','Ç','D','E','F','G','H','I','J','L','M','N','O','P','Q','R','S','T','U','V','X','Z'};
    /**
     * These sets hold lower-case letters only, so 'Ç' must be lowercased to 'ç' before it can
     * match the three-point set.
     */
    private static char[] onePointLetters = {'a','e','i','m','o','r','s','t','u'};
    private static char[] twoPointLetters = {'c','d','l','p'};
    private static char[] threePointLetters = {'b', 'ç', '|', 'n'};
    private static char[] fourPointLetters = {'f', 'g', 'h', 'v'};
    private static char[] fivePointLetters = {'j'};
    private static char[] sixPointLetters = {'q'};
    /**
     * x and z top the table at 8; there is no 10-point set, so the chain in letterScore ends after
     * this one.
     */
    private static char[] eightPointLetters = {'x', 'z'};

    /**
     * Every qualifying move gains exactly this amount, whatever its length or squares.
     */
    private static      int bingoBonus = 50;

    static {
        // A 15x15 grid indexed as bonusGrid[row][column], with the start square at the centre
        // [7][7].
        bonusGrid = new BonusSquare[][] {
                new BonusSquare[]{TW_BONUS, NO_BONUS, NO_BONUS    , DL_BONUS    , NO_BONUS, NO_BONUS, NO_BONUS    , TW_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , DL_BONUS    , NO_BONUS    , NO_BONUS, TW_BONUS},
                new BonusSquare[]{NO_BONUS, DW_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS, TL_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , TL_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS    , DW_BONUS, NO_BONUS},
                new BonusSquare[]{NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS, DL_BONUS    , NO_BONUS, DL_BONUS    , NO_BONUS, NO_BONUS    , NO_BONUS    , DW_BONUS, NO_BONUS, NO_BONUS},
                new BonusSquare[]{DL_BONUS, NO_BONUS, NO_BONUS    , DW_BONUS    , NO_BONUS, NO_BONUS, NO_BONUS    , DL_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , DW_BONUS    , NO_BONUS    , NO_BONUS, DL_BONUS},

                new BonusSquare[]{NO_BONUS, NO_BONUS, NO_BONUS    , NO_BONUS    , DW_BONUS, NO_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , NO_BONUS, DW_BONUS    , NO_BONUS    , NO_BONUS    , NO_BONUS, NO_BONUS},
                new BonusSquare[]{NO_BONUS, TL_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS, TL_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , TL_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS    , TL_BONUS, NO_BONUS},
                new BonusSquare[]{NO_BONUS, NO_BONUS, DL_BONUS    , NO_BONUS    , NO_BONUS, NO_BONUS, DL_BONUS    , NO_BONUS, DL_BONUS    , NO_BONUS, NO_BONUS    , NO_BONUS    , DL_BONUS    , NO_BONUS, NO_BONUS},
                new BonusSquare[]{TW_BONUS, NO_BONUS, NO_BONUS    , DL_BONUS    , NO_BONUS, NO_BONUS, NO_BONUS    , START_NO_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , DL_BONUS    , NO_BONUS    , NO_BONUS, TW_BONUS},

                new BonusSquare[]{NO_BONUS, NO_BONUS, DL_BONUS    , NO_BONUS    , NO_BONUS, NO_BONUS, DL_BONUS    , NO_BONUS, DL_BONUS    , NO_BONUS, NO_BONUS    , NO_BONUS    , DL_BONUS    , NO_BONUS, NO_BONUS},
                new BonusSquare[]{NO_BONUS, TL_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS, TL_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , TL_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS    , TL_BONUS, NO_BONUS},
                new BonusSquare[]{NO_BONUS, NO_BONUS, NO_BONUS    , NO_BONUS    , DW_BONUS, NO_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , NO_BONUS, DW_BONUS    , NO_BONUS    , NO_BONUS    , NO_BONUS, NO_BONUS},
                new BonusSquare[]{DL_BONUS, NO_BONUS, NO_BONUS    , DW_BONUS    , NO_BONUS, NO_BONUS, NO_BONUS    , DL_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , DW_BONUS    , NO_BONUS    , NO_BONUS, DL_BONUS},

                new BonusSquare[]{NO_BONUS, NO_BONUS, DW_BONUS    , NO_BONUS    , NO_BONUS, NO_BONUS, DL_BONUS    , NO_BONUS, DL_BONUS    , NO_BONUS, NO_BONUS    , NO_BONUS    , DW_BONUS    , NO_BONUS, NO_BONUS},
                new BonusSquare[]{NO_BONUS, DW_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS, TL_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , TL_BONUS, NO_BONUS    , NO_BONUS    , NO_BONUS    , DW_BONUS, NO_BONUS},
                new BonusSquare[]{TW_BONUS, NO_BONUS, NO_BONUS    , DL_BONUS    , NO_BONUS, NO_BONUS, NO_BONUS    , TW_BONUS, NO_BONUS    , NO_BONUS, NO_BONUS    , DL_BONUS    , NO_BONUS    , NO_BONUS, TW_BONUS}
            };
            // 25 counts summing to 120, one entry more than the 24-letter letters array.
            tileCounts = new int[]{14, 3, 4, 2, 5, 11, 2, 2, 2, 10, 2, 5, 6, 4, 10, 4, 1, 6, 8, 5, 7, 2, 1, 1, 3};
    }

    /**
     * Constructor. Sets the alphabet used by this scorer.
     */
    public ScrabblePortugueseScorer() {
        // super() runs first, so whatever the CharSets constructor leaves in letters is replaced
        // by the next assignment.
        super();
        // The alphabet is upper case, while scoring works on lower-case letters.
        super.letters = this.letters;
    }

    /**
     * Returns score of single Scrabble letter. Characters outside the letter sets are valued at 0.
     * @param letter Scrabble tile to be scored.
     * @return Tile score.
     */
    public static int letterScore(char letter)
    {
        // Sets are checked from lowest value up and the first match wins, so a letter listed twice
        // gets the lower value.
        if(contains(letter, onePointLetters))
            return  1;
        // Each test returns at once, so a set is tried only after every lower-valued set has
        // failed.
        if(contains(letter, twoPointLetters))
            return  2;
        if(contains(letter, threePointLetters))
            return  3;
        if(contains(letter, fourPointLetters))
            return  4;
        if(contains(letter, fivePointLetters))
            return  5;
        if(contains(letter, sixPointLetters))
            return  6;
        if(contains(letter, eightPointLetters))
            return  8;
        // k, w and y appear in no set and reach this line, scoring 0.
        return 0;
    }

    /**
     * Returns the score associated with a given Move, taking bonus squares into account. Adds the bingo bonus when
     * allowed and the move's bonus count is 7 or more.
     * @param word Word to be scored
     * @param applyChanges Whether the bingo bonus may be added.
     * @return The score value in integer form
     */
    public static int wordScore(Move word, boolean applyChanges)
    {
        // The letter sets are lower case, so without this an upper-case letter would score 0.
        String theWord = word.word.toLowerCase();
        // Starts at 1 and is only ever multiplied by 2 or 3, giving values such as 2, 3, 4 or 6.
        int wordMultiplier = 1;
        int score = 0;
        // An empty word skips the loop and scores 0, or 50 when the bingo condition holds.
        for (int i = 0; i < theWord.length(); i++)
        {
            // getBonus must answer for every index of the word; a letter bonus affects only its
            // own letter.
            BonusSquare bonusSquare = word.getBonus(i);
            // Reset for each position, so only a DL or TL on this square changes it; word squares
            // leave the letter at face value.
            int letterBonus = 1;
            // START_NO_BONUS is grouped with DW below, so a word over the centre square is
            // doubled; NO_BONUS, null or any other value match no branch and change nothing.
            if(bonusSquare == DL_BONUS)
            {
                letterBonus = 2;
            }
            else if(bonusSquare == TL_BONUS)
            {
                letterBonus = 3;
            }
            else if(bonusSquare == DW_BONUS || bonusSquare == START_NO_BONUS)
            {
                // Word multipliers compound: two DW squares give x4, and a DW with a TW gives x6.
                wordMultiplier *= 2;
            }
            else if(bonusSquare == TW_BONUS)
            {
                // Like doubling, this happens before the getTiles check, so a position skipped for
                // letter points still triples the word.
                wordMultiplier *= 3;
            }
            // Positions listed by getTiles() do not count towards the letter score
            if(!word.getTiles().contains(i))
                score += letterBonus * letterScore(theWord.charAt(i));
        }
        // The multiplier applies to the summed letters, so 1, 2 and 3-point letters with DL on the
        // 2 and one DW give (1 + 4 + 3) * 2 = 16.
        score *= wordMultiplier;
        // The bingo bonus is added after multiplying, so it is never doubled or tripled.
        if( applyChanges && word.bonus >= 7)
            score += bingoBonus;
        // Example: 'casa' scores 2+1+1+1 = 5 on plain squares, and 10 when one letter sits on the
        // centre START_NO_BONUS square.
        return score;
    }
}
