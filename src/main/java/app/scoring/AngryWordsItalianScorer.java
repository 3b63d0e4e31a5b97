/*
 * Computes a move's score from fixed letter point sets and square bonuses, and keeps a 15x15 bonus
 * grid and a table of counts beside them. wordScore lowercases the word and asks the move for the
 * bonus at each position. For every position not listed in move.getTiles() it adds letterScore
 * points times any letter multiplier. It then multiplies the sum by the product of the word
 * multipliers and may add a flat 40. All scoring members are static; an instance only serves to
 * store this class's 21 uppercase letters in the letters field inherited from CharSets.
 */
package app.scoring;

import app.wordgame.Move;

import static app.scoring.BonusSquare.*;

/**
 * The grid is a 15x15 layout and is point-symmetric about START_NO_BONUS at [7][7]. Keep both
 * dimensions at 15 so that bonus lookups stay in range.
 */
public class AngryWordsItalianScorer extends CharSets{
    /**
     * Public, static and non-final, so a write through this field is seen by every user of the
     * class. wordScore does not read this array; it gets each square's bonus from move.getBonus.
     */
    public static BonusSquare[][] bonusGrid = new BonusSquare[][]{
            //0                                     //4                                     //7                                     //10                                    //14
            {NO_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,NO_BONUS},
            {NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS},
            {TW_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,TW_BONUS},
            {NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS},
            {TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS},
            {NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS},
            {NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS},
            {NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,START_NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS},
            {NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS},
            {NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS},
            {TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS},
            {NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS},
            {TW_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,TW_BONUS},
            {NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS},
            {NO_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,NO_BONUS}
    };

    /**
     * Twenty-two counts totalling 120. Public, static and non-final, so any caller can change them
     * for everyone.
     */
    public static int[] tileCounts = {14,3,6,3,11,3,2,2,12,5,5,5,15,3,1,6,6,6,5,3,2,2};
    /**
     * No letter appears in two of these sets, so the order letterScore checks them in never
     * decides a result. Keep it that way when moving a letter, or the earlier set will win.
     */
    private static char[] onePointLetters = {'a','e','i','o'};
    private static char[] twoPointLetters = {'c','r','s','t'};
    private static char[] threePointLetters = {'l','m','n','u'};
    private static char[] fourPointLetters = {'b','d','f','p','v'};
    /**
     * There is no five-point set, so letterScore returns only 0, 1, 2, 3, 4, 8 or 10.
     */
    private static char[] eightPointLetters = {'g','h','z'};
    private static char[] tenPointLetters = {'q'};
    private static int bingoBonus = 40;
    /**
     * This field hides the inherited field of the same name, which is why the constructor has to
     * write super.letters explicitly.
     */
    private char[] letters = {'A','B','C','D','E','F','G','H','I','L','M','N','O','P','Q','R','S','T','U',
            'V','Z'};

    public AngryWordsItalianScorer(){
        super();
        // Instance field initializers run right after super() returns, so letters already holds
        // the 21-letter array here. Only the reference is stored, so both fields name the same
        // array object.
        super.letters = letters;
    }

    /**
     * Only lowercase letters match. Uppercase letters, and letters in none of the sets, score 0.
     * The sets are checked in order, so the first match wins.
     */
    public static int letterScore(char letter){
        if(contains(letter,onePointLetters))
            return 1;
        else if(contains(letter,twoPointLetters))
            return 2;
        else if(contains(letter,threePointLetters))
            return 3;
        else if(contains(letter,fourPointLetters))
            return 4;
        else if(contains(letter,eightPointLetters))
            return 8;
        else if(contains(letter,tenPointLetters))
            return 10;
        return 0;
    }

    /**
     * Returns the letter sum times every word multiplier, plus 40 when validate is true and
     * move.bonus is 7 or more. An empty word skips the loop and scores 0, or 40 if the bingo
     * conditions hold. A null word throws NullPointerException at toLowerCase.
     */
    public static int wordScore(Move move, boolean validate) {
        // The word is lowercased because letterScore only matches lowercase letters.
        String lettersOfWord = move.word.toLowerCase();
        int result = 0;
        int wordMultiplier = 1;
        // The same index i selects the letter, the square passed to getBonus and the entry checked
        // in getTiles, so they are matched by position.
        for (int i = 0; i < lettersOfWord.length(); i++) {
            BonusSquare b = move.getBonus(i);
            // Declared inside the loop and assigned on every branch, so a DL or TL never carries
            // over to the next letter.
            int letterMultiplier;
            if (b == DL_BONUS) {//Double Letter
                letterMultiplier = 2;
            } else if (b == TL_BONUS) {//Triple Letter
                letterMultiplier = 3;
            } else {
                letterMultiplier = 1;
                // A square gives either a letter bonus or a word bonus, never both. Word bonuses
                // multiply together, so two DW squares give x4 and DW plus TW gives x6.
                if (b == DW_BONUS) {//Double Word
                    wordMultiplier *= 2;
                } else if (b == TW_BONUS) {//Triple Word
                    wordMultiplier *= 3;
                }
            }
            // Positions listed in getTiles() add no letter points, but any word bonus at that
            // position still counts.
            if (!move.getTiles().contains(i)) {
                int ls = letterScore(lettersOfWord.charAt(i));
                // Example: 'q' on a TL square adds 10 * 3 = 30 before the word multiplier.
                result += ls * letterMultiplier;
            }
        }
        // Example: "zia" with z on TL and a on DW gives (8*3 + 1 + 1) * 2 = 52.
        result *= wordMultiplier;

        // The bingo bonus is added after the word multiplier, so it is never multiplied. It
        // applies only when validate is true and move.bonus is at least 7.
        if (!validate || move.bonus < 7)
            return result;
        // Example: a word worth 52 with a qualifying bingo returns 92.
        return result + bingoBonus;
    }
}
