/*
 * Scores word-game moves with German letter values and holds two fixed bonus-square layouts for
 * boards of 15 and 11 squares a side. wordScore walks the move's word letter by letter, asks the
 * move for each position's bonus square, and values letters through letterScore, which checks the
 * per-point character tiers in order. Word multipliers are multiplied together and applied to the
 * summed letter points, and only then is the flat bingo bonus added. The constructor hands the
 * German alphabet to the inherited letters field, and supportsUmlauts reports the bingoEnabled
 * flag.
 */
package app.scoring;

import app.wordgame.Move;

public class GermanScorer extends CharSets {

    /**
     * Layout for the 15 by 15 board, indexed by row and then column; every row reads the same
     * backwards, and row k matches row 14 minus k, so the board is mirror-symmetric both ways. The
     * single START_NO_BONUS cell sits at the centre, [7][7], and wordScore treats it like
     * NO_BONUS.
     */
    public static BonusSquare[][] bonusGrid15 = {
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            }
    };

    /**
     * Layout for the 11 by 11 board, mirror-symmetric in both directions like the larger one, with
     * its START_NO_BONUS cell at the centre, [5][5].
     */
    public static BonusSquare[][] bonusGrid11 = {
            {
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            }
    };

    public static int[] letterPoints = {6,1,3,2,4,14,2,3,4,5,1,2,3,3,9,2,1,
            2,1,7,6,6,5,1,1,1,1,1,1,2};

    /**
     * Point tiers that letterScore checks from one point upward, and the first tier containing the
     * character wins, so a character added to two tiers would score the lower value. Entries are
     * lowercase because wordScore lowercases the word before looking letters up.
     */
    private static char[] onePointLetters = {'a', 'e', 'i', 'n', 'r', 's', 't', 'u'};
    private static char[] twoPointLetters = {'d', 'h', 'o'};
    private static char[] threePointLetters = {'b', 'g', 'l', 'm'};
    private static char[] fourPointLetters = {'c', 'f', 'k', 'p'};
    /**
     * Empty, so letterScore never returns 5 for any character.
     */
    private static char[] fivePointLetters = {};
    private static char[] sixPointLetters = {'v', 'w', 'z', 'ä', '}', 'ö', '~', 'ü', '\u0080'};
    private static char[] eightPointLetters = {'j'};
    private static char[] tenPointLetters = {'q', 'x', 'y'};

    /**
     * Flat amount that wordScore adds after the word multipliers are applied, so a double or
     * triple word square never scales it.
     */
    private static int bingoBonus = 35;

    /**
     * Twenty-nine uppercase letters, each umlaut placed right after its base letter; the
     * constructor installs this array as the inherited letters field.
     */
    private char[] germanAlphabet = {'A', 'Ä', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ö',
            'P', 'Q', 'R', 'S', 'T', 'U', 'Ü', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Always true here: this table has umlauts.
     */
    private boolean bingoEnabled = true;

    /**
     * Replaces the inherited letters with the German alphabet so that CharSets members using
     * letters work on this set.
     */
    public GermanScorer(){
        this.letters = germanAlphabet;
    }

    /**
     * Static lookup of one character's face value: the nested conditionals stop at the first tier
     * that contains it, and any character found in no tier scores 0. For example 'z' misses the
     * one- to five-point tiers and scores 6 from the six-point tier, while 'q' falls through to
     * 10.
     */
    public static int letterScore(char let) {
        return (contains(let, onePointLetters) ? (1) :
                contains(let, twoPointLetters) ? (2) :
                        contains(let, threePointLetters) ? (3) :
                                contains(let, fourPointLetters) ? (4) :
                                        contains(let, fivePointLetters) ? (5) :
                                                contains(let, sixPointLetters) ? (6) :
                                                        contains(let, eightPointLetters) ? (8) :
                                                                contains(let, tenPointLetters) ? (10) :
                                                                        0);
    }

    @Override
    public boolean supportsUmlauts() {
        return bingoEnabled;
    }

    /**
     * Computes the points for one move; the bingosEnabled argument alone decides the bingo bonus,
     * and the instance field bingoEnabled is not read here. For the word "zug" with DL at index 0,
     * DW at index 2 and no index in getTiles: z scores 6 times 2 = 12, u scores 1, g scores 3, a
     * sum of 16, doubled to 32, and with bingos enabled and move.bonus of 7 the result is 67.
     */
    public static int wordScore(Move move, boolean bingosEnabled) {
        int letterMultiplier;
        int wordMultiplier;
        BonusSquare bonus;
        int score = 0;
        // Running product of all word multipliers in the move, starting at 1 so that a move with
        // no word squares leaves the letter sum unchanged; two TW squares give 9.
        int bonuses = 1;
        // Lowercasing makes the letters match the lowercase tier arrays; an uppercase letter would
        // otherwise fall through every tier and score 0.
        String word = move.word.toLowerCase();
        for (int i = 0; i < word.length(); i++) {
            letterMultiplier = 1;
            wordMultiplier = 1;
            // The else-if chain gives each position at most one multiplier, letter or word.
            // NO_BONUS, START_NO_BONUS, or any other value, null included, leaves both multipliers
            // at 1.
            bonus = move.getBonus(i);
            if (bonus == BonusSquare.DL_BONUS) letterMultiplier = 2;
            else if (bonus == BonusSquare.TL_BONUS) letterMultiplier = 3;
            else if (bonus == BonusSquare.DW_BONUS) wordMultiplier = 2;
            else if (bonus == BonusSquare.TW_BONUS) wordMultiplier = 3;
            // positions listed in getTiles() add no letter points
            if (!move.getTiles().contains(i)) {
                score += letterScore(word.charAt(i)) * letterMultiplier;
            }
            // The word multiplier is applied even at positions that add no letter points through
            // getTiles, so those squares still scale the whole word.
            bonuses *= wordMultiplier;
        }
        // Letter points are summed first and multiplied once, so every word square scales every
        // letter, including letters on DL or TL squares.
        score *= bonuses;
        // The bingo is added after the multiplication and needs both the flag and a move.bonus of
        // at least 7. An empty word skips the loop and scores 0 before this step, so it can still
        // return 35.
        if (bingosEnabled && move.bonus >= 7) {score += bingoBonus;}
        return score;
    }
}
