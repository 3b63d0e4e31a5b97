/*
 * Computes points for a move in a word game. letterScore turns one lowercase letter into the point
 * value of its group. scoreWord walks the move's word position by position, asks the move which
 * BonusSquare lies under each position, and combines letter and word multipliers before it
 * optionally adds a flat bonus. BONUS_GRID is a static 15x15 table that is mirrored top to bottom
 * and left to right; scoreWord never reads it directly and only uses the squares the move reports.
 * All state is static and shared, and the methods do not depend on any order of calls.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * The unqualified contains calls in letterScore resolve to a method inherited through CharSets,
 * which decides membership in each letter group.
 */
public class TileScorer extends CharSets{

    // 15x15 board layout of premium squares; START_NO_BONUS marks the centre square
    public static BonusSquare[][] BONUS_GRID = new BonusSquare[][] {
        { BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS },

        { BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS }
    };

    public static int[] TILE_COUNTS = new int[] { 9, 2, 2, 3,
       15, 2, 2, 2, 8, 1,
       1, 5, 3, 6, 6, 2,
       1, 6, 6, 6, 6, 2,
       1, 1, 1, 1, 2 };

    /**
     * Together the six groups hold the 26 lowercase letters, each exactly once (10+3+3+3+2+5), so
     * for a lowercase letter the order in which letterScore checks the groups never changes the
     * result.
     */
    private static char[] ONE_POINT_LETTERS = { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u' };
    private static char[] TWO_POINT_LETTERS = { 'd', 'g', 'm' };
    private static char[] THREE_POINT_LETTERS = { 'b', 'c', 'p' };
    private static char[] FOUR_POINT_LETTERS = { 'f', 'h', 'v' };
    private static char[] EIGHT_POINT_LETTERS = { 'j', 'q' };
    private static char[] TEN_POINT_LETTERS = { 'k', 'w', 'x', 'y', 'z' };
    /**
     * This amount is added after the word multiplier has been applied, so premium squares never
     * scale it.
     */
    private static int BINGO_BONUS = 50;

    /**
     * Checks the groups from the lowest value to the highest and returns the value of the first
     * group that matches. Uppercase letters, digits, blanks or any other character match no group
     * and fall through to 0, so scoreWord lowercases the word before it scores each character.
     */
    public static int letterScore(char letter) {
        if(contains(letter, ONE_POINT_LETTERS)){
            return 1;
        }
        else if (contains(letter, TWO_POINT_LETTERS)){
            return 2;
        }
        else if (contains(letter, THREE_POINT_LETTERS)){
            return 3;
        }
        else if (contains(letter, FOUR_POINT_LETTERS)){
            return 4;
        }
        else if (contains(letter, EIGHT_POINT_LETTERS)){
            return 8;
        }
        else if (contains(letter, TEN_POINT_LETTERS)){
            return 10;
        }
        return 0;
    }

    /**
     * Sums the letter points, each scaled by its own letter multiplier, then multiplies the total
     * by the combined word multiplier. For example, take "cat" with c on DL and t on DW and no
     * positions in getTiles: c gives 3*2=6, a gives 1 and t gives 1, for a sum of 8; times 2 this
     * gives 16. An empty word scores 0, plus the bingo amount if it applies.
     */
    public static int scoreWord(Move move, boolean includeBingoBonus){
        String word = move.word.toLowerCase();
        int wordScore = 0;
        // Starts at 1 and is multiplied rather than added, so two DW squares give 4 and a DW with
        // a TW gives 6.
        int wordMultiplier = 1;

        for(int wordIndex = 0; wordIndex < word.length(); wordIndex++){
            // The square is looked up by its index within the word, so the move has to map each
            // word position to its board square.
            BonusSquare bonus = move.getBonus(wordIndex);
            // Reset for each position so that DL and TL scale only the letter at that position and
            // never carry over to later letters.
            int letterMultiplier = 1;
            if(bonus == BonusSquare.DL_BONUS){
                letterMultiplier = 2;
            }
            else if (bonus == BonusSquare.TL_BONUS){
                letterMultiplier = 3;
            }
            else if (bonus == BonusSquare.DW_BONUS || bonus == BonusSquare.START_NO_BONUS){
                // The start square doubles the word in the same way as a DW square.
                wordMultiplier *= 2;
            }
            else if (bonus == BonusSquare.TW_BONUS){
                wordMultiplier *= 3;
            }
            // positions listed in getTiles() add no letter points
            if(!move.getTiles().contains(wordIndex)){
                // Any word multiplier found at this position has already been applied above, even
                // when the letter points for the position are skipped.
                wordScore += letterScore(word.charAt(wordIndex)) * letterMultiplier;
            }
        }
        if(includeBingoBonus){
            // The bingo amount is added only when move.bonus is at least 7. For example, the
            // 16-point "cat" above with move.bonus at 7 returns 66, and with move.bonus at 6
            // returns 16.
            return wordScore*wordMultiplier + (move.bonus >= 7 ? BINGO_BONUS : 0);
        }
        // Callers that pass false get the same multiplied total, never with the bingo amount.
        return wordScore*wordMultiplier;
    }
}
