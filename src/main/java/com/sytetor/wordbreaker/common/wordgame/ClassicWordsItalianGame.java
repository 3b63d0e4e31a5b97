/*
 * Scores words for an Italian-language board game: getLetterValue maps a lowercase character to
 * points from fixed value groups, and getWordValue walks a Word, applying each position's letter
 * or word bonus, then the combined word multiplier and an optional bingo bonus. The scoring
 * methods are static and read only the static tables. The constructor passes the 21-letter tile
 * list to the inherited mLetters. Unlike the German game, this class does not override
 * getSupportsUmlauts.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ClassicWordsItalianGame extends WordGame {
	/**
	 * A 15 by 15 grid with the same layout as the German board; its centre cell [7][7] is
	 * START_NO_BONUS, which getWordValue treats as double word.
	 */
	public static BonusValue[][] mGameBoard = new BonusValue[][] {
			{BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
			{BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS},
			{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
			{BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS},
			{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
			{BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS},
			{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
			{BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.START_NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS},
			{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
			{BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS},
			{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
			{BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS},
			{BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS},
			{BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DW_BONUS,BonusValue.NO_BONUS},
			{BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.DL_BONUS,BonusValue.NO_BONUS,BonusValue.NO_BONUS,BonusValue.TW_BONUS} };	

	
	// This array denotes the starting distribution of the letters on the game board.
	// For example, "A" has 14 tiles, B has three tiles, C has 6 tiles, etc.
	// The Italian game has only 21 letters.
	public static int[] tile_distribution = new int[] { 14, 3, 6, 3, 11, 3, 2, 2, 12, 5, 5, 5, 15, 3, 1, 6, 6, 6, 5, 3, 2, 2 };
	
	/**
	 * Six value groups worth 1, 2, 3, 5, 8 and 10 points; there is no four-point group. Entries
	 * are lowercase to match the lowercased word in getWordValue.
	 */
	private static char[] one_value   = new char[] { 'a', 'e', 'i', 'o' };
	private static char[] two_value   = new char[] { 'c', 'r', 's', 't' };
	private static char[] three_value = new char[] { 'l', 'm', 'n', 'u' };
	private static char[] five_value   = new char[] { 'b', 'd', 'f', 'p', 'v' };
	private static char[] eight_value = new char[] { 'g', 'h', 'z' };
	private static char[] ten_value  = new char[] { 'q' };
	/**
	 * Added after the word multiplier, so it is never doubled or tripled.
	 */
	private static int bingo_value    = 50;
	
	/**
	 * J, K, W, X and Y are absent here and from every value group, so getLetterValue scores them
	 * 0.
	 */
	private char[] tile_letters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'Z' };
	
	/**
	 * Field initialisers run before this body, so tile_letters is already filled when it is
	 * assigned.
	 */
	public ClassicWordsItalianGame()
	{
		// This game has no umlauted special characters.
		mLetters = tile_letters;
	}

	
	/**
	 * Checks the 1, 2, 3, 5, 8 and 10 point groups in that order and returns the first match;
	 * anything else, including uppercase letters and 'k', returns 0. Example: 'z' fails the first
	 * four groups and is found in eight_value, giving 8.
	 */
	public static int getLetterValue ( char c )
	{
		if ( !isValueInArray ( c, one_value ) )
		{
			if ( !isValueInArray ( c, two_value ) )
			{
				if ( !isValueInArray ( c, three_value ) )
				{
					if ( !isValueInArray ( c, five_value ) )
					{
						if ( !isValueInArray ( c, eight_value ) )
						{
							if ( !isValueInArray ( c, ten_value ) )
							{
								return ( 0 );
							}
							else
							{
								return ( 10 );
							}
						}
						else
						{
							return ( 8 );
						}
					}
					else
					{
						return ( 5 );
					}
				}
				else
				{
					return ( 3 );
				}
			}
			else
			{
				return ( 2 );
			}
		}
		else
		{
			return ( 1 );
		}
	}

	
	/**
	 * Adds each non-wildcard letter's value times its letter multiplier, multiplies the sum by
	 * every word multiplier met, then may add bingo_value. Example: "casa" with TL at position 0
	 * and TW at position 3 gives 2*3 + 1 + 2 + 1 = 10, tripled to 30, or 80 with a seven-character
	 * bingo. An empty word scores 0 before the bingo check.
	 */
	public static int getWordValue ( Word word, boolean bBingoCheck )
	{
		int totalValue = 0;
		int wordMultiplier = 1;
		// Lowercased once so every lookup in getLetterValue matches the lowercase groups.
		String workingString = word.mWord.toLowerCase();
		
		for ( int ii=0; ii<workingString.length(); ii++ )
		{	
			int letterMultiplier = 1;

			// Letter bonuses change only this position's multiplier; word bonuses below multiply
			// into wordMultiplier and carry to the end.
			BonusValue bonus = word.getBonus(ii);
			if ( bonus == BonusValue.DL_BONUS )
			{
				letterMultiplier = 2;
			}
			else if ( bonus == BonusValue.TL_BONUS )
			{
				letterMultiplier = 3;
			}
			else if ( ( bonus == BonusValue.DW_BONUS ) ||
					  ( bonus == BonusValue.START_NO_BONUS ) )
			{
				// Word multipliers compound: two DW squares make 4, and two TW squares make 9.
				wordMultiplier *= 2;
			}
			else if ( bonus == BonusValue.TW_BONUS )
			{
				wordMultiplier *= 3;
			}
			
			// Wild card tiles score nothing
			if ( !word.getWildCardPositions ( ).contains ( ii ) )
			{
				// The word multiplier for this position has already been applied even when the
				// tile is a wildcard.
				totalValue += ( letterMultiplier * getLetterValue ( workingString.charAt ( ii ) ) );
			}
		}
		
		// Multiplies the whole sum, so letters before and after a word-bonus square are all
		// scaled.
		totalValue *= wordMultiplier;

		if ( bBingoCheck )
		{
			// At least seven rack characters are required; with bBingoCheck false the total is
			// returned unchanged.
			if ( word.mNumRackChars >= 7 )
			{
				totalValue += bingo_value;
			}
		}
		
		return ( totalValue );
	}

	
}
