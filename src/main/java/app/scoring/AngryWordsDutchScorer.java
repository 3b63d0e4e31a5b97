/*
 * Scores word-game moves from fixed letter values and a fixed bonus board. letterScore maps one
 * character to its points by testing seven lowercase point sets. scoreWord walks the move's word
 * position by position and pairs each letter with the bonus square the move reports for that
 * index. Letter bonuses scale only their own letter, while word bonuses build up into one
 * multiplier that is applied to the summed letters; a flat bonus may then be added. All data is
 * static and set when the class loads, so no instance or setup call is needed.
 */
package app.scoring;

import static app.scoring.BonusSquare.DL_BONUS;
import static app.scoring.BonusSquare.DW_BONUS;
import static app.scoring.BonusSquare.NO_BONUS;
import static app.scoring.BonusSquare.START_NO_BONUS;
import static app.scoring.BonusSquare.TL_BONUS;
import static app.scoring.BonusSquare.TW_BONUS;

import app.wordgame.Move;

/**
 * letterScore uses the inherited contains to test whether a character is in each point set.
 */
public class AngryWordsDutchScorer extends CharSets{

    /**
     * A 15×15 grid, symmetric about the centre square [7][7], which holds START_NO_BONUS.
     */
    public static BonusSquare[][] bonusGrid = {
                                    {NO_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, NO_BONUS},
                                    {NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS},
                                    {TW_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, TW_BONUS},
                                    {NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
                                    {TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS},
                                    {NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS},
                                    {NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS},
                                    {NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, START_NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
                                    {NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS},
                                    {NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS},
                                    {TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS},
                                    {NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
                                    {TW_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, TW_BONUS},
                                    {NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS},
                                    {NO_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, NO_BONUS}
    };

    public static int[] tileCounts = {6, 2, 2, 5, 18, 2, 3, 2, 4, 2, 3, 3, 3, 10, 6, 2, 1, 5, 5, 5, 3, 2, 2, 1, 1, 2, 2};
    
    /**
     * These arrays are static and not final, and letterScore reads them on every call, so changing
     * an element in place changes all later scores.
     */
    private static char[] pointsOne = {'a','e','i','n','o','r'};
    private static char[] pointsTwo = {'d','s','t'};
    /**
     * Example: "kat" with no bonus squares scores 3 + 1 + 2 = 6.
     */
    private static char[] pointsThree = {'b','g','k','l','m','p'};
    private static char[] pointsFour = {'f','h','j','u','v','z'};
    private static char[] pointsFive = {'c','w'};
    private static char[] pointsEight = {'x','y'};
    private static char[] pointsTen = {'q'};

    /**
     * scoreWord adds this once, after applying the word multiplier.
     */
    private static int bingoBonus = 40;
    
    /**
     * Each lowercase letter a–z appears in exactly one set, so the order of checks does not
     * matter; uppercase letters, digits and other characters score 0.
     */
    public static int letterScore(char c){
        // The checks run from lowest to highest value; for example, 'q' fails six sets before it
        // matches pointsTen and returns 10.
        if(contains(c, pointsOne)){
            return 1;
        }
        if(contains(c, pointsTwo)){
            return 2;
        }
        if(contains(c, pointsThree)){
            return 3;
        }
        if(contains(c, pointsFour)){
            return 4;
        }
        if(contains(c, pointsFive)){
            return 5;
        }
        if(contains(c, pointsEight)){
            return 8;
        }
        if(contains(c, pointsTen)){
            return 10;
        }
        return 0;
    }

    /**
     * Example: "cat" with DL on c and DW on t scores (5*2 + 1 + 2) * 2 = 26. The word is
     * lowercased first because the point sets hold only lowercase letters.
     */
    public static int scoreWord(Move move, boolean isWord){
        // toLowerCase uses the default locale; under a Turkish locale, 'I' becomes a dotless i,
        // which matches no set and scores 0.
        String s = move.word.toLowerCase();
        int points = 0;
        // Starts at 1, so a word on no DW or TW square keeps its plain letter sum.
        int wordMultiplier = 1;
        int letterMultiplier;
        // An empty word skips the loop and scores 0, or exactly 40 when the bingo conditions hold.
        for(int i = 0; i < s.length(); i++){
            // Reset at each position so a DL or TL boosts only its own letter; a single bonus
            // value can match at most one of the four checks.
            letterMultiplier = 1;
            BonusSquare currentBonus = move.getBonus(i);
            if(currentBonus == DL_BONUS){
                letterMultiplier = 2;
            }if(currentBonus == TL_BONUS){
                letterMultiplier = 3;
            }if(currentBonus == DW_BONUS){
                // Word bonuses multiply together, so a DW and a TW in one word give ×6. They still
                // apply at positions listed in getTiles(), even though those letters add no
                // points.
                wordMultiplier = 2*wordMultiplier;
            }if(currentBonus == TW_BONUS){
                wordMultiplier = 3*wordMultiplier;
            }
            // positions listed in getTiles() add no letter points
            if(!move.getTiles().contains(i)){
                // Example: 'q' on a TL square adds 10*3 = 30 before the word multiplier is
                // applied.
                points += letterScore(s.charAt(i))*letterMultiplier;
            }
        }
        
        // The 40-point bonus is added after the word multiplier and is never multiplied: 20 letter
        // points under a DW with 7 tiles played give 2*20 + 40 = 80.
        if(isWord && move.bonus >= 7){
            // Both conditions are needed; with isWord false, the same move scores 40 less.
            return wordMultiplier*points + bingoBonus;
        }else{
            // Example: letters summing to 7 under one TW and one DW score 7*3*2 = 42.
            return wordMultiplier*points;
        }       
    }
}
