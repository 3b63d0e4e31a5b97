/*
 * Scores moves on a 15x15 board that has quadruple-letter corners. letterValue finds a lower-case
 * letter's points by searching seven private letter arrays. wordScore walks a Move's word and asks
 * the Move for each position's BonusSquare. It adds letter points scaled by DL, TL or QL,
 * multiplies the sum by the compounded DW and TW factors and, when asked, adds a tile-count bonus.
 * Every table is static and filled once by the static initializer, which class initialization runs
 * before either method executes. bonusGrid and tileCounts are public data that nothing in this
 * class reads.
 */
package app.scoring;

import app.wordgame.Move;

/************************
 * Scoring scheme for standard scrabble.
 * */
public class WordChumsScorer extends CharSets {

    /**
     * There are 15 rows of 15 squares, mirrored top to bottom and left to right. Only the centre
     * square is START_NO_BONUS.
     */
    public static BonusSquare bonusGrid[][];
    /**
     * Only letterValue reads these seven arrays, and because they are private their letter scores
     * cannot be changed from outside the class, unlike bonusGrid and tileCounts.
     */
    private static char onePointLetters[];
    private static char twoPointLetters[];
    private static char threePointLetters[];
    private static char fourPointLetters[];
    private static char fivePointLetters[];
    private static char sixPointLetters[];
    private static char tenPointLetters[];
    /**
     * There are 27 counts totalling 98 tiles. The array is public and mutable, so any change made
     * by a caller is seen everywhere.
     */
    public static int tileCounts[];
    /**
     * These are read only by wordScore, and only when its withBonus argument is true. move.bonus
     * picks one of them: exactly 5, exactly 6, or 7 and above.
     */
    private static int fiveTileBonus;
    private static int sixTileBonus;
    private static int sevenTileBonus;

    static {
        // Bonus squares of the 15x15 board
        bonusGrid = new BonusSquare[][]
        {
            {
                BonusSquare.QL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.QL_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS

            }, {
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS

            }, {
                BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
            }, {
                BonusSquare.QL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.QL_BONUS
            }
        };
        // Tile distribution
        tileCounts = new int[]
        {
            8, 2, 2, 5, 11, 2, 4, 3, 7, 1, 1, 4, 2, 4,
            7, 2, 1, 6, 5, 6, 4, 2, 2, 1, 3, 1, 2
        };
        // Each letter should appear in exactly one set, because a letter left out of all of them
        // scores 0 without any error.
        onePointLetters = new char[]
        {
            'a', 'e', 'i', 'o', 'r', 's', 't'
        };
        // letterValue always checks one-point first and ten-point last, whatever order these
        // arrays are assigned in.
        twoPointLetters = new char[]
        {
            'd', 'l', 'n', 'u'
        };
        threePointLetters = new char[]
        {
            'g', 'y'
        };
        fourPointLetters = new char[]
        {
            'b', 'f', 'h', 'p'
        };
        fivePointLetters = new char[]
        {
            'm', 'w'
        };
        sixPointLetters = new char[]
        {
            'c', 'k', 'v'
        };
        // Together the seven sets hold 26 distinct letters, 'a' to 'z' once each, so every
        // lower-case letter scores at least 1.
        tenPointLetters = new char[]
        {
            'j', 'q', 'x', 'z'
        };
        // Bonus points for moves using five, six, or seven or more tiles
        fiveTileBonus = 10;
        sixTileBonus = 20;
        // Each step doubles the one before: 10 for five tiles, 20 for six and 40 for seven or
        // more.
        sevenTileBonus = 40;
    }

    /***
     * Returns a letter's value.
     *
     * @param letter Lower-case letter.
     * @return Point value of the letter, 0 if it is not known.
     */
    public static int letterValue(char letter) {
        // The first matching set wins, so a letter placed in two sets would keep the lower value.
        // Any char found in no set, including upper-case letters, scores 0.
        if (contains(letter, onePointLetters)) {
            // Example: 'c' misses the first five sets and returns 6 from sixPointLetters, while
            // 'm' returns 5 from the fifth.
            return 1;
        } else if (contains(letter, twoPointLetters)) {
            return 2;
        } else if (contains(letter, threePointLetters)) {
            return 3;
        } else if (contains(letter, fourPointLetters)) {
            return 4;
        } else if (contains(letter, fivePointLetters)) {
            return 5;
        } else if (contains(letter, sixPointLetters)) {
            return 6;
        } else if (contains(letter, tenPointLetters)) {
            // There are no seven-, eight- or nine-point sets, so values jump from 6 to 10.
            return 10;
        } else {
            return 0;
        }
    }

