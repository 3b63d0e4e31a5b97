/*
 * Scores word-game moves. letterScore maps a lowercase character to points by testing fixed
 * point-tier sets in order. score walks a Move's word and applies the letter or word bonus
 * reported for each position. It sums letter points only for positions not listed by the move's
 * tiles, multiplies by the accumulated word factor and can add a fixed bingo bonus. The class also
 * holds a 15 by 15 bonus grid and a count table as public static arrays, and its constructor
 * installs an umlaut alphabet into the inherited letters field.
 */
package app.scoring;

import app.wordgame.Move;

public class ScrabbleScoring extends CharSets {

	/**
	 * Fifteen rows of fifteen squares, mirrored top to bottom and left to right, with
	 * START_NO_BONUS only at the middle cell [7][7]; the array is public, static and not final, so
	 * any code can replace or edit it and every user sees the change.
	 */
	public static BonusSquare[][] BONUS_LAYOUT = {
			{ BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.DL_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS },
			{ BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
					BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
					BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS }
	};

	/**
	 * Thirty counts in a public, mutable static array; neither score nor letterScore consults it.
	 */
	public static int[] LETTER_COUNTS = new int[] { 5, 1, 2, 2, 5, 14, 2, 3, 4, 6, 1, 2, 3, 4, 9, 3, 1, 1, 1, 6, 7, 6, 6, 1, 1, 1, 1, 1, 1,
			2 };

	/**
	 * letterScore tests these tiers from one point upward, so a character placed in two tiers
	 * would get the lower value; there is no seven or nine point tier.
	 */
	private static char[] ONE_POINT_LETTERS = new char[] { 'a', 'd', 'e', 'i', 'n', 'r', 's', 't', 'u' };
	private static char[] TWO_POINT_LETTERS = new char[] { 'g', 'h', 'l', 'o' };
	private static char[] THREE_POINT_LETTERS = new char[] { 'b', 'm', 'w', 'z' };
	private static char[] FOUR_POINT_LETTERS = new char[] { 'c', 'f', 'k' };
	private static char[] FIVE_POINT_LETTERS = new char[] { 'p' };
	private static char[] SIX_POINT_LETTERS = new char[] { 'j', 'v', 'ä', '}', 'ü', '\u0080' };
	private static char[] EIGHT_POINT_LETTERS = new char[] { 'x', 'ö', '~' };
	private static char[] TEN_POINT_LETTERS = new char[] { 'q', 'y' };

	/**
	 * Added at most once, and only when score is asked to check for it and the move's bonus field
	 * is at least 7.
	 */
	private static int BINGO_BONUS = 40;

	/**
	 * Uppercase, with Ä after A, Ö after O and Ü after U; it is a field initializer so that it is
	 * already set when the constructor body copies it into letters.
	 */
	private char[] ALPHABET = new char[] { 'A', '\u00c4', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'\u00d6', 'P', 'Q', 'R', 'S', 'T', 'U', '\u00dc', 'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * Nothing in this class changes it, so supportsUmlauts reports true for every instance.
	 */
	private boolean enabled = true;

	public ScrabbleScoring() {
		super();
		// Field initializers run after super() returns, so ALPHABET is non-null here when it
		// replaces the inherited letters value.
		letters = ALPHABET;
	}

	/**
	 * Only lowercase characters appear in the tiers, so 'A' or a digit scores 0; for example 'q'
	 * fails seven sets before matching the ten-point tier.
	 */
	public static int letterScore(char l) {
		return contains(l, ONE_POINT_LETTERS) ? 1
				: contains(l, TWO_POINT_LETTERS) ? 2
						: contains(l, THREE_POINT_LETTERS) ? 3
								: contains(l, FOUR_POINT_LETTERS) ? 4
										: contains(l, FIVE_POINT_LETTERS) ? 5
												: contains(l, SIX_POINT_LETTERS) ? 6
														: contains(l, EIGHT_POINT_LETTERS) ? 8 : contains(l, TEN_POINT_LETTERS) ? 10 : 0;
	}

	@Override
	public boolean supportsUmlauts() {
		return enabled;
	}

	/**
	 * Example: for the word "dog" with nothing in getTiles, DL at index 1 and DW at index 2, the
	 * sum is d 1 + o 2×2 + g 2 = 7, and 7×2 = 14; with checkBingo set and bonus 7 it returns 54.
	 */
	public static int score(Move m, boolean checkBingo) {
		// Lowercasing is required because letterScore only recognises lowercase characters.
		String w = m.word.toLowerCase();
		int s = 0;
		// Word factors multiply, so two DW squares give 4 and a DW plus a TW give 6.
		int word_multiplier = 1;
		for (int l = 0; l < w.length(); l++) {
			// Reset for each position so that a letter bonus raises only its own letter.
			int tile_multiplier = 1;
			// The bonus is read for every position, including those listed by getTiles, so a word
			// factor still counts there even though that letter adds no points.
			BonusSquare b = m.getBonus(l);
			if (b == BonusSquare.DL_BONUS) {
				tile_multiplier = 2;
			} else if (b == BonusSquare.TL_BONUS) {
				tile_multiplier = 3;
			} else if (b == BonusSquare.DW_BONUS) {
				word_multiplier *= 2;
			} else if (b == BonusSquare.TW_BONUS) {
				word_multiplier *= 3;
			}
			// positions listed by getTiles() add no letter points
			if (!m.getTiles().contains(l)) {
				char letter = w.charAt(l);
				int points = letterScore(letter);
				points *= tile_multiplier;
				s += points;
			}
		}
		// The word factor is applied once, to the summed letter points and before the bingo bonus,
		// so the bingo bonus is never multiplied.
		s *= word_multiplier;
		if (checkBingo && m.bonus >= 7) {
			return s + BINGO_BONUS;
		} else {
			return s;
		}
	}
}
