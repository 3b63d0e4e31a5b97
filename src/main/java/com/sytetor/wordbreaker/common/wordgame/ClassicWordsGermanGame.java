/*
 * Scores words for a German-language board game: getLetterValue maps a lowercase character to
 * points by searching fixed value groups, and getWordValue walks a Word position by position,
 * combining those points with the bonus the Word reports for each position. After the walk it
 * applies the accumulated word multiplier and an optional bingo bonus. Both scoring methods are
 * static and share only the static value tables. The constructor hands the instance letter list to
 * the inherited mLetters, and getSupportsUmlauts reports the mSupportsUmlauts flag.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class ClassicWordsGermanGame extends WordGame {
	/**
	 * 15 rows of 15 squares, mirror-symmetric across both middle lines; the centre cell [7][7] is
	 * START_NO_BONUS, which getWordValue scores the same as a double-word square.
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

	
	/**
	 * Public and static, so the counts can be read without creating a game instance.
	 */
	public static int[] tile_distribution = new int[] { 5, 1, 2, 2, 4, 15, 2, 3, 4, 6, 1, 2, 3, 4, 9, 3, 1, 1, 1, 6, 7, 6, 6, 1, 1, 1, 1, 1, 1, 2 };
	
	/**
	 * Value groups that getLetterValue searches from lowest to highest score; a character listed
	 * in two groups would get the lower value. Entries are lowercase because getWordValue
	 * lowercases the word before lookup.
	 */
	private static char[] one_value   = new char[] { 'a', 'd', 'e', 'i', 'n', 'r', 's', 't', 'u' };
	private static char[] two_value   = new char[] { 'g', 'h', 'l', 'o' };
	private static char[] three_value = new char[] { 'b', 'm', 'w', 'z' };
	private static char[] four_value  = new char[] { 'c', 'f', 'k', 'p' };
	private static char[] six_value   = new char[] { 'j', 'v', 'ä', '}', 'ü', '\200' };
	private static char[] eight_value = new char[] { 'x', 'ö', '~' };
	private static char[] ten_value   = new char[] { 'q', 'y' };
	/**
	 * Added once, after the word multiplier, so bonus squares never scale it.
	 */
	private static int bingo_value    = 50;
	
	private char[] tile_letters = { 'A', 'Ä', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ö', 'P', 'Q', 'R', 'S', 'T', 'U', 'Ü', 'V', 'W', 'X', 'Y', 'Z' };
	
	private boolean mSupportsUmlauts = true;
	
	public ClassicWordsGermanGame()
	{
		// Instance field initialisers have already run when the constructor body starts, so
		// mLetters receives the filled tile_letters array rather than null.
		mLetters = tile_letters;

	}
	
	/**
	 * Returns the score of the first group containing c, testing the 1, 2, 3, 4, 6, 8 and 10 point
	 * groups in that order; a character found in none returns 0. Example: 'b' misses one_value and
	 * two_value and is found in three_value, giving 3, while 'B' returns 0, so callers must
	 * lowercase first.
	 */
	public static int getLetterValue ( char c )
	{
		if ( !isValueInArray ( c, one_value ) )
		{
			if ( !isValueInArray ( c, two_value ) )
			{
				if ( !isValueInArray ( c, three_value ) )
				{
					if ( !isValueInArray ( c, four_value ) )
					{
						if ( !isValueInArray ( c, six_value ) )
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
							return ( 6 );
						}
					}
					else
					{
						return ( 4 );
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
	 * Sums letter value times letter multiplier per position, multiplies by the product of all
	 * word multipliers, then optionally adds bingo_value. Example: "Haus" with DL at position 0
	 * and DW at position 2 gives 2*2 + 1 + 1 + 1 = 7, doubled to 14; with bBingoCheck true and
	 * mNumRackChars of 7 it becomes 64. An empty word scores 0 before the bingo check.
	 */
	public static int getWordValue ( Word word, boolean bBingoCheck )
	{
		int totalValue = 0;
		int wordMultiplier = 1;
		// Lowercasing lets uppercase input, including 'Ä', 'Ö' and 'Ü', match the lowercase value
		// groups.
		String workingString = word.mWord.toLowerCase();
		
		for ( int ii=0; ii<workingString.length(); ii++ )
		{	
			int letterMultiplier = 1;

			// A position carries one bonus: letter bonuses scale only this letter, while word
			// bonuses accumulate into wordMultiplier for the whole word.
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
				// Word multipliers compound: two DW squares give 4, and a DW with a TW gives 6.
				wordMultiplier *= 2;
			}
			else if ( bonus == BonusValue.TW_BONUS )
			{
				wordMultiplier *= 3;
			}
			
			// A wildcard position adds no letter value, but any word multiplier on its square has
			// already been counted above.
			if ( !word.getWildCardPositions ( ).contains ( ii ) )
			{
				totalValue += ( letterMultiplier * getLetterValue ( workingString.charAt ( ii ) ) );
			}
		}
		
		// Applied after the loop, so the multiplier also reaches letters placed before the
		// word-bonus square.
		totalValue *= wordMultiplier;

		if ( bBingoCheck )
		{
			// Seven or more rack characters earn the bonus; fewer, or bBingoCheck false, leave the
			// total unchanged.
			if ( word.mNumRackChars >= 7 )
			{
				totalValue += bingo_value;
			}
		}
		
		return ( totalValue );
	}

	
	/**
	 * Returns the instance flag, which starts true and is not changed anywhere in this class.
	 */
	@Override
	public boolean getSupportsUmlauts()
	{
		return ( mSupportsUmlauts );
	}

	
}
