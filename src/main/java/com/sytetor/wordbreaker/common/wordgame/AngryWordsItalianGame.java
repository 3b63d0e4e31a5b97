/*
 * Scores words for an Italian tile game on a 15 by 15 bonus board. getWordValue lowercases the
 * word and looks up each letter's points through getLetterValue. It applies the per-position bonus
 * that the Word reports, multiplies by the accumulated word multiplier, and can add a fixed bonus
 * for plays that use seven or more rack tiles. The board and value tables are static and shared by
 * every instance; the constructor only gives this game's tile alphabet to the WordGame base
 * through mLetters.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class AngryWordsItalianGame extends WordGame {

	/**
	 * Fifteen arrays of fifteen bonus cells, mirrored top to bottom and left to right, with
	 * START_NO_BONUS only at [7][7], the centre. The field is public, static and mutable, so a
	 * write to any cell changes the layout for every user of this class.
	 */
	public static BonusValue[][] mGameBoard =
		{
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS },
		{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS }
		};

	public static int[] tile_distribution = { 14, 3, 6, 3, 11, 3, 2, 2, 12, 5, 5, 5, 15, 3, 1, 6, 6, 6, 5, 3, 2, 2 };
	
	// Using lower case letters for the items below
	private static char one_value[] = { 'a', 'e', 'i', 'o'                                                            };
	/**
	 * Each group holds the letters of one point value. getLetterValue tests the groups from lowest
	 * value up, so a letter listed in two groups would take the lower value.
	 */
	private static char two_value[] = { 'c', 'r', 's', 't'                                                          };
	private static char three_value[] = { 'l', 'm', 'n', 'u'                                                       };
	private static char four_value[] = { 'b', 'd', 'f', 'p', 'v'                                                               };
	private static char eight_value[] = { 'g', 'h', 'z'                                                             };
	private static char ten_value[] = { 'q'                                                             };
	
	/**
	 * Added once, after the word multiplier has been applied, so DW or TW cells never double or
	 * triple it.
	 */
	private static int bingo_value = 40;
	
	/**
	 * Uppercase alphabet, unlike the lowercase value tables. Every letter here appears in exactly
	 * one value group, so none of them scores 0 once it is lowercased.
	 */
	private char tile_letters[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'Z'};

	/**
	 * Points the inherited mLetters at this object's own alphabet array. tile_letters is an
	 * instance field, so each game object gets a separate array.
	 */
	public AngryWordsItalianGame() {	
		mLetters = tile_letters;
		
	}
	
	/**
	 * Checks the groups in order 1, 2, 3, 4, 8, 10 and returns the first match. Matching is case
	 * sensitive against lowercase tables, so 'c' returns 2 while 'C' returns 0. Letters in no
	 * group, such as 'j' or 'x', also return 0.
	 */
	public static int getLetterValue(char letter) {
		if ( isValueInArray(letter, one_value) ) {
			return 1;
		}
		
		if ( isValueInArray(letter, two_value) ) {
			return 2;
		}
		
		if ( isValueInArray(letter, three_value) ) {
			return 3;
		}
		
		if ( isValueInArray(letter, four_value) ) {
			return 4;
		}

		if ( isValueInArray(letter, eight_value) ) {
			return 8;
		}

		if ( isValueInArray(letter, ten_value) ) {
			return 10;
		}

		// Reached for uppercase input and for any character outside the tables.
		return 0;
	}
	
	/**
	 * Example: "casa" with DL at index 0 and DW at index 2 gives c 2*2=4, then a 1, s 2 and a 1,
	 * for a sum of 8. The DW doubles this to 16, and the total becomes 56 when useBingoBonus is
	 * set and mNumRackChars is at least 7. A null word fails on the field access.
	 */
	public static int getWordValue(Word word, boolean useBingoBonus) {
		
		// Lowercasing is required because getLetterValue only matches lowercase letters.
		String wordString = word.mWord.toLowerCase();
		int totalValue = 0;
		// Grows across the whole word, so two DW cells give 4 and a DW plus a TW give 6.
		int wordMultiplier = 1;
		for ( int char_index = 0; char_index < wordString.length(); char_index++ ) {
			
			BonusValue bonusValue = word.getBonus(char_index);
			// Reset at each position so a letter bonus affects only the tile on that cell.
			int letterMultiplier = 1;
			if ( bonusValue == BonusValue.DL_BONUS ) {
				letterMultiplier = 2;
			}
			if ( bonusValue == BonusValue.TL_BONUS ) {
				letterMultiplier = 3;
			}
			// Word bonuses are applied before the wildcard check, so a wildcard on a DW or TW cell
			// still multiplies the word even though the tile itself adds no points.
			if ( bonusValue == BonusValue.DW_BONUS ) {
				wordMultiplier *= 2;
			}
			if ( bonusValue == BonusValue.TW_BONUS ) {
				wordMultiplier *= 3;
			}
			
			// Wild card tiles score nothing
			if ( word.getWildCardPositions().contains(char_index) == false ) {
				totalValue += getLetterValue(wordString.charAt(char_index))*letterMultiplier;
			}
		}
		
		// The multiplier scales only the summed letter points, which already include the letter
		// bonuses.
		totalValue = totalValue * wordMultiplier;
		
		// Both conditions must hold; when they do, even a word with no scoring letters gets the 40
		// points.
		if ( ( useBingoBonus ) && ( word.mNumRackChars >= 7 ) ) {
			totalValue += bingo_value;
		}
		
		return totalValue;
	}
	

}
