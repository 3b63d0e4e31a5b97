/*
 * Scores a move for the Italian Classic Words variant, using a 21-letter alphabet and its own
 * point sets. Creating an instance points the inherited letters field at that alphabet, so
 * getLetters on the object returns it instead of A to Z. The scoring methods are static and do not
 * need an instance. score asks the Move for the bonus at each word index and for the positions to
 * skip. It then sums letter points times letter bonuses, multiplies by the product of the word
 * bonuses, and adds the bingo last.
 */
package app.scoring;

import static app.scoring.BonusSquare.*;

import app.wordgame.Move;

/**
 * Extends CharSets for the protected contains helper and for the letters field that the
 * constructor replaces.
 */
public class ClassicWordsItalianScorer extends CharSets {
    /**
     * Uppercase, and without J, K, W, X or Y.
     */
    private char[] alphabet = {'A','B','C','D','E','F','G','H',
            'I','L','M','N','O','P','Q','R','S','T','U','V','Z'};

    /**
     * Fixed 15x15 layout, symmetric about both axes. The centre [7][7] is START_NO_BONUS.
     */
    public static BonusSquare[][] bonusGrid = new BonusSquare[][]{
            {
                    TW_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,TW_BONUS
            },
            {
                    NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS
            },
            {
                    NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS
            },
            {
                    DL_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,DL_BONUS
            },
            {
                    NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS
            },
            {
                    NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS
            },
            {
                    NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS
            },
            {
                    TW_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,START_NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,TW_BONUS
            },
            {
                    NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS
            },
            {
                    NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS
            },
            {
                    NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,NO_BONUS
            },
            {
                    DL_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,DL_BONUS
            },
            {
                    NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS
            },
            {
                    NO_BONUS,DW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DW_BONUS,NO_BONUS
            },
            {
                    TW_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,TW_BONUS,NO_BONUS,NO_BONUS,NO_BONUS,DL_BONUS,NO_BONUS,NO_BONUS,TW_BONUS
            },
    };

    /**
     * There is no four-point set, so letterScore goes from 3 straight to 5. The six sets hold
     * exactly the 21 letters of alphabet in lowercase. j, k, w, x and y belong to none of them and
     * score 0.
     */
    private static char[] onePointLetters = {'a','e','i','o'};
    private static char[] twoPointLetters = {'c','r','s','t'};
    private static char[] threePointLetters = {'l','m','n','u'};
    private static char[] fivePointLetters = {'b','d','f','p','v'};
    private static char[] eightPointLetters = {'g','h','z'};
    private static char[] tenPointLetters = {'q'};

    private static int bingoBonus = 50;

    public ClassicWordsItalianScorer() {
        // Assigns the alphabet array itself, not a copy, so a caller that writes into getLetters
        // also changes this object's alphabet field. The accent flags stay false.
        letters = alphabet;
    }


    /**
     * Sets are tested in order and the first match wins. For example, 'n' returns 3, 'z' fails
     * three sets and returns 8, and 'k' matches none and returns 0.
     */
    public static int letterScore(char tile) {
        if (contains(tile, onePointLetters))
            return 1;
        else if(contains(tile, twoPointLetters))
            return 2;
        else if(contains(tile, threePointLetters))
            return 3;
        else if(contains(tile, fivePointLetters))
            return 5;
        else if(contains(tile, eightPointLetters))
            return 8;
        else if(contains(tile, tenPointLetters))
            return 10;
        // Any character in none of the sets, including an uppercase letter, scores 0.
        return 0;
    }

    /**
     * A public, mutable static array of 22 counts. Although it is declared after letterScore, it
     * is set when the class initialises, before any method runs.
     */
    public static int[] tileCounts = new int[]{14,3,6,3,11,3,2,2,12,5,5,5,15,3,1,6,6,6,5,3,2,2};

    /**
     * move.bonus must be at least 7, as well as checkBingo being true, for the bingo to be added.
     */
    public static int score(Move move, boolean checkBingo) {
        // Lowercasing is required because the point sets hold lowercase letters; an uppercase tile
        // would score 0.
        String word = move.word.toLowerCase();
        int score = 0;
        // get square modifiers
        int multiplyWord = 1;

        // The loop is bounded by the word length, so getBonus and getTiles are queried only with
        // word indexes 0 to length minus 1. An empty word returns 0, or 50 if the bingo applies.
        for (int i = 0; i < word.length(); i++) {
            int letterModifier = 1;
            // Bonuses are looked up by the letter's index within the word.
            BonusSquare bonusSquare = move.getBonus(i);
            // The chain is exclusive: a square gives either a letter or a word multiplier, never
            // both. START_NO_BONUS counts as a double word.
            if (bonusSquare == DL_BONUS) {
                letterModifier = 2;
            } else if (bonusSquare == TL_BONUS) {
                letterModifier = 3;
            } else if (bonusSquare == DW_BONUS || bonusSquare == START_NO_BONUS) {
                multiplyWord *= 2;
            } else if (bonusSquare == TW_BONUS) {
                multiplyWord *= 3;
            }

            // Positions listed in getTiles() add no letter points but still applied their word
            // multiplier above.
            if (!move.getTiles().contains(i))
                score += letterScore(word.charAt(i)) * letterModifier;
        }

        // Word multipliers compound: two double-word squares give ×4, and a triple plus a double
        // give ×6. Example: "care" with 'c' on a double letter scores 4+1+2+1 = 8, then ×2 on a
        // double-word square gives 16.
        score *= multiplyWord;
        // The bingo bonus is added after the word multiplier, so it is never doubled or tripled.
        if (checkBingo && move.bonus >= 7) {
            score += bingoBonus;
        }

        // Example with a skipped position: "care" where index 0 is in getTiles and sits on a
        // double word. c adds 0 and a+r+e adds 4, which is doubled to 8. With checkBingo on and
        // move.bonus 7 the result is 58.
        return score;
    }



}
