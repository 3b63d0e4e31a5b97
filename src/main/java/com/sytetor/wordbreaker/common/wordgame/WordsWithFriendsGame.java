/*
 * Supplies the board layouts, tile counts and letter point values for one word game, and scores a
 * placed word against them. The three bonus grids and the two tile-count arrays are public, static
 * and mutable, so every user shares the same instances, and no method shown here reads them.
 * getWordValue reads the bonus square and the wildcard flag for each character of a Word. It adds
 * up the points from getLetterValue, scaled by any letter bonus, then applies the combined word
 * multiplier, and last adds a flat bonus for a word that used seven or more rack tiles.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

public class WordsWithFriendsGame extends WordGame {

	/**
	 * Full 15x15 bonus grid, indexed [row][column] from 0. The only START_NO_BONUS square is the
	 * centre at [7][7]. The layout is symmetric under left-right and top-bottom mirroring, so a
	 * row edit usually needs its mirrored row edited to match.
	 */
	public static BonusValue[][] mGameBoard = {
			// Words with friends
			// 1
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS, },
			// 2
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS, },

			// 3
			{ BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DL_BONUS, BonusValue.NO_BONUS },

			// 4
			{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS },

			// 5
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },

			// 6
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },

			// 7
			{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS },

			// 8
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.START_NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },

			// 9
			{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS },

			// 10
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },

			// 11
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },

			// 12
			{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS },

			// 13
			{ BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DL_BONUS, BonusValue.NO_BONUS },

			// 14
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },

			// 15
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS }, };

	/**
	 * Smaller 11x11 grid, with its START_NO_BONUS square at the centre [5][5]. Any code that walks
	 * this board must use 11 as the size, not the 15 of mGameBoard.
	 */
	public static BonusValue[][] mFastPlayGameBoard = {
			// Words with friends
			// 1
			{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS },
			// 2
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },
			// 3
			{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS },
			// 4
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 5
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 6
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.START_NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },
			// 7
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 8
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 9
			{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS },
			// 10
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },
			// 11
			{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS }, };

	/**
	 * Another 11x11 grid, the same as mFastPlayGameBoard except in rows 3 and 9. At index 2 and 8
	 * of those rows this grid has TL_BONUS where the other has DL_BONUS.
	 */
	public static BonusValue[][] mFacebookGameBoard = {
			// Words with friends
			// 1
			{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS },
			// 2
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },
			// 3
			{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS },
			// 4
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 5
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 6
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.START_NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },
			// 7
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 8
			{ BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.TL_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS },
			// 9
			{ BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.DL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS },
			// 10
			{ BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.DW_BONUS, BonusValue.NO_BONUS },
			// 11
			{ BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.NO_BONUS,
					BonusValue.NO_BONUS, BonusValue.TW_BONUS,
					BonusValue.NO_BONUS, BonusValue.TL_BONUS }, };

	/**
	 * Tile counts indexed by letter minus 'a', so 'a' is index 0 and 'z' is 25, with index 26
	 * holding the wildcard count. That gives 27 entries, which add up to 104 tiles, for example 13
	 * 'e' tiles and 2 wildcards.
	 */
	public static int[] tile_distribution = { 9, // 'a'
			2, // 'b'
			2, // 'c'
			5, // 'd'
			13, // 'e'
			2, // 'f'
			3, // 'g'
			4, // 'h'
			8, // 'i'
			1, // 'j'
			1, // 'k'
			4, // 'l'
			2, // 'm'
			5, // 'n'
			8, // 'o'
			2, // 'p'
			1, // 'q'
			6, // 'r'
			5, // 's'
			7, // 't'
			4, // 'u'
			2, // 'v'
			2, // 'w'
			1, // 'x'
			2, // 'y'
			1, // 'z'
			2 // wildcard
	};

	/**
	 * Same 27-slot layout as tile_distribution, with index 26 for wildcards. These counts add up
	 * to 52 tiles, which is half the 104 of the full set.
	 */
	public static int[] fast_play_tile_distribution = { 5, // 'a'
			1, // 'b'
			1, // 'c'
			2, // 'd'
			7, // 'e'
			1, // 'f'
			1, // 'g'
			1, // 'h'
			4, // 'i'
			1, // 'j'
			1, // 'k'
			2, // 'l'
			1, // 'm'
			2, // 'n'
			4, // 'o'
			1, // 'p'
			1, // 'q'
			2, // 'r'
			4, // 's'
			2, // 't'
			1, // 'u'
			1, // 'v'
			1, // 'w'
			1, // 'x'
			1, // 'y'
			1, // 'z'
			2 // wildcard
	};

	/**
	 * The seven point tables list all 26 lowercase letters between them, with each letter in
	 * exactly one table. An uppercase or non-letter char matches none of them, so it scores 0.
	 */
	private static char[] one_value = { 'a', 'e', 'i', 'o', 'r', 's', 't', };

	private static char[] two_value = { 'd', 'l', 'n', 'u', };

	private static char[] three_value = { 'g', 'h', 'y', };

	private static char[] four_value = { 'b', 'c', 'f', 'm', 'p', 'w', };

	private static char[] five_value = { 'k', 'v', };

	private static char[] eight_value = { 'x', };

	private static char[] ten_value = { 'j', 'q', 'z', };

	/**
	 * Flat points added once, after the word multiplier is applied, so a word multiplier never
	 * scales it.
	 */
	private static int bingo_value = 35;

	public WordsWithFriendsGame() {
	}

	/**
	 * Finds the point value by checking the tables in a fixed order, from one point up to ten.
	 * Because no letter appears in two tables, the order does not change any result. Only
	 * lowercase input is matched, so 'Q' returns 0 while 'q' returns 10, and callers must
	 * lowercase first, as getWordValue does.
	 */
	public static int getLetterValue(final char letter) {
		if (isValueInArray(letter, one_value)) {
			return 1;
		} else if (isValueInArray(letter, two_value)) {
			return 2;
		} else if (isValueInArray(letter, three_value)) {
			return 3;
		} else if (isValueInArray(letter, four_value)) {
			return 4;
		} else if (isValueInArray(letter, five_value)) {
			return 5;
		} else if (isValueInArray(letter, eight_value)) {
			return 8;
		} else if (isValueInArray(letter, ten_value)) {
			return 10;
		} else {
			// Reached for any char not in a table, such as an uppercase letter, a digit or a
			// blank, so unknown input scores 0 and throws no error.
			return 0;
		}
	}

	/**
	 * Scores a word from its own characters and bonus squares. isEndWord together with the count
	 * of rack tiles used decides whether bingo_value is added. Worked example: "cat" with 'c' on
	 * DL_BONUS, 'a' on a plain square and 't' on DW_BONUS gives 4*2 + 1 + 1 = 10, and the word
	 * multiplier of 2 makes it 20.
	 */
	public static int getWordValue(final Word word, final boolean isEndWord) {
		// Lowercasing is required because the point tables hold only lowercase chars, and an
		// uppercase letter would otherwise score 0.
		final String checkWord = word.mWord.toLowerCase();
		int score = 0;
		// Starts at 1 and is multiplied, not added to, so bonuses stack. Two DW_BONUS squares give
		// 4, and one DW_BONUS with one TW_BONUS gives 6.
		int wordMultiplier = 1;

		for (int i = 0; i < checkWord.length(); i++) {
			// One lookup per character position. START_NO_BONUS, NO_BONUS and any other value fall
			// through every branch below and leave both multipliers at 1.
			final BonusValue bonus = word.getBonus(i);
			// Reset for every position, because a letter bonus affects only the tile on that
			// square.
			int letterMultiplier = 1;
			if (bonus == BonusValue.DL_BONUS) {
				letterMultiplier = 2;
			} else if (bonus == BonusValue.TL_BONUS) {
				letterMultiplier = 3;
			} else if (bonus == BonusValue.DW_BONUS) {
				// A word bonus is applied before the wildcard check below. A wildcard placed on
				// DW_BONUS or TW_BONUS still multiplies the whole word, even though the wildcard
				// tile itself adds no points.
				wordMultiplier *= 2;
			} else if (bonus == BonusValue.TW_BONUS) {
				wordMultiplier *= 3;
			}

			// wildcard tiles score nothing
			if (!word.getWildCardPositions().contains(i)) {
				// Points from a wildcard position are skipped completely, so a DL_BONUS or
				// TL_BONUS under a wildcard adds nothing. With 'c' as a wildcard in the "cat"
				// example, the sum is 0 + 1 + 1 = 2, and the word multiplier turns it into 4.
				score += getLetterValue(checkWord.charAt(i)) * letterMultiplier;
			}
		}
		// The word multiplier is applied once to the summed letter points, after letter bonuses,
		// which gives 10 * 2 = 20 in the "cat" example.
		score = score * wordMultiplier;
		// Both conditions are needed. A word that is not the end word gets no bingo even when
		// seven or more rack tiles were used. The test is >= 7, so a play that uses more than
		// seven rack characters also qualifies.
		if (isEndWord && word.mNumRackChars >= 7) {
			// Added after the multiplier, so the "cat" example scoring 20 becomes 55, not (10 +
			// 35) * 2.
			score += bingo_value;
		}
		return score;
	}
}