    /***
     * Returns the score of a move's word based on the bonus squares it covers.
     * Positions listed in the move's tiles add no letter points.
     *
     * @param move Move holding the word and its bonus squares.
     * @param withBonus Whether to add the bonus for using five or more tiles.
     * @return Score with bonuses.
     */
    public static int wordScore(Move move, boolean withBonus) {
        // move.word must not be null, since toLowerCase is called on it next.
        String word = move.word;
        // The letter sets hold only lower-case letters, so upper-case letters would otherwise
        // score 0.
        word = word.toLowerCase();
        char tempLetter;
        int score = 0;
        // Both multipliers start at 1, so a word that covers only plain squares scores its plain
        // letter sum.
        int wordPointModifier = 1, letterPointModifier;
        // getBonus is called for every index from 0 to length - 1, so the Move must answer each
        // one. An empty word skips the loop and has a board score of 0, though a tile bonus can
        // still be added.
        for (int i = 0; i < word.length(); i++) {
            // Reset for each position so a letter bonus applies only to its own square, while word
            // bonuses keep accumulating across the loop.
            letterPointModifier = 1;
            // stupid comes from the Move rather than from bonusGrid, so the Move decides which
            // square each word position covers.
            BonusSquare stupid = move.getBonus(i);
            // A square gives either a letter or a word bonus, never both; NO_BONUS and
            // START_NO_BONUS leave both modifiers unchanged.
            if (stupid == BonusSquare.DL_BONUS)
            {
                // DL, TL and QL assign letterPointModifier outright instead of multiplying it, so
                // a position gets at most one letter factor.
                letterPointModifier = 2;
            } else if (stupid == BonusSquare.TL_BONUS) {
                letterPointModifier = 3;
            } else if (stupid == BonusSquare.QL_BONUS) {
                // QL_BONUS sits only on the four corners of bonusGrid. Example: 'z' on a corner
                // adds 10 * 4 = 40 before word multipliers.
                letterPointModifier = 4;
            } else if (stupid == BonusSquare.DW_BONUS) {
                // Example: a word that crosses a DW square and then a TW square ends with
                // wordPointModifier 6.
                wordPointModifier *= 2;
            } else if (stupid == BonusSquare.TW_BONUS) {
                wordPointModifier *= 3;
            }
            // Positions listed in getTiles add no letter points, yet any word multiplier at that
            // position has already been applied above, so it still scales the other letters.
            if (!move.getTiles().contains(i))
            {
                // The char at i of the lower-cased copy is paired with the square fetched for the
                // same index i, so each letter meets its own bonus.
                tempLetter = word.charAt(i);
                // Example: 'k' on a TL square adds 6 * 3 = 18 here, and 'e' on a plain square adds
                // 1.
                score += letterValue(tempLetter) * letterPointModifier;
            }
        }
        // Word multipliers compound and are applied once to the whole sum, after all letter
        // bonuses, so a word covering two double-word squares scores four times. Example: "cat"
        // with c on a triple-letter and t on a double-word square gives (6*3 + 1 + 1) * 2 = 40.
        score *= wordPointModifier;
        // The tile bonus is added after multiplying, so word squares never scale it. The checks
        // are exclusive, so at most one bonus is added, and a count below five adds nothing.
        // Example: 30 points with move.bonus 6 gives 50.
        if (withBonus) {
            // move.bonus is taken from the Move as given, and this method does not count tiles
            // itself.
            if (move.bonus == 5) {
                score += fiveTileBonus;
            }
            if (move.bonus == 6) {
                score += sixTileBonus;
            }
            // Example: move.bonus 9 still adds only sevenTileBonus, so eight or more tiles earn
            // the same 40 as seven.
            if (move.bonus >= 7) {
                score += sevenTileBonus;
            }
        }
        // Full trace: "quiz" with q on DW, u on DL, i plain and z on TL, none listed in getTiles,
        // gives (10 + 2*2 + 1 + 10*3) * 2 = 90. That 90 is returned unchanged when withBonus is
        // false or move.bonus is below 5.
        return score;
    }
}
