/*
 * Supplies static scoring data and rules for a letter-tile word game: one 15x15 and two 11x11
 * bonus-square grids, per-letter tile counts and values, and the lowercase letters grouped by
 * point value. letterScore turns a single character into points by testing it against those groups
 * with contains, which is inherited from CharSets. wordScore walks a Move's word position by
 * position and asks the Move for the bonus square at each index. It adds multiplied letter points
 * for indices not listed in the Move's tiles, applies the combined word multiplier, and can add a
 * fixed bonus. Every member declared here is static, so no instance state is involved.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scoring data for a word in a word-based game.
 */
public class WordScorer extends CharSets {

    // Here are the triple word, double word, triple letter, and double letter
    // bonuses.
    public static BonusSquare bonusLayout15[][] = {
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS},
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            }
    };

    // Tile counts per letter.
    public static int tileCounts[] = {9, 2, 2, 5, 13, 2, 3, 4, 8, 1, 1, 4, 2, 5, 8, 2, 1,
            6, 5, 7, 4, 2, 2, 1, 2, 1, 2};

    /**
     * Holds 27 entries, the same count as tileCounts, so an index that is valid for one array is
     * valid for the other. letterScore below does not read this table; it takes its points from
     * the character groups that follow.
     */
    public static int letterValues[] = {5, 1, 1, 2, 7, 1, 1, 1, 4, 1, 1, 2, 1, 2, 4, 1, 1,
            2, 4, 2, 1, 1, 1, 1, 1, 1, 2};

    /**
     * Each of the 26 lowercase letters appears in exactly one of these seven groups, so the order
     * in which letterScore tests them never changes a result. Any character outside the groups,
     * such as an uppercase letter, a blank or a digit, scores zero. Moving a letter to another
     * group changes its score. If a letter were added to a second group, the group that
     * letterScore tests first would decide its score.
     */
    private static char pointsOneLetters[] = {'a', 'e', 'i', 'o', 'r', 's', 't'};
    private static char pointsTwoLetters[] = {'d', 'l', 'n', 'u'};
    private static char pointsThreeLetters[] = {'g', 'h', 'y'};
    private static char pointsFourLetters[] = {'b', 'c', 'f', 'm', 'p', 'w'};
    private static char pointsFiveLetters[] = {'k', 'v'};
    private static char pointsEightLetters[] = {'x'};
    /**
     * This group is tested last, and its value of 10 is the highest letterScore can return.
     */
    private static char pointsTenLetters[] = {'j', 'q', 'z'};

    // Extra points for 7 tiles down at once.
    private static int bingoBonus = 35;

    /**
     * Alternative 11x11 bonus square layout.
     */
    public static BonusSquare bonusLayoutA[][] = {
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS
            }
    };

    /**
     * Alternative 11x11 bonus square layout with triple letter squares in the
     * third and ninth rows.
     */
    public static BonusSquare bonusLayoutB[][] = {
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS
            },
            {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
                    BonusSquare.NO_BONUS
            },
            {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
                    BonusSquare.TL_BONUS
            }
    };

    /**
     * Given a letter of the alphabet, this returns how many points a tile with
     * this letter is worth.
     *
     * @param l Alphabetic letter, assumed to be a lowercase one.
     * @return How many points a tile with the given letter would be worth. Returns zero for a space.
     */
    public static int letterScore(char l) {
        // The variable is declared unassigned and every branch below assigns it, which Java's
        // definite-assignment rule requires before the return.
        int score;

        // Groups are tested from the lowest value to the highest, and the first group that
        // contains l decides the score. For example, 'q' fails the 1, 2, 3, 4, 5 and 8 groups and
        // matches the ten-point group, so it scores 10.
        if (contains(l, pointsOneLetters)) {
            score = 1;
        } else if (contains(l, pointsTwoLetters)) {
            score = 2;
        } else if (contains(l, pointsThreeLetters)) {
            score = 3;
        } else if (contains(l, pointsFourLetters)) {
            score = 4;
        } else if (contains(l, pointsFiveLetters)) {
            score = 5;
        } else if (contains(l, pointsEightLetters)) {
            score = 8;
        } else if (contains(l, pointsTenLetters)) {
            score = 10;
        } else {
            // This branch is reached by anything outside the groups. That covers a space, as the
            // doc says, but also uppercase letters such as 'Q', digits and punctuation, because
            // the groups hold only lowercase letters.
            score = 0;
        }

        // The result is always one of 0, 1, 2, 3, 4, 5, 8 or 10.
        return score;
    }

    /**
     * Returns how many points the given word is worth, factoring in bonus square
     * effects.
     *
     * @param m        Move data.
     * @param bingoBon Whether or not the bingo bonus should be added if applicable.
     * @return How many points the word is worth.
     */
    public static int wordScore(final Move m, boolean bingoBon) {
        // The word is lowercased first because letterScore recognises only lowercase letters, so
        // an uppercase word would otherwise earn no letter points. Indices into w are passed to
        // getBonus and getTiles as positions within the word, so the Move's positions have to line
        // up with the lowered string.
        String w = m.word.toLowerCase();
        // Running sum of letter points before any word multiplier is applied.
        int scr = 0;
        // Product of all word multipliers met along the word. It starts at 1 so that a word with
        // no word squares is unchanged. Because the multipliers multiply rather than add, two
        // double-word squares give 4, and a double plus a triple give 6.
        int mul = 1;

        // One step per character of the word. An empty word skips the loop, scores 0, and can then
        // gain only the bingo addition.
        for (int isq = 0; isq < w.length(); isq++) {
            // getBonus is asked for every index, including positions whose letter points are
            // skipped below.
            final BonusSquare sq = m.getBonus(isq);
            // Letter multiplier for this position. A value of 0 means none has been set yet, and
            // it is turned into 1 before use.
            int lsc = 0;

            // Each position has exactly one square, so it either sets a letter multiplier or folds
            // into the word multiplier, never both. NO_BONUS and START_NO_BONUS fall through every
            // branch and leave lsc at 0.
            if (sq == BonusSquare.DL_BONUS) {
                lsc = 2;
            } else if (sq == BonusSquare.TL_BONUS) {
                lsc = 3;
            } else if (sq == BonusSquare.DW_BONUS) {
                // The word multiplier is accumulated here, before the tiles check, so it applies
                // even at positions whose letter points are not added.
                mul *= 2;
            } else if (sq == BonusSquare.TW_BONUS) {
                mul *= 3;
            }

            // Letter points are counted only for indices that getTiles does not contain. Other
            // indices contribute nothing to scr but still contribute to mul.
            if (!m.getTiles().contains(isq)) {
                // The unset value 0 becomes 1, so a plain square counts the letter at face value,
                // while values of 2 and 3 pass through unchanged.
                lsc = (lsc == 0) ? 1 : lsc;

                // Example: "cat" laid over DL, plain and DW squares, with no index in getTiles,
                // gives c = 2*4 = 8, a = 1*1 = 1 and t = 1*1 = 1. That leaves scr = 10 and mul = 2
                // when the loop ends.
                scr += lsc * letterScore(w.charAt(isq));
            }
        }

        // Word multipliers scale the whole letter sum once, after the loop, so it makes no
        // difference where in the word they occur. Continuing the example, 10 * 2 = 20.
        scr *= mul;
        // The 35-point bingoBonus is added after multiplying, so word squares never scale it. It
        // requires both the caller's flag and an m.bonus of at least 7. With m.bonus at 7 and
        // bingoBon true, the example becomes 20 + 35 = 55.
        if (bingoBon && (m.bonus >= 7)) {
            scr += bingoBonus;
        }

        // The result can be nonzero even when every index is in getTiles, through the bingo
        // addition alone.
        return scr;
    }

}
