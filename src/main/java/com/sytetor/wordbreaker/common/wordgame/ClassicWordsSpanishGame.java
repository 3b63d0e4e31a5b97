/*
 * Scores words for a Spanish-alphabet board game on a 15x15 bonus board with a fixed tile bag.
 * getWordValue lowercases the word and takes each position's square bonus from the Word. It sums
 * letter points from getLetterValue, scaled by letter bonuses, multiplies the total by the
 * collected word factor, and can add a flat bingo award. The board, bag counts and point tables
 * are static and shared by every instance. Each instance only points the inherited mLetters at its
 * own letter list and reports ñ support.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ClassicWordsSpanishGame extends WordGame
{
    /**
     * Row 0 matches row 14, row 1 matches row 13, and so on, and each row mirrors around column 7.
     * The centre cell [7][7] is START_NO_BONUS, which getWordValue counts as a double-word square.
     * The array is public, static and mutable, so any change here is seen by every user of the
     * class.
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
     * Counts follow the order of tile_letters, which leaves out k and w and puts ñ after n. The
     * 26th entry is the wildcard count. The bag totals 98 tiles, 2 of them wildcards. Code that
     * pairs this array with tile_letters by position needs both arrays kept in step when a letter
     * is added or removed.
     */
    public static int tile_distribution[] = {
    		12, // a
    		3,  // b
    		4,  // c
    		5,  // d
    		12, // e
    		1,  // f
    		2,  // g
    		2,  // h
    		6,  // i
    		1,  // j
    		4,  // l
    		2,  // m
    		5,  // n
    		1,  // ñ
    		9,  // o
    		2,  // p
    		1,  // q
    		5,  // r
    		6,  // s
    		4,  // t
    		5,  // u
    		1,  // v
    		1,  // x
    		1,  // y
    		1,  // z
    		2   // wildcards
    		};
    
    /**
     * Point tables for getLetterValue, all in lower case because getWordValue lowercases the word
     * before scoring. No letter appears in two tables, so the order of the checks cannot change a
     * result.
     */
    private static char one_value[] 	= { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
    private static char two_value[] 	= { 'd', 'g' };
    private static char three_value[]	= { 'b', 'c', 'm', 'p' };
    private static char four_value[] 	= { 'f', 'h', 'v', 'y' };
    private static char five_value[]	= { 'q' };
    private static char eight_value[]   = { 'j', 'ñ', 'x', '{' };
    private static char ten_value[]		= { 'z' };
    
    /**
     * Added after the word factor, so a word bonus never doubles or triples it.
     */
    private static int bingo_value      = 50;
    
    /**
     * Returns the points of the first table that holds c, checked from 1 up to 10. For example 'q'
     * misses the one- to four-point tables and returns 5.
     */
    public static int getLetterValue(char c)
    {
        if (isValueInArray(c, one_value))
            return 1;
        else if (isValueInArray(c, two_value))
            return 2;
        else if (isValueInArray(c, three_value))
            return 3;
        else if (isValueInArray(c, four_value))
            return 4;
        else if (isValueInArray(c, five_value))
            return 5;            
        else if (isValueInArray(c, eight_value))
            return 8;
        else if (isValueInArray(c, ten_value))
            return 10;
        
        // Fallback for characters held by no table, such as k or w. Wildcard positions also add
        // nothing, but getWordValue gets that by skipping them, not through this value.
        return 0;
    }
    
    /**
     * Each index i is paired with the bonus w.getBonus(i) reports. DL or TL multiplies only that
     * letter, while DW, START_NO_BONUS and TW multiply a running word factor that is applied once
     * at the end, so two DW squares give x4 and DW plus TW give x6. Example: "sol" with s on DL
     * and l on DW scores (1*2 + 1 + 1) * 2 = 8. With applyBingo true and mNumRackChars at least 7
     * it becomes 58. An empty word scores 0, or 50 with bingo.
     */
    public static int getWordValue(Word w, boolean applyBingo)
    {
        String str = w.mWord.toLowerCase();
        int letterVal = 0;
        int wordMultiplyer = 1;

        BonusValue letterbonus;
        
        int bonusMultiplier;
        
        for (int i = 0; i < str.length(); i++)
        {
            // Reset on each pass so a letter bonus from one square never carries over to the next
            // letter.
            bonusMultiplier = 1;
            letterbonus = w.getBonus(i);

            if (letterbonus == BonusValue.DL_BONUS)
            	bonusMultiplier = 2;
            else if (letterbonus == BonusValue.TL_BONUS)
            	bonusMultiplier = 3;
            else if (letterbonus == BonusValue.DW_BONUS || letterbonus == BonusValue.START_NO_BONUS)
            	wordMultiplyer *=2;
            else if (letterbonus == BonusValue.TW_BONUS)
            	wordMultiplyer *=3;
            
            // Wildcard positions add no letter points, but this check comes after the bonus step,
            // so a wildcard on a DW or TW square still multiplies the whole word. In the "sol"
            // example with a wildcard as the l, the word scores (2 + 1 + 0) * 2 = 6.
            if (!w.getWildCardPositions().contains(i))
	        {
	            // The character comes from the lowered string, so an 'Ñ' in mWord is looked up as
	            // 'ñ'.
	            letterVal += getLetterValue(str.charAt(i)) * bonusMultiplier;
	        }
        }
        
        // Letter bonuses are already folded in, so a DL letter in a TW word counts 2 * 3 = 6 times
        // its face value.
        letterVal = letterVal * wordMultiplyer;
        
        // check for bingo points.
        if (applyBingo && (w.mNumRackChars >= 7))
            letterVal += bingo_value;
        
        return letterVal;
    }
    
    /**
     * Instance field initialisers run before this body, so tile_letters is already filled here
     * even though it is declared further down. mLetters is left referring to this instance's
     * array.
     */
    public ClassicWordsSpanishGame()
    {		
    	mLetters = tile_letters;
    }
    
    /**
     * Twenty-five letters in alphabetical order with Ñ after N and no K or W, the same order as
     * the first 25 entries of tile_distribution.
     */
    private char tile_letters [] =
	{
		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M',
        'N', 'Ñ', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y','Z'
	};
    
    /**
     * Returns the flag set at its declaration. The code here never assigns it again, so this
     * reports true.
     */
    @Override
    public boolean getSupportsEnye()
    {
    	return mSupportsEnye;
    }
    
    private boolean mSupportsEnye = true;
} // ClassicWordsSpanishGame
