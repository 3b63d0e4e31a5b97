/*
 * Scores words for a Spanish Scrabble variant. The class holds a shared static bonus grid and
 * per-letter tile counts, lower-case point tables read by letterValue, and scoreWord, which
 * lowercases the move's word, reads each position's square from the Move, applies letter and word
 * multipliers and adds a flat bingo bonus. Creating an instance installs the 25-letter upper-case
 * alphabet in the inherited letters field and reports Ñ support through supportsEnye. Scoring
 * itself is static and needs no instance.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Extends CharSets, whose static contains helper letterValue calls unqualified, and whose letters
 * field and supportsEnye method this class replaces per instance.
 */
public class ScrabbleSpanishScorer extends CharSets {

    /**
     * Upper-case letters with Ñ placed after N and no K or W, so Ñ is index 13; tileCounts follows
     * the same order, giving 1 at index 13, and its 26 counts sum to 97. scoreWord is static and
     * never reads this instance array; only the constructor uses it.
     */
    private char[] alphabet = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', 'Ñ', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z' };
    /**
     * Only set here, so supportsEnye always returns true for this scorer.
     */
    private boolean bonusEnabled = true;
    
    /**
     * A 15x15 grid indexed [row][column] that reads the same flipped either way. The centre [7][7]
     * holds START_NO_BONUS, which scoreWord counts as a double word.
     */
    static public BonusSquare[][] bonusGrid = {
        {
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.START_NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS
        },
        {
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS
        }
    };

    /**
     * Entries follow the order of alphabet, one per letter, plus a final entry for blanks. That
     * makes this array one longer than alphabet: 26 against 25.
     */
    static public int[] tileCounts = {
        12, // A
        2,  // B
        4,  // C
        5,  // D
        12, // E
        1,  // F
        2,  // G
        2,  // H
        6,  // I
        1,  // J
        4,  // L
        2,  // M
        5,  // N
        1,  // Ñ
        9,  // O
        2,  // P
        1,  // Q
        5,  // R
        6,  // S
        4,  // T
        5,  // U
        1,  // V
        1,  // X
        1,  // Y
        1,  // Z
        2   // Blank
    };

    /* letter values */
    final private static char[] onePointLetters    = { 'a','e','i','l','n','o','r','s','t','u' };
    /**
     * d and g are the only two-point letters; 'dama' scores 2+1+3+1 = 7 on plain squares.
     */
    final private static char[] twoPointLetters    = { 'd','g' };
    /**
     * m is worth 3 here, so 'mes' scores 3+1+1 = 5 on plain squares.
     */
    final private static char[] threePointLetters  = { 'b','c','m','p' };
    /**
     * y is worth 4, while k and w appear in no table, so letterValue gives them 0; neither is in
     * the alphabet either.
     */
    final private static char[] fourPointLetters   = { 'f','h','v','y' };
    /**
     * q is the only five-point letter.
     */
    final private static char[] fivePointLetters   = { 'q' };
    /**
     * ñ, the lowercased form of the alphabet's Ñ, is worth 8 alongside j and x.
     */
    final private static char[] eightPointLetters  = { 'j', 'ñ', '{', 'x' };
    /**
     * z alone is worth 10 and is the last table letterValue tests.
     */
    final private static char[] tenPointLetters    = { 'z' };
    /**
     * A flat 50; being final, it cannot be reassigned at run time.
     */
    final private static int bingoBonus = 50;

    /**
     * Returns 0 for any character found in no table, uppercase letters included. Tables are
     * checked in order, so a character listed in two tables takes the lower value.
     */
    static public int letterValue(char chr) {
        // The chain tries 1, 2, 3, 4, 5, 8 and 10 in that order: 'ñ' fails the first five tables
        // and matches eightPointLetters for 8, while 'Ñ' and 'k' fail all seven and get 0. There
        // is no six-point table.
        int val = contains(chr, onePointLetters)   ? 1  :
                  contains(chr, twoPointLetters)   ? 2  : 
                  contains(chr, threePointLetters) ? 3  : 
                  contains(chr, fourPointLetters)  ? 4  : 
                  contains(chr, fivePointLetters)  ? 5  : 
                  contains(chr, eightPointLetters) ? 8  : 
                  contains(chr, tenPointLetters)   ? 10 : 0;
        return val;
    }

    /**
     * Installs this 25-letter alphabet as the inherited letters array, so its order must stay
     * aligned with tileCounts.
     */
    public ScrabbleSpanishScorer() { letters = alphabet; }

    /**
     * Overrides the CharSets method, so code holding a CharSets reference to a
     * ScrabbleSpanishScorer gets this class's answer through dynamic dispatch.
     */
    @Override
    public boolean supportsEnye() { return bonusEnabled; }

    /**
     * Sums each letter value times its letter multiplier, multiplies by the accumulated word
     * multiplier, then adds 50 when bingo is enabled and mv.bonus is at least 7. For "casa" with
     * DL on the c and DW on the last a: (3*2 + 1 + 1 + 1) * 2 = 18. A position listed in
     * mv.getTiles() adds no letter points, but its square's word multiplier still counts.
     */
    public static int scoreWord(Move mv, boolean isBingoEnabled) {
        // The value tables hold lowercase characters only, so without lowercasing every letter
        // would score 0.
        String word = mv.word.toLowerCase();
        // Starts at 1 and is only multiplied, by 2 for DW or the centre square and by 3 for TW, so
        // its values are products of twos and threes such as 1, 2, 3, 4, 6 or 9.
        int wrdMult = 1;
        // Collects letter values times letter multipliers; nothing multiplies it until the loop
        // has finished.
        int score = 0;

        // Trace of 'casa' with DL on index 0 and DW on index 3: index 0 adds 3*2 = 6, indices 1
        // and 2 add 1 each, index 3 adds 1 and sets wrdMult to 2, giving 9 before the multiplier.
        // An empty word skips this loop and scores 0, or 50 when the bingo test passes.
        for (int i = 0; i < word.length(); i++) {
            // Reset for each position so a letter multiplier never carries over to the next
            // letter.
            int ltrMult = 1;
            // Looked up for every index of the word, so the move must supply a bonus for each
            // position below word.length().
            BonusSquare bnsType = mv.getBonus(i);

            // Letter multipliers affect only the letter on that square, but word multipliers
            // compound across the whole loop. Two DW squares give 4 and DW plus TW gives 6. The
            // centre START_NO_BONUS square doubles the word just as DW does.
            if (bnsType == BonusSquare.DL_BONUS) ltrMult = 2;
            else if (bnsType == BonusSquare.TL_BONUS) ltrMult = 3;
            else if (bnsType == BonusSquare.DW_BONUS || bnsType == BonusSquare.START_NO_BONUS) wrdMult *= 2;
            else if (bnsType == BonusSquare.TW_BONUS) wrdMult *= 3;

            /* add letter score, skipping positions listed in the move's tiles */
            if (!mv.getTiles().contains(i)) score += letterValue(word.charAt(i)) * ltrMult;
        }

        /* apply word multiplier */
        score *= wrdMult;

        /* add bingo bonus */
        if (isBingoEnabled && mv.bonus >= 7) score += bingoBonus;
        // Continuing the 'casa' trace, 9 * 2 = 18 is returned, or 68 when isBingoEnabled is true
        // and mv.bonus is 7 or more.
        return score;
    }

}
