/*
 * Computes French Scrabble scores for a Move from a static bonus grid, tile counts and letter
 * value tables. letterScore turns one lowercase letter into points by testing the value arrays
 * from lowest to highest value. score walks the move's lowercased word, reads each position's
 * square through m.getBonus, applies letter and word multipliers, and adds a flat bingo bonus
 * last. Every member is static, so neither method needs an instance.
 */
package app.scoring;

import app.wordgame.Move;

 /**
  * Point values and board layout are static, so every caller shares one copy and there is no
  * per-instance state.
  */
 public class ScrabbleFrenchScorer extends CharSets {

	/**
	 * A 15x15 grid that is symmetric about its centre; START_NO_BONUS sits at [7][7]. It is public
	 * and mutable, so any edit here changes scoring everywhere.
	 */
	public static  BonusSquare[][] bonusGrid = {
		{ BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, 
		},
		{ BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
		},
		{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS },
		{ BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS
		},
		{ BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
		}
	};
	
	/**
	 * 27 counts that sum to 102.
	 */
	public static int[] tileCounts = { 9, 2, 2, 3, 15, 2, 2, 2, 8, 1, 1, 5,
		3, 6, 6, 2, 1, 6, 6, 6, 6, 2, 1, 1, 1, 1, 2 };

	/**
	 * letterScore tests these arrays with the inherited contains helper; a letter in none of them,
	 * such as an accented é or è, scores 0.
	 */
	private static char[] onePointLetters = { 'a', 'e', 'i', 'l', 'n', 'o', 'r',
		's', 't', 'u' };
	private static char[] twoPointLetters = { 'd', 'g', 'm' };
	private static char[] threePointLetters = { 'b', 'c', 'p' };
	private static char[] fourPointLetters = { 'f', 'h', 'v' };
	private static char[] noPointLetters = {};
	/**
	 * j and q share 8 points and are tested after the 1 to 4 point arrays, so a 'q' on a TL square
	 * adds 8 * 3 = 24 before any word multiplier.
	 */
	private static char[] eightPointLetters = { 'j', 'q' };
	/**
	 * k, w, x, y and z are the only 10-point letters; one of them on a TL square adds 30 before
	 * any word multiplier.
	 */
	private static char[] tenPointLetters = { 'k', 'w', 'x', 'y', 'z' };
	/**
	 * The flat amount score adds to a qualifying move, whatever the word's length or squares.
	 */
	private static int bingoBonus = 50;

	/**
	 * Only lowercase letters appear in these arrays, so an uppercase letter or any other character
	 * scores 0. A letter in several arrays would take the first match in this order.
	 */
	public static int letterScore(char c) {
		// Trace: 'm' fails onePointLetters, matches twoPointLetters and returns 2; 'é' fails all
		// six arrays and returns 0.
		return contains(c, onePointLetters) ? 1 : contains(c, twoPointLetters) ? 2 : 
			contains(c, threePointLetters) ? 3 : contains(c, fourPointLetters) ? 4 : 
				contains(c, eightPointLetters) ? 8 : contains(c, tenPointLetters) ? 10 : 0;
	}
	
	/**
	 * Example: "cat" with c on DL, a plain and t on DW scores (3*2 + 1 + 1) * 2 = 16. With bingo
	 * set and m.bonus >= 7 it scores 16 + 50 = 66.
	 */
	public static int score(Move m, boolean bingo) {
		// Holds the raw sum of letter points times letter multipliers; the word multiplier is
		// applied only after the loop.
		int score = 0;
		// Starts at 1 so a word touching no DW or TW square keeps its letter total unchanged.
		int wordMulti = 1;
		// The word is lowercased because letterScore has no uppercase entries.
		String wd = m.word.toLowerCase();
		// m.getBonus must answer for every index of the lowercased word; an empty word skips the
		// loop and scores 0, or 50 when the bingo test passes.
		for (int i = 0; i < wd.length(); i++) {
			// Every branch below assigns this, so the initial 0 never reaches the product.
			int letterMulti = 0;
			// A null or unrecognised square takes the else branch, which gives multiplier 1 and no
			// word bonus.
			BonusSquare squareBonus = m.getBonus(i);
			// A square gives either a letter multiplier or a word multiplier, never both, because
			// DL and TL are tested first and DW or TW only inside the else.
			if (squareBonus == BonusSquare.DL_BONUS) {
				letterMulti = 2;
			} else if (squareBonus == BonusSquare.TL_BONUS) {
				letterMulti = 3;
			} else {
				// START_NO_BONUS and NO_BONUS also land here, so the centre square scores like a
				// plain square and does not double the word.
				letterMulti = 1;
				// Word multipliers compound. Two DW squares give x4, and a DW with a TW gives x6.
				if (squareBonus == BonusSquare.DW_BONUS) {
					// This runs before the getTiles check below, so a position skipped for letter
					// points still multiplies the whole word.
					wordMulti *= 2;
				} else if (squareBonus == BonusSquare.TW_BONUS) {
					wordMulti *= 3;
				} 
			}
			// positions listed in the move's tiles add no letter points
			if (!m.getTiles().contains(i))
				score += letterScore(wd.charAt(i)) * letterMulti;
		}
		// The word multiplier is applied once to the summed letter points, after any letter
		// bonuses.
		score *= wordMulti;
		// The bingo bonus is added after the word multiplier, so it is never doubled or tripled.
		if (bingo && m.bonus >= 7) {
			// Example: a move worth 20 after multipliers returns 70 when bingo is true and m.bonus
			// is 7 or more, and stays 20 when m.bonus is 6.
			score += bingoBonus;
		}
		// The total counts letter points only for positions not listed by getTiles, but word
		// multipliers from every position.
		return score; 
	}
}
