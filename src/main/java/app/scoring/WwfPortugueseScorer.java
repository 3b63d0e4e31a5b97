/*
 * Scores moves for a variant of the word game whose alphabet includes Ç, using lowercase point
 * sets read by letterValue and a 15 by 15 bonus grid. scoreWord walks the move's word by position
 * and takes each square's bonus from the Move. It sums letter points for positions not in
 * getTiles(), multiplies by the combined word factor and may add a flat bingo bonus. Construction
 * swaps this class's upper-case alphabet into the inherited letters field, and supportsCedilla
 * reports a per-instance flag.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Extends CharSets, whose letters field the constructor overwrites and whose supportsCedilla this
 * class overrides.
 */
public class WwfPortugueseScorer extends CharSets {
    /**
     * Worth 1 and checked first. With nine letters, this is the largest set.
     */
    private static char[] onePointLetters = new char[]{'a','e','i','m','o','r','s','t','u'};
    /**
     * Worth 2. Example: 'p' on a TL square adds 6.
     */
    private static char[] twoPointLetters = new char[]{'c','d','l','p'};
    /**
     * 'ç' is a single Java char, and scoreWord lower-cases the word first, so both 'Ç' and 'ç' in
     * a word score 3 here.
     */
    private static char[] threePointLetters = new char[]{'b','ç','|','n'};
    /**
     * Worth 4. Example: 'h' on a TL square adds 12.
     */
    private static char[] fourPointLetters = new char[]{'f','g','h','v'};
    /**
     * Worth 5. j is the only letter at this value.
     */
    private static char[] fivePointLetters = new char[]{'j'};
    /**
     * Worth 6. q is the only letter at this value.
     */
    private static char[] sixPointLetters = new char[]{'q'};
    /**
     * Worth 8 and checked last, so letterValue never returns more than 8. A lowercase letter in no
     * set, such as 'k', 'w' or 'y', returns 0.
     */
    private static char[] eightPointLetters = new char[] {'x','z'};
    /**
     * A field with the same name hides the inherited letters. Inside this class the plain name
     * means this 24-letter array, so the constructor must write super.letters to reach the
     * inherited one.
     */
    private char[] letters = new char[]{'A','B','C','Ç','D','E','F','G','H','I','J','L','M','N','O','P','Q','R','S','T','U','V','X','Z'};

    /**
     * Example: 'x' fails six sets before matching eightPointLetters and returns 8, while 'ã'
     * matches none and returns 0.
     */
    public static int letterValue(char c) { 
        // The first matching set wins; any char in none of the sets, uppercase included, scores 0.
        return CharSets.contains(c,onePointLetters) ? 1: CharSets.contains(c,twoPointLetters) ? 2 : CharSets.contains(c,threePointLetters) ? 3: CharSets.contains(c,fourPointLetters) ? 4 : CharSets.contains(c,fivePointLetters) ? 5 : CharSets.contains(c,sixPointLetters) ? 6 : CharSets.contains(c,eightPointLetters) ? 8 : 0;
    }
    /**
     * Builds a scorer whose inherited letters field holds the upper-case alphabet, including 'Ç'.
     */
    public WwfPortugueseScorer(){
        // Field initializers, including letters, run only after super() returns, so the array
        // already exists when the next line copies it.
        super();
        // Replaces the inherited alphabet with uppercase letters, while letterValue itself matches
        // only lowercase.
        super.letters = letters;
    }
    /**
     * 15 rows of 15 squares, mirrored across both middle lines; the centre [7][7] is
     * START_NO_BONUS.
     */
    public static BonusSquare[][] bonusGrid = {
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.TW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TW_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.START_NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,
        },
        {
            BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.TW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TW_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.DL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS
        },
        {
            BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.TL_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.TW_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS,BonusSquare.NO_BONUS
        }
    };
    /**
     * Has 25 entries summing to 117.
     */
    public static int[] tileCounts = new int[] {12,3,4,2,5,11,2,2,2,9,2,5,6,4,10,4,1,6,8,4,7,3,1,1,3};
    /**
     * Private and never changed, so every qualifying bingo adds 35.
     */
    private static int bingoBonus = 35;
    /**
     * Per-instance and initialised to true, so every scorer reports cedilla support from
     * construction on.
     */
    private boolean enabled = true;

    /**
     * Nothing in this class changes enabled, so this always returns true.
     */
    @Override
    public boolean supportsCedilla(){
        // Returns the field rather than a constant, so the answer belongs to each instance.
        return enabled;
    }

    /**
     * Sums letter values with letter bonuses, multiplies the sum by every word bonus met, then
     * adds the bingo bonus unmultiplied. Example: "casa" with a DL under c and a DW under another
     * letter scores (2*2+1+1+1)*2 = 14, or 49 as a bingo.
     */
    public static int scoreWord(Move m, boolean isBingo){        
        // y is the running letter sum and z the product of word multipliers, so two DW squares
        // give 4 and a DW with a TW gives 6.
        int y = 0, z = 1;
        // letterValue matches only lowercase, so an uppercase word would otherwise score 0.
        String w = m.word.toLowerCase();
        // i is both the position passed to getBonus and the key checked in getTiles(). An empty
        // word skips the loop and leaves y at 0.
        for (int i = 0; i < w.length(); i ++){
            // The bonus is read even for positions listed in getTiles(), so their word multipliers
            // still count although their letters add nothing.
            BonusSquare bonusSq = m.getBonus(i);
            // Reset for every letter, so a DL or TL never carries to the next position.
            int mult = 1;
            // Each square carries one bonus at most, so a letter bonus and a word bonus never
            // apply at the same position.
            if (bonusSq == BonusSquare.DL_BONUS) mult = 2;
            else if (bonusSq == BonusSquare.TL_BONUS) mult = 3;
            else if (bonusSq == BonusSquare.DW_BONUS) z *= 2;
            else if (bonusSq == BonusSquare.TW_BONUS) z *= 3;
            // positions listed in getTiles() add no letter score
            if (!m.getTiles().contains(i)) y += letterValue(w.charAt(i)) * mult;
        }
        // Applied once after the loop, so a DW also doubles letters already raised by a DL or TL.
        // With no word squares, z stays 1.
        y *= z;
        // The 35 points are added after the word multiplier, so they are never doubled or tripled.
        if (isBingo && m.bonus >= 7) y+= bingoBonus;
        // The result is never negative, since every letter value, multiplier and the bonus is
        // non-negative.
        return y;
    }
}
