/*
 * Scores a move with its own letter point values, including 'ç', using the same multiplier and
 * bingo rules as the other scorers in this package. wordScore lowercases the word and reads each
 * position's square from move.getBonus. It adds letterScore points for positions not in
 * move.getTiles(), multiplies by the product of the word multipliers, then may add 40. The grid
 * and the value table are public static data. The constructor points the inherited letters field
 * at this class's alphabet array.
 */
package app.scoring;

import static app.scoring.BonusSquare.*;

import app.wordgame.Move;

public class AngryWordsPortugueseScorer extends CharSets {

    /**
     * A 15 by 15 grid with START_NO_BONUS at the centre cell [7][7].
     */
    public static BonusSquare [][] bonusGrid = {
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
            {NO_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,NO_BONUS},
    };

    /**
     * Twenty-five values totalling 120. Public, static and non-final, so any caller can change
     * them for every user.
     */
    public static int [] letterScores = {
            14,3,4,2,5,11,2,2,2,10,2,5,6,4,10,4,1,6,8,5,7,2,1,1,3};

    /**
     * The tiers are 1, 2, 3, 4, 5, 6 and 8, with no ten-point tier. No letter is listed twice, so
     * the order letterScore checks the sets in never decides a score.
     */
    private static char [] oneLetters = {'a','e','i','m','o','r','s','t','u'};
    private static char [] twoLetters = {'c','d','l','p'};
    private static char [] threeLetters = {'b','\u00e7','|','n'};
    private static char [] fourLetters = {'f','g','h','v'};
    private static char [] fiveLetters = {'j'};
    private static char [] sixLetters = {'q'};
    private static char [] eightLetters = {'x','z'};

    /**
     * Added once per move by wordScore, after the word multiplier.
     */
    private static int bingoBonus = 40;

    /**
     * The constructor stores this same array object in the inherited letters field, so a change
     * through either name is seen through both.
     */
    private char [] alphabet = {'A','B','C','\u00c7','D','E','F','G','H','I','J','L','M','N','O','P','Q','R',
            'S','T','U','V','X','Z'};
    private boolean enabled = true;

    /**
     * Expects lowercase input: uppercase letters and any character not listed score 0.
     */
    public static int letterScore(char _letter) {
        if (contains(_letter,oneLetters))
            return 1;
        else if (contains(_letter,twoLetters))
            return 2;
        else if (contains(_letter,threeLetters))
            return 3;
        else if (contains(_letter,fourLetters))
            return 4;
        else if (contains(_letter,fiveLetters))
            return 5;
        else if (contains(_letter,sixLetters))
            return 6;
        else if (contains(_letter,eightLetters))
            return 8;
        else
            return 0;
    }

    /**
     * Letter multipliers apply to one letter only, word multipliers are applied after the sum, and
     * the bingo points are added last. Example: "casa" with TL on 'c' scores 2*3+1+1+1 = 9, a DW
     * elsewhere makes 18, and a bingo makes 58.
     */
    public static int wordScore(Move _move, boolean _bingo) {
        // Lowercasing lets capitals, 'Ç' included, match the lowercase sets. A null word throws
        // NullPointerException here.
        String s = _move.word.toLowerCase();
        int intScore = 0;
        // Starts at 1, so a word touching no DW or TW square keeps its letter sum unchanged.
        int intWordBonus = 1;
        BonusSquare bonus;
        int intBonus;

        for (int b = 0; b < s.length(); b++) {
            // Reset at each position, so a DL or TL multiplies only the letter on its own square.
            intBonus = 1;
            bonus = _move.getBonus(b);

            // Each square gives either a letter or a word multiplier, never both. Word multipliers
            // stack by product, so DW plus TW gives x6.
            if (bonus == DL_BONUS)
                intBonus = 2;
            else if (bonus == TL_BONUS)
                intBonus = 3;
            else if (bonus == DW_BONUS)
                intWordBonus *= 2;
            else if (bonus == TW_BONUS)
                intWordBonus *= 3;

            // The word multiplier above is kept even when the letter at this position adds no
            // points.
            char c = s.charAt(b);

            // letters at these positions add no points
            if (!_move.getTiles().contains(b))
                intScore += (letterScore(c) * intBonus);
        }

        // An empty word skips the loop, so the score is 0 here and at most 40 after the bingo
        // check.
        intScore *= intWordBonus;

        // The 40 points are added after the word multiplier, only when _bingo is set and
        // _move.bonus is at least 7.
        if (!(_bingo))
            return intScore;
        else
            return (_move.bonus >= 7) ? intScore += bingoBonus : intScore;
    }

    //default constructor
    public AngryWordsPortugueseScorer() {
        // Gives the inherited letters field this 24-letter alphabet, including 'Ç'.
        letters = alphabet;
    }
}
