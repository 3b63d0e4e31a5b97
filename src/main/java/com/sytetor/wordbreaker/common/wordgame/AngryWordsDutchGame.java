/*
 * Scores words for the Dutch game variant using three static tables: a 15 by 15 grid of square
 * bonuses, a per-letter tile count table indexed a to z with the blank at 26 (102 tiles in all),
 * and point values held as groups of lowercase letters. getWordValue walks a Word letter by letter
 * and asks it for each position's bonus. It looks up each non-wildcard letter through
 * getLetterValue, then applies the collected word multiplier and an optional 40-point bingo. Every
 * field and method is static, so callers use the class without an instance.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * isValueInArray, called unqualified below with no static import, is inherited from WordGame.
 */
public class AngryWordsDutchGame extends WordGame {
	

	/**
	 * Indexed as mGameBoard[row][column] with rows and columns 0 to 14. Every row reads the same
	 * backwards, and row r matches row 14 - r. The single START_NO_BONUS square sits at [7][7].
	 * getWordValue treats DL and TL as letter multipliers and DW and TW as word multipliers.
	 */
	public static BonusValue[][] mGameBoard = {
	/* sin_row 0    */	{BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 1    */	{BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 2    */	{BonusValue.TW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TW_BONUS
	 				},
	/* sin_row 3    */	{BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 4    */	{BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS
	 				},
	/* sin_row 5    */	{BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 6    */	{BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 7    */	{BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.START_NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 8    */	{BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 9    */	{BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS
	 				},
	/* sin_row 10   */	{BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS
		 			},
	/* sin_row 11   */ 	{BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.DW_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.TL_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS,
		 				BonusValue.NO_BONUS
		 			},
	/* sin_row 12   */	{BonusValue.TW_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.DL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.DL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TW_BONUS
			 		},
	/* sin_row 13   */	{BonusValue.NO_BONUS,
						BonusValue.TL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.DW_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.DW_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TL_BONUS,
						BonusValue.NO_BONUS
					},
	/* sin_row 14   */  {BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TW_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TL_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.TW_BONUS,
						BonusValue.NO_BONUS,
						BonusValue.NO_BONUS
					}
				};
	
	/***********************************************
	 * tile_distribution contains the number of tiles of
	 * each type in the form:
	 * Tile NAME    Count  Value]
	 * A            6      1   [0]
	 * B            2      3   [1]
	 * C            2      5   [2]
	 * D            5      2   [3]
	 * E            18     1   [4]
	 * F            2      4   [5]
	 * G            3      3   [6]
	 * H            2      4   [7]
	 * I            4      1   [8]
	 * J            2      4   [9]
	 * K            3      3   [10]
	 * L            3      3   [11]
	 * M            3      3   [12]
	 * N            10     1   [13]
	 * O            6      1   [14]
	 * P            2      3   [15]
	 * Q            1      10  [16]
	 * R            5      1   [17]
	 * S            5      2   [18]
	 * T            5      2   [19]
	 * U            3      4   [20]
	 * V            2      4   [21]
	 * W            2      5   [22]
	 * X            1      8   [23]
	 * Y            1      8   [24]
	 * Z            2      4   [25]
	 * Blank Tile    2     0   [26]
	 ***********************************************/
	public static int[] tile_distribution = {6, 2, 2, 5, 18, 2, 3, 2, 4, 2, 3, 3, 3, 10, 6, 2, 1, 5, 5, 5, 3, 2, 2, 1, 1, 2, 2};
	
	/**
	 * Point groups: each letter a to z appears in exactly one array, matching the Value column
	 * above. Every entry is lowercase, so getWordValue lowercases the word before looking letters
	 * up.
	 */
	private static char [] one_value = {'a', 'e', 'i', 'n', 'o', 'r'};
	private static char [] two_value = {'d', 's', 't'};
	private static char [] three_value = {'b', 'g', 'k', 'l', 'm', 'p'};
	private static char [] four_value = {'f', 'h', 'j', 'u', 'v', 'z'};
	private static char [] five_value = {'c', 'w'};
	private static char [] eight_value = {'x', 'y'};
	private static char [] ten_value = {'q'};
	/**
	 * Flat bonus that getWordValue adds once per word when checkForBingo is set and mNumRackChars
	 * reaches 7.
	 */
	private static int bingo_value = 40;
		

	/**
	 * Tests the groups from lowest to highest value and returns the first match; a character found
	 * in no group scores 0. Because the groups do not overlap, the order only changes how many
	 * arrays are scanned, for example 'q' is checked against six groups before the ten-point one.
	 */
	public static int getLetterValue(char letter) {
		int value = 0;
		if (isValueInArray(letter, one_value)) {
			value= 1;
		} else if (isValueInArray(letter, two_value)) {
			value= 2;
		} else if (isValueInArray(letter, three_value)) {
			value= 3;
		} else if (isValueInArray(letter, four_value)) {
			value= 4;
		} else if (isValueInArray(letter, five_value)) {
			value= 5;
		} else if (isValueInArray(letter, eight_value)) {
			value= 8;
		} else if (isValueInArray(letter, ten_value)) {
			value= 10;
		} 
		return value;
	}

	/**
	 * Letter points, each scaled by any DL or TL multiplier, are summed; the product of all DW and
	 * TW multipliers is applied to that sum, and then the bingo bonus may be added. Example: "kat"
	 * with k on DL and t on DW gives 3*2 + 1 + 2 = 9, times 2 = 18, plus 40 = 58 if checkForBingo
	 * is true and mNumRackChars is 7.
	 */
	public static int getWordValue(Word word, boolean checkForBingo) {
		// Lowercased copy so letters match the lowercase point groups; mWord itself is left
		// unchanged.
		String theWord = word.mWord.toLowerCase();
		// multiplier starts at 1 so a word with no word bonus keeps its summed value.
		int value=0, multiplier=1;
		BonusValue bonusValue=BonusValue.NO_BONUS;
		for (int ii=0;ii <theWord.length();ii++) {
			// The bonus comes from the Word for position ii; this method does not read mGameBoard
			// itself.
			bonusValue =  word.getBonus(ii);
			int letterMultiplier = 1;
			// The else-if chain applies one bonus per position, so a square is never both a letter
			// and a word multiplier.
			if ( bonusValue == BonusValue.DL_BONUS) {
				letterMultiplier = 2;
			} else if ( bonusValue == BonusValue.TL_BONUS) {
				letterMultiplier = 3;
			} else if ( bonusValue == BonusValue.DW_BONUS) {
				// Word multipliers compound: two DW squares give 4, and a DW plus a TW give 6.
				multiplier *= 2;
			} else if ( bonusValue == BonusValue.TW_BONUS) {
				multiplier *= 3;
			}
			// wildcard letters score nothing
			if (!word.getWildCardPositions().contains(ii)) {
				// This runs after the multiplier update, so a wildcard on a DW or TW square still
				// multiplies the word, while a DL or TL under a wildcard adds nothing.
				value += getLetterValue(theWord.charAt(ii)) * letterMultiplier;
			}
		}
		// Applied once after the loop, so the factor covers every letter's points, including
		// letters before the DW or TW square.
		value *= multiplier;
		// Added after multiplying, so the bingo is never doubled or tripled; the test compares
		// mNumRackChars, not the word's length, with 7.
		if (checkForBingo && word.mNumRackChars >= 7) {
			value += bingo_value;
		}
		return value;
	}
}
