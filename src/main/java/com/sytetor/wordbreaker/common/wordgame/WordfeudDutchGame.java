/*
 * Scores words for the Dutch Wordfeud variant by combining a fixed 15×15 bonus layout with a
 * per-letter point table. getWordValue walks the word's letters in order, asks the Word for the
 * bonus under each position, and sums letter points times any letter multiplier. It skips wildcard
 * positions and collects word multipliers along the way, applying them once at the end before
 * adding the optional bingo bonus. Every member is static, so the tables are shared by all callers
 * and the class needs no instance.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordfeudDutchGame extends WordGame {

	/**
	 * Board layout as 15 arrays of 15 squares. The outer array mirrors top to bottom (entry 0
	 * equals 14, 1 equals 13, and so on), and each inner array reads the same both ways.
	 * START_NO_BONUS sits only in the middle, at [7][7]. The array is public and mutable, so any
	 * change here affects every reader.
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
	 * Public table of 27 counts; nothing in this class reads it.
	 */
	public static int[] tile_distribution = { 7, 2, 2, 5, 18, 2, 3, 2, 4, 2, 3, 3, 3, 11, 6, 2, 1, 5, 5, 5, 3, 2, 2, 1, 1, 2, 2 };
	
	/**
	 * The seven point tables are disjoint and together hold all 26 lowercase letters, so each
	 * letter matches exactly one of them.
	 */
	private static char[] one_value = { 'a', 'e', 'n', 'o' };
	private static char[] two_value = { 'd', 'i', 'r', 's', 't', 'u' };
	private static char[] three_value = { 'g', 'k', 'l', 'm' };
	private static char[] four_value = { 'b', 'f', 'h', 'j', 'p', 'v' };
	private static char[] five_value = { 'c', 'w', 'z' };
	private static char[] eight_value = { 'x', 'y' };
	private static char[] ten_value = { 'q' };
	
	/**
	 * Flat bonus, added after the word multiplier has been applied, so it is never doubled or
	 * tripled.
	 */
	private static int bingo_value = 40;
	
	/**
	 * The arrays are tested from the 1-point table up to the 10-point table, and the first match
	 * sets the value. Any char found in none of them yields 0, including uppercase letters, digits
	 * and accented letters.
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
	 * Example: "kat" with k on DL, a on a plain square and t on DW gives k=3×2=6, a=1, t=2. That
	 * sums to 9, times 2 is 18, and with bingo allowed and mNumRackChars ≥ 7 the result is 58.
	 */
	public static int getWordValue( Word word, boolean isBingoBonus ) 
	{
		// The point tables hold only lowercase letters, so without this step capitals would score
		// 0.
		String nword = word.mWord.toLowerCase();
		
		int numLetters = nword.length();
		int wValue = 0;
		// Word multipliers multiply together rather than add, so two DW squares give ×4 and a DW
		// plus a TW gives ×6.
		int wordMultiplier = 1;
		for ( int p = 0; p < numLetters; p++ )
		{
			// Reset for each position, so a DL or TL applies only to the letter on that square.
			int letterMultiplier = 1;
			// The bonus is indexed by letter position within the word, not by board coordinates.
			// The else-if chain means a square gives either a letter or a word multiplier, never
			// both. NO_BONUS and START_NO_BONUS fall through and leave both at 1.
			BonusValue bV = word.getBonus(p);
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
				wValue += (letterMultiplier * getLetterValue( nword.charAt(p) ) );
		}
			
		// Applied once to the summed letter points, after every letter multiplier.
		wValue *= wordMultiplier;
		
		// Both conditions are needed: the caller must allow the bonus, and the word must have used
		// at least 7 rack characters.
		if ( isBingoBonus && word.mNumRackChars >= 7 )
			wValue += bingo_value;
		return wValue;
	}
}
