/*
 * Scores words for a Portuguese tile game, using the same board and scoring flow as the other
 * language games. getWordValue lowercases the word, sums the letter values from getLetterValue
 * under per-cell letter bonuses, and multiplies by the product of the word bonuses. It then
 * optionally adds 40 points for plays of seven or more rack tiles. Static tables hold the board
 * and the letter values, including the cedilla letter 'ç'; the constructor passes the tile
 * alphabet to the WordGame base through mLetters.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class AngryWordsPortugueseGame extends WordGame {

	/**
	 * Fifteen arrays of fifteen cells, symmetric on both axes, with START_NO_BONUS only at the
	 * centre cell [7][7]. It is public, static and mutable, so changes are seen by every caller.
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

	public static int[] tile_distribution = { 14, 3, 4, 2, 5, 11, 2, 2, 2, 10, 2, 5, 6, 4, 10, 4, 1, 6, 8, 5, 7, 2, 1, 1, 3 };
	
	// Using lower case letters for the items below
	private static char one_value[] = { 'a', 'e', 'i', 'm', 'o', 'r', 's', 't', 'u'                                 };
	/**
	 * Groups are tested from 1 point upward, so a letter placed in more than one group takes the
	 * smaller value.
	 */
	private static char two_value[] = { 'c', 'd', 'l', 'p'                                      };
	/**
	 * 'ç' is lowercase here because getWordValue lowercases the word first, so a played 'Ç' is
	 * looked up as 'ç' and scores 3.
	 */
	private static char three_value[] = { 'b', 'ç', '|', 'n'                                   };
	private static char four_value[] = { 'f', 'g', 'h', 'v'                            };
	/**
	 * Value groups 5, 6 and 8 hold the rarer letters.
	 */
	private static char five_value[] = { 'j'                                                  };
	private static char six_value[] = { 'q'                               };
	private static char eight_value[] = { 'x', 'z'                                         };
	
	/**
	 * Added after multiplication, so bonus cells never scale it.
	 */
	private static int bingo_value = 40;
	
	/**
	 * Uppercase alphabet including 'Ç'. Each of its letters falls into exactly one lowercase value
	 * group, so none scores 0 after lowercasing.
	 */
	private char tile_letters[] = {'A', 'B', 'C', 'Ç', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Z'};

	private boolean mSupportsCedilla = true;

	/**
	 * Each instance gets its own tile_letters array, which is assigned to the inherited mLetters.
	 */
	public AngryWordsPortugueseGame() {	
		mLetters = tile_letters;
	}
	
	/**
	 * Returns the value of the first group that contains the letter, in order 1, 2, 3, 4, 5, 6, 8.
	 * Lookup is case sensitive, so uppercase letters and letters outside the tables, such as 'k'
	 * or 'w', return 0.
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
		
		if ( isValueInArray(letter, five_value) ) {
			return 5;
		}

		if ( isValueInArray(letter, six_value) ) {
			return 6;
		}

		if ( isValueInArray(letter, eight_value) ) {
			return 8;
		}

		// Reached for any character that is in no group.
		return 0;
	}
	
	/**
	 * Example: "casa" with TL at index 0 and TW at index 3 gives c 2*3=6, then a 1, s 1 and a 1,
	 * for 9. The TW triples this to 27. If index 3 is a wildcard, its a adds nothing but the TW
	 * still applies, giving 8*3=24.
	 */
	public static int getWordValue(Word word, boolean useBingoBonus) {
		
		// Needed because the value tables are lowercase.
		String wordString = word.mWord.toLowerCase();
		int totalValue = 0;
		// Product of every DW and TW in the word, starting from 1 so a word with no word bonus
		// keeps its sum.
		int wordMultiplier = 1;
		for ( int char_index = 0; char_index < wordString.length(); char_index++ ) {
			
			BonusValue bonusValue = word.getBonus(char_index);
			// Set fresh for each letter so DL and TL apply only to their own tile.
			int letterMultiplier = 1;
			if ( bonusValue == BonusValue.DL_BONUS ) {
				letterMultiplier = 2;
			}
			if ( bonusValue == BonusValue.TL_BONUS ) {
				letterMultiplier = 3;
			}
			// Updated before the wildcard test, so a wildcard on a word bonus cell still scales
			// the whole word.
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
		
		// Applied once, after all letter points and letter bonuses are summed.
		totalValue = totalValue * wordMultiplier;
		
		// Requires the flag and at least seven rack tiles. The 40 is added unscaled, even to a
		// word whose letters score 0.
		if ( ( useBingoBonus ) && ( word.mNumRackChars >= 7 ) ) {
			totalValue += bingo_value;
		}
		
		return totalValue;
	}
	
	
}
