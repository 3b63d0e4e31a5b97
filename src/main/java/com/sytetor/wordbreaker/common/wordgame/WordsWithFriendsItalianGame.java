/*
 * Scoring rules and board layout for an Italian word-game variant. The board is a 15x15 grid of
 * square bonuses that mirrors top to bottom and left to right, with START_NO_BONUS only at row 7,
 * column 7. getWordValue walks a Word's letters and turns each position's bonus into a letter or
 * word multiplier. It adds getLetterValue points for each non-wildcard letter, scales the sum by
 * the combined word multiplier, then adds a flat bingo bonus for plays of seven or more rack
 * tiles. The constructor hands this variant's alphabet to the inherited mLetters field, while
 * scoring uses only static tables and needs no instance.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Adds this variant's static tables and scoring to WordGame; the only instance state it sets is
 * mLetters.
 */
public class WordsWithFriendsItalianGame extends WordGame
{
	//@formatter:off
	public static BonusValue[][] mGameBoard = {
		{//0
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		},
		{//1
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		},
		{//2
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS, 
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS, 
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		},
		{//3
		BonusValue.TW_BONUS,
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
		BonusValue.TW_BONUS,
		},
		{ //4
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		},
		{//5
		BonusValue.NO_BONUS,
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
		BonusValue.NO_BONUS,
		},
		{ //6
		BonusValue.TL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TL_BONUS,
		},
		{ //7
		BonusValue.NO_BONUS,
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
		BonusValue.NO_BONUS,
		},
		{ //8
		BonusValue.TL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TL_BONUS,
		},
		{ //9
		BonusValue.NO_BONUS,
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
		BonusValue.NO_BONUS,
		},
		{ //10
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		},
		{ //11
		BonusValue.TW_BONUS,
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
		BonusValue.TW_BONUS,
		},
		{ //12
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		},
		{ //13
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.DL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		},
		{ //14
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TL_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.TW_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		BonusValue.NO_BONUS,
		} 
	};
	
	/**
	 * Tile counts, 22 entries summing to 109 tiles.
	 */
	public static int[] tile_distribution = {12, 3, 6, 3, 10, 3, 2, 2, 10, 5, 5, 4, 12, 3,  1, 6, 6, 6, 4,3, 1, 2};
	//@formatter:on

	private static char[] one_value =
	{ 'a', 'e', 'i', 'o' };
	/**
	 * Point groups are written in lowercase because getWordValue lowercases a word before any
	 * lookup here.
	 */
	private static char[] two_value =
	{ 'c', 'r', 's', 't' };
	private static char[] three_value =
	{ 'l', 'm', 'n', 'u' };
	/**
	 * Empty, so no letter in this game is listed at 4 points.
	 */
	private static char[] four_value =
	{};
	private static char[] five_value =
	{ 'd', 'f', 'p', 'v' };
	private static char[] six_value =
	{ 'b' };
	private static char[] eight_value =
	{ 'g', 'h', 'z' };
	/**
	 * Highest group; q is the only 10-point letter.
	 */
	private static char[] ten_value =
	{ 'q' };

	/**
	 * Added once after the word multipliers are applied, so the bingo bonus itself is never
	 * doubled or tripled.
	 */
	private static int bingo_value = 35;

	/**
	 * Uppercase alphabet of 21 letters with no J, K, W, X or Y; as an instance initializer it runs
	 * after super() returns and before the constructor body.
	 */
	private char[] tile_letters =
	{ 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'Z' };

	public WordsWithFriendsItalianGame()
	{
		super();

		// Shares this array with mLetters rather than copying it, so a change through either field
		// shows in both.
		mLetters = tile_letters;
	}

	/**
	 * Checks the groups from 1 point upward and returns the first match, so a letter listed in two
	 * groups would take the lower value.
	 */
	public static int getLetterValue(char letter)
	{
		// Stays 0 for any letter found in no group, for example 'j' or 'x'.
		int value = 0;

		if (isValueInArray(letter, one_value))
		{
			value = 1;
		}
		else if (isValueInArray(letter, two_value))
		{
			value = 2;
		}
		else if (isValueInArray(letter, three_value))
		{
			value = 3;
		}
		else if (isValueInArray(letter, four_value))
		{
			value = 4;
		}
		else if (isValueInArray(letter, five_value))
		{
			value = 5;
		}
		else if (isValueInArray(letter, six_value))
		{
			value = 6;
		}
		else if (isValueInArray(letter, eight_value))
		{
			value = 8;
		}
		else if (isValueInArray(letter, ten_value))
		{
			value = 10;
		}

		return value;
	}

	/**
	 * Sums letter points with letter bonuses, multiplies by the product of all word bonuses, then
	 * adds bingo_value when is_word_play is set and mNumRackChars is at least 7.
	 */
	public static int getWordValue(Word word, boolean is_word_play)
	{
		// Lowercasing first lets the lowercase point groups match letters that arrive uppercase.
		String wordString = word.mWord.toLowerCase();
		int word_value = 0;
		// Compounds across the word: a DW and a TW in one word give 2 * 3 = 6.
		int word_multiplier = 1;

		for (int i = 0; i < wordString.length(); i++)
		{
			// Each position carries one bonus, and the else-if chain applies at most one
			// multiplier for it.
			BonusValue bonus_value = word.getBonus(i);
			int letter_multiplier = 1;

			if (bonus_value == BonusValue.DL_BONUS)
			{
				letter_multiplier = 2;
			}
			else if (bonus_value == BonusValue.TL_BONUS)
			{
				letter_multiplier = 3;
			}
			else if (bonus_value == BonusValue.DW_BONUS)
			{
				// Word squares leave letter_multiplier at 1, so that letter counts at face value
				// before the whole sum is doubled.
				word_multiplier = word_multiplier * 2;
			}
			else if (bonus_value == BonusValue.TW_BONUS)
			{
				word_multiplier = word_multiplier * 3;
			}

			// Wild cards score nothing
			if (!word.getWildCardPositions().contains(i))
			{
				// The multiplier step above runs before this check, so a wildcard on a DW or TW
				// square scores 0 itself but still multiplies the word.
				word_value += (letter_multiplier * getLetterValue(wordString.charAt(i)));
			}
		}

		// For "casa" with DW on 'c' and TL on the last 'a': 2 + 1 + 2 + 3 = 8, times 2 gives 16.
		word_value = word_multiplier * word_value;

		// With is_word_play false the bingo bonus is skipped even for long words, so only the
		// board score is returned.
		if (is_word_play && word.mNumRackChars >= 7)
		{
			word_value += bingo_value;
		}

		return word_value;
	}
}
