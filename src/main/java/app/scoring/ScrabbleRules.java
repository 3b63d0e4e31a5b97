/*
 * Scores moves for a Spanish-alphabet Scrabble variant, using static tables that the static
 * initializers fill when the class loads: a 15×15 bonus-square grid, tile counts per letter, point
 * groups per letter and a flat bingo bonus. scoreWord walks a move's word, reads each square's
 * bonus from the move, and uses letterValue for the letter points. An instance only hands its own
 * alphabet to CharSets and reports ñ support.
 */
package app.scoring;

import static app.scoring.BonusSquare.*;

import app.wordgame.Move;

public class ScrabbleRules extends CharSets {
    /**
     * Has 25 uppercase letters, including Ñ. The constructor hands this array to CharSets.
     */
    private char[] letters = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', 'Ñ', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z'};
    /** A list of all bonus squares in the game board */
    public static BonusSquare[][] bonusGrid;
    /** The number of tiles for each letter */
    public static int[] tileCounts;
    /**
     * These hold lowercase letters and are checked in this order by letterValue.
     */
    private static char[] onePointLetters, twoPointLetters, threePointLetters, fourPointLetters, fivePointLetters, eightPointLetters, tenPointLetters;
    /** The bonus for making a bingo */
    private static int bingoBonus;
    /**
     * Nothing in this class changes this, so supportsEnye always returns true.
     */
    private boolean enabled = true;
    
    public ScrabbleRules() {
        // Replaces the inherited alphabet, so CharSets code that reads letters sees this class's
        // array.
        super.letters = letters;
    }
    
    /**
     * The first group that contains the letter decides the value, so a letter listed twice takes
     * the lower score. A letter in no group scores 0. The groups hold lowercase letters, and
     * scoreWord lowercases the word before calling.
     */
    public static int letterValue(char letter) {
        return contains(letter, onePointLetters) ? 1 :
            contains(letter, twoPointLetters) ? 2 :
            contains(letter, threePointLetters) ? 3 :
            contains(letter, fourPointLetters) ? 4 :
            contains(letter, fivePointLetters) ? 5 :
            contains(letter, eightPointLetters) ? 8 :
            contains(letter, tenPointLetters) ? 10 : 0;
    }
    
    @Override
    public boolean supportsEnye() {
        return enabled;
    }
    
    /**
     * The word multiplier starts at 1 and the letter sum at 0. Each index adds its letter value
     * times any letter bonus, and word bonuses multiply together.
     */
    public static int scoreWord(Move move, boolean bingo) {
        String lowerWord = move.word.toLowerCase();
        int lastBonus = 1,
                sum = 0;
        for(int index = 0; index < lowerWord.length(); index++) {
            BonusSquare bonus = move.getBonus(index);
            int multiplier = bonus == BonusSquare.DL_BONUS ? 2 : bonus == BonusSquare.TL_BONUS ? 3 : 1;
            // The start square counts as a double word, and bonuses stack: two DW squares give ×4,
            // and a DW plus a TW give ×6.
            if(bonus == BonusSquare.DW_BONUS || bonus == BonusSquare.TW_BONUS || bonus == BonusSquare.START_NO_BONUS) {
                lastBonus *= bonus == BonusSquare.DW_BONUS ? 2 : bonus == BonusSquare.TW_BONUS ? 3 : 2
                        ;
            }
            // Indices listed in getTiles add no letter points, but their word bonus from the step
            // above still applies.
            if(!move.getTiles().contains(index)) {
                sum += letterValue(lowerWord.charAt(index)) * multiplier;
            }
        }
        // Example: "cat" with a DL on index 0, a DW on index 2 and no indices in getTiles gives
        // 3×2 + 1 + 1 = 8, then 8 × 2 = 16.
        int result = sum * lastBonus;
        // Both the flag and move.bonus of at least 7 are needed. The bonus is added after the word
        // multiplier, so it is never doubled.
        if(bingo && move.bonus >= 7) {
            result += bingoBonus;
        }
        return result;
    }
    
    static {
        // The grid is 15 rows of 15 squares, the same when mirrored on either axis, with the start
        // square at [7][7].
        bonusGrid = new BonusSquare[][] {
                //Row 0
                {TW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TW_BONUS},
                {NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS},
                {NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS},
                {DL_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS},
                {NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
                {NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS},
                {NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS},
                {TW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, START_NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TW_BONUS},
                
                //Row 8
                {NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS},
                {NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS},
                {NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
                {DL_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS},
                {NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS},
                {NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS},
                {TW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TW_BONUS},
        };
    }
    
    static {
        // Has 26 slots, one more than the alphabet array, and the counts add up to 98 tiles.
        tileCounts = new int[26];
        tileCounts[0] = 12; tileCounts[1] = 3; tileCounts[2] = 4; tileCounts[3] = 5; tileCounts[4] = 12;
        tileCounts[5] = 1; tileCounts[6] = 2; tileCounts[7] = 2; tileCounts[8] = 6; tileCounts[9] = 1; tileCounts[10] = 4;
        tileCounts[11] = 2; tileCounts[12] = 5; tileCounts[13] = 1; tileCounts[14] = 9; tileCounts[15] = 2; tileCounts[16] = 1;
        tileCounts[17] = 5; tileCounts[18] = 6; tileCounts[19] = 4; tileCounts[20] = 5; tileCounts[21] = 1; tileCounts[22] = 1;
        tileCounts[23] = 1; tileCounts[24] = 1; tileCounts[25] = 2;
    }
    static {
        onePointLetters = new char[] {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
        twoPointLetters = new char[] {'d', 'g'};
        threePointLetters = new char[] {'b', 'c', 'm', 'p'};
        fourPointLetters = new char[] {'f', 'h', 'v', 'y'};
        fivePointLetters = new char[] {'q'};
        eightPointLetters = new char[] {'j', 'ñ', 'x', '{'};
        tenPointLetters = new char[] {'z'};
        
        // A flat amount, added at most once per word by scoreWord.
        bingoBonus = 50;
    }
}
