/*
 * Scores a move in three steps. letterValue gives each lowercase letter 1 to 10 points from fixed
 * sets. score walks the word, asks the move for the bonus square at each position and sums letter
 * points. That total is multiplied by the compounded word bonus before an optional flat bingo
 * bonus is added. The bonus board and tile counts are public static arrays kept beside the scoring
 * code, but score takes squares only from theMove.getBonus, never from bonusBoard. This class has
 * no constructor and sets no letters field, and its methods are named letterValue and score.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scores moves against a fixed 15x15 board of bonus squares. All members are static, so no
 * instance is needed.
 */
public class AngryWordsScorer extends CharSets {

    //DL = double letter (2x letter score)
    //DW = double word (2x word score)
    //TL = triple letter (3x letter score)
    //TW = triple word (3x word score)
    public static BonusSquare[][] bonusBoard = {
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS},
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
            BonusSquare.NO_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.START_NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS},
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
            BonusSquare.NO_BONUS},
        {
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.DW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS},
        {
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TL_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.TW_BONUS,
            BonusSquare.NO_BONUS,
            BonusSquare.NO_BONUS}};

    // How many of each letter exist in the game
    public static int[] tileCounts = {9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6,
        8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1, 2};
    
    // letters grouped by their point value
    private static char[] oneLetters = {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
    /**
     * Together the seven sets hold all 26 letters from 'a' to 'z', each exactly once, so every
     * lowercase English letter scores at least 1.
     */
    private static char[] twoLetters = {'d', 'g'};
    /**
     * Example: 'c', 'a' and 'b' on plain squares sum to 3 + 1 + 3 = 7.
     */
    private static char[] threeLetters = {'b', 'c', 'm', 'p'};
    /**
     * 'w' and 'y' sit here, so each scores 4.
     */
    private static char[] fourLetters = {'f', 'h', 'v', 'w', 'y'};
    /**
     * 'k' is the only five-point letter.
     */
    private static char[] fiveLetters = {'k'};
    /**
     * 'j' and 'x' give 8 each; on a TL square either adds 24.
     */
    private static char[] eightLetters = {'j', 'x'};
    /**
     * 'q' and 'z' give 10, the largest value a single letter has before multipliers; a TL square
     * makes it 30.
     */
    private static char[] tenLetters = {'q', 'z'};

    /**
     * A flat bonus added after the word multiplier, so it is never doubled or tripled.
     */
    private static int bingoBonus = 40;

    // gets the value of a letter
    public static int letterValue(char lett) {
        // The sets are tested in this order, so a letter listed in two sets gets the first, lower
        // value. Any character in none of the sets scores 0, including uppercase letters.
        int theValue = contains(lett, oneLetters) ? 1
                : contains(lett, twoLetters) ? 2
                : contains(lett, threeLetters) ? 3
                        : contains(lett, fourLetters) ? 4
                                : contains(lett, fiveLetters) ? 5
                                        : contains(lett, eightLetters) ? 8
                                                : contains(lett, tenLetters) ? 10
                                                        : 0;
        // Digits, apostrophes and accented characters reach here as 0, so they add nothing rather
        // than raising an error.
        return theValue;
    }

    /**
	 * Calculates a word's score.
	 * 
     * @param theMove the move to score
     * @param includeBingo whether the bingo bonus may be added
	 * @return an int that represents the final score.
     */
    public static int score(Move theMove, boolean includeBingo) {
    	// Lowercased because the letter sets hold only lowercase characters. Without this, every
    	// uppercase letter would score 0.
    	String word = theMove.word.toLowerCase();
        // Holds only letter points inside the loop; the word multiplier is applied once after it
        // ends.
        int score = 0;
        // Word multipliers compound rather than add: two DW squares give 4x, and one DW with one
        // TW gives 6x.
        int wordBonus = 1;
        // The same index i selects the letter, the square passed to getBonus and the entry checked
        // in getTiles, so all three are matched by position.
        for (int i = 0; i < word.length(); i++) {
            // Reset at each step, so a DL or TL raises only the letter on its own square and never
            // carries over to the next one.
            int letterBonus = 1;
            // Each square holds a single bonus, so it gives either a letter multiplier or a word
            // multiplier, never both. NO_BONUS and START_NO_BONUS leave both at 1.
            BonusSquare letterType = theMove.getBonus(i);
            if (letterType == BonusSquare.DL_BONUS) {
                // Example: 'd' on DL gives 2 * 2 = 4 for that letter.
                letterBonus = 2;
            } else if (letterType == BonusSquare.TL_BONUS) {
                // Example: 'q' on TL gives 10 * 3 = 30 before any word multiplier.
                letterBonus = 3;
            } else if (letterType == BonusSquare.DW_BONUS) {
                // Multiplied rather than added, so a word covering two DW squares gets 2 * 2 = 4.
                wordBonus *= 2;
            } else if (letterType == BonusSquare.TW_BONUS) {
                // A TW together with a DW makes wordBonus 6 in either order, since multiplication
                // commutes.
                wordBonus *= 3;
            }
            // Positions listed in getTiles() add no letter points, but a word multiplier read from
            // their square above still counts.
            if (!theMove.getTiles().contains(i)) {
                // The character comes from the lowercased word, so a 'Q' in theMove.word counts as
                // 'q' for 10 points.
                score += letterValue(word.charAt(i)) * letterBonus;
            }
        }
        // Example: "cat" with c on DL and t on DW scores (3*2 + 1 + 1) * 2 = 16.
        score *= wordBonus;
        // Bingo needs both the caller's flag and a theMove.bonus of at least 7. It is added after
        // multiplying, so the example above becomes 16 + 40 = 56.
        if (includeBingo && theMove.bonus >= 7) {
            // A flat 40 whatever the word's length or multipliers: a word worth 12 becomes 52.
            score += bingoBonus;
        }
        // An empty word skips the loop and returns 0, or 40 when the bingo conditions hold. A null
        // theMove.word throws NullPointerException at toLowerCase before any of this.
        return score;
    }
}
