/*
 * Scores words for the French Wordfeud variant using the same 15×15 bonus layout and scoring steps
 * as the Dutch class, with its own letter points and table of 27 counts. getWordValue reads each
 * letter's bonus from the Word, multiplies letter points by DL or TL, and skips wildcard
 * positions. It collects DW and TW multipliers, applies their product to the total, then adds a
 * flat 40 when a bingo is allowed and earned. All members are static and shared.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordfeudFrenchGame extends WordGame {

	/**
	 * 15 rows of 15 squares, symmetric top to bottom and within each row, with START_NO_BONUS only
	 * at [7][7]. The layout is square-for-square identical to the Dutch board, but it is a
	 * separate public array, so changing one leaves the other untouched.
	 */
	public static BonusValue[][] mGameBoard =
		{ { BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS },
		  { BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS } };
		  
	/**
	 * Public array of 27 counts, not read anywhere in this class.
	 */
	public static int[] tile_distribution = { 10, 2, 2, 3, 14, 2, 3, 2, 9, 1, 1, 5, 3, 6, 6, 2, 1, 6, 6, 6, 6, 2, 1, 1, 1, 1, 2 };
	
	/**
	 * These arrays are disjoint and cover all 26 lowercase letters, so their order in
	 * getLetterValue does not change any result.
	 */
	private static char[] one_value = { 'a', 'e', 'i', 'n', 'o', 'r', 's', 't', 'u' };
	private static char[] two_value = { 'd', 'g', 'l', 'm' };
	private static char[] three_value = { 'b', 'c', 'p' };
	private static char[] four_value = { 'f', 'h' };
	private static char[] five_value = { 'v' };
	private static char[] eight_value = { 'j', 'q' };
	private static char[] ten_value = { 'k', 'w', 'x', 'y', 'z' };
	
	/**
	 * Added after the word multiplier, so a bingo is always worth exactly 40 extra.
	 */
	private static int bingo_value = 40;

	/**
	 * The chain returns the value of the first array that isValueInArray accepts. If none accepts
	 * the char, the result is 0, so uppercase, accented or non-letter chars score nothing here.
	 */
	public static int getLetterValue( char letter )
	{	
		return (isValueInArray(letter, one_value) ? 1 :
				isValueInArray(letter, two_value) ? 2 :
				isValueInArray(letter, three_value) ? 3 :
				isValueInArray(letter, four_value) ? 4 :
				isValueInArray(letter, five_value) ? 5 :
				isValueInArray(letter, eight_value) ? 8 :
				isValueInArray(letter, ten_value) ? 10 : 0);
	}
	
	/**
	 * Example: "zoo" with z on TL, the first o plain and the second o on TW gives z=10×3=30, o=1,
	 * o=1. That sums to 32, and times 3 is 96. Without the bingo flag, or with fewer than 7 rack
	 * chars, 96 is returned as is.
	 */
	public static int getWordValue( Word word, boolean isBingoBonus ) 
	{
		// Lowercasing first is what lets uppercase input match the lowercase point tables.
		String nword = word.mWord.toLowerCase();
		
		int numLetters = nword.length();
		int wValue = 0;
		int wordMultiplier = 1;
		// The loop covers every char of the lowercased word, and position p is passed straight to
		// getBonus, so the Word must supply a bonus for each index in that range.
		for ( int p = 0; p < numLetters; p++ )
		{
			// A fresh 1 for each letter keeps a DL or TL square from carrying over to the next
			// position.
			int letterMultiplier = 1;
			// A square yields either a letter multiplier or a word multiplier, because the checks
			// are an else-if chain. Any other BonusValue leaves both unchanged.
			BonusValue bV = word.getBonus(p);
			// DW and TW still count when the letter on that square is a wildcard, because the
			// multiplier is updated before the wildcard check. A DL or TL on a wildcard adds
			// nothing.
			if ( bV == BonusValue.DL_BONUS ) 
				letterMultiplier = 2;
			else if ( bV == BonusValue.TL_BONUS )
				letterMultiplier = 3;
			else if ( bV == BonusValue.DW_BONUS )
				wordMultiplier *= 2;
			else if ( bV == BonusValue.TW_BONUS )
				wordMultiplier *= 3;
			// Wildcard tiles score nothing
			if ( !word.getWildCardPositions().contains( Integer.valueOf(p) ) )
				wValue += (letterMultiplier * getLetterValue( nword.charAt(p)
						) );
		}
			
		// Example: a word crossing DW and TW squares with letter points summing to 7 gives 7×6=42.
		wValue *= wordMultiplier;
		
		// Checked after multiplication, so the 40 is added on top of the multiplied score rather
		// than scaled with it.
		if ( isBingoBonus && word.mNumRackChars >= 7 )
			wValue += bingo_value;
		
		return wValue;
	}

}
