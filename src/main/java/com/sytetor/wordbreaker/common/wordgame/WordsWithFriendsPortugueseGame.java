/*
 * Scoring rules and board layout for a Portuguese word-game variant that also reports support for
 * Ç. Its bonus grid is laid out square for square like the Italian one, but its tile counts, point
 * groups and alphabet differ, and it has no 10-point group. getWordValue lowercases the word,
 * applies per-position letter or word multipliers, and sums getLetterValue points while skipping
 * wildcard positions. It then scales the sum by the accumulated word multiplier and adds the bingo
 * bonus for plays of seven or more rack tiles. getSupportsCedilla overrides the base class and
 * returns the instance flag, which starts as true.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Adds Portuguese tables, scoring and a cedilla flag on top of WordGame.
 */
public class WordsWithFriendsPortugueseGame extends WordGame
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
	 * Tile counts, 25 entries summing to 117 tiles.
	 */
	public static int[] tile_distribution = {12, 3, 4, 2, 5,11, 2, 2, 2, 9, 2, 5, 6, 4,10, 4, 1, 6, 8, 4, 7, 3, 1, 1, 3};
	//@formatter:on

	private static char[] one_value =
	{ 'a', 'e', 'i', 'm', 'o', 'r', 's', 't', 'u' };

	/**
	 * Groups hold lowercase letters only, matching the lowercased string that getWordValue passes
	 * in.
	 */
	private static char[] two_value =
	{ 'c', 'd', 'l', 'p' };

	/**
	 * Lowercase 'ç' is listed here because getWordValue turns an uppercase 'Ç' into 'ç' before
	 * lookup, giving it 3 points.
	 */
	private static char[] three_value =
	{ 'b', 'ç', '|', 'n' };

	private static char[] four_value =
	{ 'f', 'g', 'h', 'v' };

	/**
	 * j is the only 5-point letter.
	 */
	private static char[] five_value =
	{ 'j' };

	/**
	 * q sits at 6 here, well below its Italian value.
	 */
	private static char[] six_value =
	{ 'q' };

	/**
	 * Highest group in this game; there is no 10-point group.
	 */
	private static char[] eight_value =
	{ 'x', 'z' };

	/**
	 * Flat bonus added after word multipliers, never scaled by them.
	 */
	private static int bingo_value = 35;

	/**
	 * 24 uppercase letters including 'Ç'; the field is set after super() returns, before the
	 * constructor body reads it.
	 */
	private char[] tile_letters =
	{ 'A', 'B', 'C', 'Ç', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Z' };

	// This game's alphabet includes Ç.
	private boolean mSupportsCedilla = true;

	/**
	 * Gives the base class its alphabet; mLetters is not set until super() has returned.
	 */
	public WordsWithFriendsPortugueseGame()
	{
		super();

		// mLetters and tile_letters now refer to the same array object.
		mLetters = tile_letters;
	}

	/**
	 * Returns the first matching group's value, searching from 1 point upward; letters in no
	 * group, such as 'k' or an accented vowel like 'á', score 0.
	 */
	public static int getLetterValue(char letter)
	{
		// Also the value for any letter missing from every group below.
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

		return value;
	}

	/**
	 * Returns the board score of a word: letter points times letter bonuses, summed, times every
	 * word bonus, plus bingo_value for a play using seven or more rack tiles.
	 */
	public static int getWordValue(Word word, boolean is_word_play)
	{
		// Lowercasing lets 'Ç' and other capitals match the lowercase point groups.
		String wordString = word.mWord.toLowerCase();
		int word_value = 0;
		// Starts at 1 and multiplies at each word square, so two DW squares give 4.
		int word_multiplier = 1;

		for (int i = 0; i < wordString.length(); i++)
		{
			BonusValue bonus_value = word.getBonus(i);
			// Reset for each position so a letter bonus affects only its own letter.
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
				word_multiplier = word_multiplier * 2;
			}
			else if (bonus_value == BonusValue.TW_BONUS)
			{
				// Word bonuses are not applied until the loop ends, so they cover letters placed
				// both before and after the square.
				word_multiplier = word_multiplier * 3;
			}

			// Wild cards score nothing
			if (!word.getWildCardPositions().contains(i))
			{
				// A wildcard adds 0 points, yet any DW or TW on its square was already counted
				// above.
				word_value += (letter_multiplier * getLetterValue(wordString.charAt(i)));
			}
		}

		// Trace "casa" with DL on 'c' and TW on the first 'a': 4 + 1 + 1 + 1 = 7, then 7 * 3 = 21.
		word_value = word_multiplier * word_value;

		if (is_word_play && word.mNumRackChars >= 7)
		{
			// Continuing that trace, a play of seven rack tiles gives 21 + 35 = 56.
			word_value += bingo_value;
		}

		return word_value;
	}

	/**
	 * Reports the flag below so callers can tell that this variant's letters include Ç.
	 */
	@Override
	public boolean getSupportsCedilla()
	{
		return mSupportsCedilla;
	}
}
