/*
 * Scores moves in a Spanish letter game. Each letter's points come from the fixed lowercase point
 * group it belongs to. wordScore walks a move's word one position at a time, applies that
 * position's bonus square, then multiplies by the word multipliers it has collected and can add a
 * flat bingo bonus. All point tables are static and filled once in the static initializer, so
 * letterValue and wordScore need no instance. The constructor only hands this class's 25-letter
 * alphabet to the inherited letters field.
 */
package app.scoring;

import app.wordgame.Move;

public class SpanishScorer extends CharSets
{
	/**
	 * A 15 by 15 grid of bonus squares with the start square at [7][7]. Row r matches row 14 minus
	 * r, and each row reads the same from both ends, so the layout is mirror symmetric in both
	 * directions.
	 */
	public static BonusSquare[][] bonusBoard;

	public static int[] letterValues;

	/**
	 * Lowercase point groups read by letterValue. No two groups share a letter, so a character
	 * matches at most one group, and a character in none of them, such as 'k' or 'w', scores 0.
	 */
	private static char[] onePointLetters;
	private static char[] twoPointLetters;
	private static char[] threePointLetters;
	private static char[] fourPointLetters;
	private static char[] fivePointLetters;
	private static char[] eightPointLetters;
	private static char[] tenPointLetters;

	/**
	 * Flat points that wordScore adds after applying the word multiplier, so this amount is never
	 * doubled or tripled.
	 */
	private static int bingoBonus;

	/**
	 * Holds 25 uppercase letters, with Ñ placed after N and no K or W; the constructor installs
	 * this array as the inherited letters.
	 */
	private char alphabet[] = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L',
			'M', 'N', 'Ñ', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
			'X', 'Y', 'Z'
	};

	private boolean bingoEnabled = true;

	static {
		bonusBoard = new BonusSquare[][]{
			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			},

			{
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
			}
		};

		letterValues = new int[]{
			12, 2, 5, 5, 11,
			1, 2, 5, 6, 1,
			7, 2, 5, 1, 9,
			2, 1, 6, 5, 5,
			5, 1, 1, 1, 1, 2
		};

		onePointLetters = new char[]{'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't'};
		twoPointLetters = new char[]{'c', 'd', 'u'};
		threePointLetters = new char[]{'b', 'g', 'm', 'p'};
		fourPointLetters = new char[]{'f', 'h', 'v'};
		fivePointLetters = new char[]{'q', 'y'};
		eightPointLetters = new char[]{'j', 'ñ', '{'};
		tenPointLetters = new char[]{'x', 'z'};

		bingoBonus = 35;
	}

	public SpanishScorer()
	{
		super.letters = alphabet;
	}

	/**
	 * Finds a character's points by adding each group's value when the character is in that group.
	 * Because the groups are disjoint, the sum is a single group's value: 'q' gives 5 and 'k'
	 * gives 0.
	 */
	public static int letterValue(char letter)
	{
		int value = 0;

		value += (contains(letter, onePointLetters)) ? 1 : 0;
		value += (contains(letter, twoPointLetters)) ? 2 : 0;
		value += (contains(letter, threePointLetters)) ? 3: 0;
		value += (contains(letter, fourPointLetters)) ? 4: 0;
		value += (contains(letter, fivePointLetters)) ? 5: 0;
		value += (contains(letter, eightPointLetters)) ? 8 : 0;
		value += (contains(letter, tenPointLetters)) ? 10 : 0;

		return value;
	}

	@Override
	public boolean supportsEnye()
	{
		// Nothing shown ever changes this field, so this is always true.
		return bingoEnabled;
	}

	/**
	 * Computes a move's points from its word, its per-position bonuses and its tiles. Letter
	 * bonuses scale only their own letter, while double- and triple-word squares multiply together
	 * across the whole word, even at positions whose letter adds no points. For example, "sol"
	 * with a DL at index 0, a DW at index 2 and no listed tiles gives 2+1+1 = 4, times 2 = 8, plus
	 * 35 when includeBingo is set and m.bonus is 7 or more. An empty word scores 0 before any
	 * bingo.
	 */
	public static int wordScore(Move m, boolean includeBingo)
	{
		int score = 0;
		int multiplier = 1;

		// Lowercased so that characters match the lowercase point groups; this also turns Ñ into
		// ñ.
		String word = m.word.toLowerCase();

		// get the total score
		for(int i = 0; i < word.length(); i++) {
			// wordMult scales only the current letter and is reset to 1 on every pass, unlike
			// multiplier, which carries across the loop.
			int wordMult = 1;
			BonusSquare bonus = m.getBonus(i);

			// Each square yields at most one effect through this chain; NO_BONUS and
			// START_NO_BONUS match no branch and leave both multipliers unchanged.
			if(bonus == BonusSquare.DL_BONUS) wordMult = 2;
			else if(bonus == BonusSquare.TL_BONUS) wordMult = 3;
			else if(bonus == BonusSquare.DW_BONUS) multiplier *= 2;
			else if(bonus == BonusSquare.TW_BONUS) multiplier *= 3;

			// positions listed in the move's tiles add no letter points
			if(!m.getTiles().contains(i))
				score += wordMult * letterValue(word.charAt(i));
		}

		// account for word bonus
		score *= multiplier;

		// The threshold is checked against m.bonus rather than the word length, and the bingo
		// points are added after the word multiplier has been applied.
		if(includeBingo && m.bonus >= 7)
			score += bingoBonus;

		return score;
	}
}
