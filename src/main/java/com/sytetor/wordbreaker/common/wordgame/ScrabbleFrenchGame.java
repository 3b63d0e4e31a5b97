/*
 * Scores words under French letter values on the same 15x15 bonus layout as the Spanish variant,
 * with a full a-to-z bag plus wildcards. getWordValue lowercases the word and takes each
 * position's square bonus from the Word. It sums letter points from getLetterValue, scaled by
 * letter bonuses, multiplies by the collected word factor, and can add a flat bingo award. Unlike
 * the Spanish scorer, it gives the centre START_NO_BONUS square no multiplier. All tables are
 * static and shared by every instance.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ScrabbleFrenchGame extends WordGame
{
    /**
     * Same layout as the Spanish board: rows mirror top to bottom and each row mirrors around
     * column 7, with START_NO_BONUS at the centre [7][7]. getWordValue here gives that centre
     * square no multiplier. The array is public, static and mutable, so edits are visible to every
     * user.
     */
    public static BonusValue mGameBoard[][] = 
    {
         {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
         {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
         {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
         {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
         {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
         {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
         {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
         {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
         {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
         {BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS},
         {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
         {BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS},
         {BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
         {BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
         {BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS}
    };
    
    /**
     * One count per letter a to z in alphabetical order, then the wildcard count as the 27th
     * entry. The bag totals 102 tiles, 2 of them wildcards, with e the most common at 15.
     */
    public static int tile_distribution[] = 
    	{
    		9,  // a
    		2,  // b
    		2,  // c
    		3,  // d
    		15, // e
    		2,  // f
    		2,  // g
    		2,  // h
    		8,  // i
    		1,  // j
    		1,  // k
    		5,  // l
    		3,  // m
    		6,  // n
    		6,  // o 
    		2,  // p
    		1,  // q
    		6,  // r
    		6,  // s
    		6,  // t
    		6,  // u
    		2,  // v
    		1,  // w
    		1,  // x
    		1,  // y
    		1,  // z
    		2   // two wildcards
    	};
    
    /**
     * Lower-case point tables for getLetterValue. No letter appears in two tables, so the order of
     * the checks never changes a result.
     */
    private static char one_value[]    = { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u' };
    private static char two_value[]    = { 'd', 'g', 'm' };
    private static char three_value[]  = { 'b', 'c', 'p' };
    private static char four_value[]   = { 'f', 'h', 'v' };
    private static char five_value[]   = { };
    private static char eight_value[]  = { 'j', 'q' };
    private static char ten_value[]    = { 'k', 'w', 'x', 'y', 'z' };    
    
    /**
     * Added after the word factor, so a word bonus never multiplies it.
     */
    private static int bingo_value     = 50;
   
    /**
     * Each check returns on its first match, and a character held by no table gets 0. Unlike the
     * Spanish tables, q, x and y score 8, 10 and 10 here. So 'q' passes the one- to four-point
     * checks and returns 8.
     */
    static public int getLetterValue(char c)
    {
        if (isValueInArray(c, one_value))
            return 1;
        if (isValueInArray(c, two_value))
            return 2;
        if (isValueInArray(c, three_value))
            return 3;
        if (isValueInArray(c, four_value))
            return 4;
        if (isValueInArray(c, eight_value))
            return 8;
        if (isValueInArray(c, ten_value))
            return 10;
        
        return 0;
    }
    
    /**
     * Walks the word index by index, taking the square bonus from w.getBonus(i). DL and TL scale
     * only that letter, and DW and TW multiply a word factor that is applied once after the loop.
     * Any other value, START_NO_BONUS included, leaves both multipliers at 1. Example: "zoo" with
     * z on TL and the last o on DW gives (10*3 + 1 + 1) * 2 = 64. It gives 114 if applyBingo is
     * true and mNumRackChars is at least 7.
     */
    static public int getWordValue(Word w, boolean applyBingo)
    {
    	
        // Lowercased because the point tables hold only lower-case letters.
        String str = w.mWord.toLowerCase();
        int letterVal = 0;
        int wordMultiplyer = 1;
        
        BonusValue letterbonus;
        
        int bonusMultiplier;
        
        for (int i = 0; i < str.length(); i++)
        {
            // Reset per letter so a DL or TL applies to that one letter only.
            bonusMultiplier = 1;
            letterbonus = w.getBonus(i);

            if (letterbonus == BonusValue.DL_BONUS)
            	bonusMultiplier = 2;
            else if (letterbonus == BonusValue.TL_BONUS)
            	bonusMultiplier = 3;
            else if (letterbonus == BonusValue.DW_BONUS)
            	wordMultiplyer *=2;
            else if (letterbonus == BonusValue.TW_BONUS)
            	wordMultiplyer *=3;
            
            // Wildcards score no letter points yet keep the square's word bonus, since the word
            // factor was already updated above. With the z in the example as a wildcard, the word
            // scores (0 + 1 + 1) * 2 = 4.
            if (!w.getWildCardPositions().contains(i))
	        {
	            letterVal += getLetterValue(str.charAt(i)) * bonusMultiplier;
	        }
        }

        // Word squares compound: a DW and a TW in one word give a factor of 6.
        letterVal = letterVal * wordMultiplyer;
        
        // check for bingo points.
        if (applyBingo && (w.mNumRackChars >= 7))
            letterVal += bingo_value;
        
        return letterVal;
    }
}
