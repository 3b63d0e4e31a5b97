/*
 * Computes move scores from letter point sets, square bonuses and a flat bingo bonus, with 'ñ' as
 * a scored letter. The point sets, tile counts and bingo value are declared bare and filled by a
 * static block at the end. Java runs static initializers in textual order when the class is
 * initialised, so bonusGrid is built first and all values are set before any outside call.
 * wordScore lowercases the word, reads each square through move.getBonus, adds letterValue points
 * for positions not in move.getTiles(), multiplies by the product of the word multipliers and may
 * add the bonus.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scores moves with the letter values, board layout and bingo bonus set up in the static block at
 * the end of the class.
 */
public class AngryWordsSpanishScorer extends CharSets {

    /**
     * Assigned in the static block at the end, which runs once during class initialisation.
     */
    public static int[] tileCounts;

    /**
     * All seven sets are set only by the static block, and letterValue reads them on every call.
     */
    private static char[] onePointLetters;
    private static char[] twoPointLetters;
    private static char[] threePointLetters;
    private static char[] fourPointLetters;
    private static char[] fivePointLetters;
    private static char[] eightPointLetters;
    private static char[] tenPointLetters;

    /**
     * Added after the word multipliers, so it is never doubled or tripled.
     */
    private static int bingoBonus;

    /**
     * Has no K or W, and Ñ sits between N and O.
     */
    private char[] alphabet = new char[]
        {'A','B','C','D','E','F','G','H','I','J','L',
         'M','N','Ñ','O','P','Q','R','S','T','U','V',
         'X','Y','Z'};

    /**
     * Private and assigned only here, so supportsEnye always returns true.
     */
    private boolean enabled = true;

    @Override
    public boolean supportsEnye() {
        return enabled;
    }

    /**
     * The initializers for alphabet and enabled run after the implicit super() and before this
     * body, so alphabet already holds its 25 letters when it is handed over.
     */
    public AngryWordsSpanishScorer() {
        // Hands this instance's array to the inherited field without copying, so both names refer
        // to the same array.
        letters = alphabet;
    }

    /**
     * Sets are checked in order and the first match wins. A char in none of them, including any
     * uppercase letter, scores 0, so callers must lowercase first.
     */
    public static int letterValue(char c) {
        // A character found in none of the sets falls through to 0, so it lowers nothing and
        // throws nothing. Example: 'ñ' returns 8 from the eight-point set.
        if (contains(c, onePointLetters))
            return 1;
        else if (contains(c, twoPointLetters))
            return 2;
        else if (contains(c, threePointLetters))
            return 3;
        else if (contains(c, fourPointLetters))
            return 4;
        else if (contains(c, fivePointLetters))
            return 5;
        else if (contains(c, eightPointLetters))
            return 8;
        else if (contains(c, tenPointLetters))
            return 10;
        else return 0;
    }

    /**
     * 15 rows of 15 squares. START_NO_BONUS marks the centre [7][7] and adds no multiplier.
     */
    public static BonusSquare[][] bonusGrid = {

            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TW_BONUS,  BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.TW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.DL_BONUS,  BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,  BonusSquare.NO_BONUS,  BonusSquare.TW_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,  BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,},
            {   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,  BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.START_NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,  BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,  BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.TW_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DL_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TW_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.DW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,},
            {   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TW_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,  BonusSquare.TL_BONUS,   BonusSquare.NO_BONUS,   BonusSquare.TW_BONUS,  BonusSquare.NO_BONUS,   BonusSquare.NO_BONUS,},

    };

    /**
     * Returns the letter sum times the product of the word multipliers, plus bingoBonus when
     * classicRules is true and move.bonus is at least 7. An empty word skips the loop and gives 0,
     * or 40 if the bingo conditions hold. Squares come only from move.getBonus; bonusGrid is not
     * consulted. A null word throws NullPointerException at toLowerCase.
     */
    public static int wordScore(Move move, boolean classicRules) {
        // Lowercased because every letter set holds lowercase chars, including 'ñ'.
        String word = move.word.toLowerCase();
        // Holds only letter points inside the loop; the word multiplier is applied once after it
        // ends.
        int score = 0;
        // Word multipliers multiply together: two DW squares give 4, and a DW with a TW gives 6.
        int wmod = 1;
        // Declared outside the loop but reset at the top of every pass, so no value leaks from one
        // letter to the next.
        int lmod;
        BonusSquare bonus;
        // The same index i selects the letter, the square passed to getBonus and the entry checked
        // in getTiles, so they are matched by position.
        for (int i = 0; i < word.length(); i++) {
            // Reset at each position so a letter bonus applies only to the letter on that square.
            lmod = 1;
            // QL_BONUS and START_NO_BONUS match no branch below and leave both multipliers at 1.
            bonus = move.getBonus(i);
            // Example: 'ñ' on DL adds 8 * 2 = 16, unless i is listed in getTiles.
            if (bonus == BonusSquare.DL_BONUS) lmod = 2;
            else if (bonus == BonusSquare.TL_BONUS) lmod = 3;
            else if (bonus == BonusSquare.DW_BONUS) wmod *= 2;
            else if (bonus == BonusSquare.TW_BONUS) wmod *= 3;
            // Positions listed in getTiles add no letter points, but a word bonus on them still
            // counts.
            if (!move.getTiles().contains(i)) {
                // Reads from the lowercased word, so 'Ñ' in move.word is scored as 'ñ'.
                score += letterValue(word.charAt(i))*lmod;
            }
        }
        // Applied once to the letter sum. For example, c on TL (9), a (1) and s (1) on DW give 11
        // * 2 = 22.
        score *= wmod;
        // Needs classicRules and a move.bonus of 7 or more.
        if (classicRules && move.bonus >= 7) score += bingoBonus;
        // With the 22 from the example above and a qualifying bingo, 62 is returned.
        return score;
    }

    static {

        // Twenty-six entries, set once when the class loads. The field stays public and writable.
        tileCounts = new int[]
                {
                        12,
                        2,
                        4,
                        5,
                        12,
                        1,
                        2,
                        2,
                        6,
                        1,
                        4,
                        2,
                        5,
                        1,
                        9,
                        2,
                        1,
                        5,
                        6,
                        4,
                        5,
                        1,
                        1,
                        1,
                        1,
                        2
                };

            // Lowercase to match the word after toLowerCase in wordScore.
            onePointLetters       = new char[] {'a','e','i','l','n','o','r','s','t','u'};
            // Each letter appears in at most one set, so the order letterValue checks them in
            // never changes a score.
            twoPointLetters       = new char[] {'d','g'};
            threePointLetters     = new char[] {'b','c','m','p'};
            fourPointLetters      = new char[] {'f','h','v','y'};
            // 'q' is worth 5 here.
            fivePointLetters      = new char[] {'q'};
            eightPointLetters     = new char[] {'j','ñ','x','{'};
            // 'z' is the only ten-point letter.
            tenPointLetters       = new char[] {'z'};
            // Assigned last in the block, but still before any outside caller can reach wordScore,
            // since the whole block finishes during class initialisation.
            bingoBonus = 40;
    }

}
