/*
 * Scores a move in a German word game. Each letter's points come from fixed lowercase letter sets
 * and are multiplied by any letter bonus on its square. The letter points are summed, multiplied
 * by the word bonuses collected, and a flat bonus is added for a bingo. scoreWord reads squares
 * only through the Move, not from bonusBoard directly. Creating an instance gives the inherited
 * letter set the 29-letter alphabet with umlauts.
 */
package app.scoring;

import app.wordgame.Move;

public class GermanWordScorer extends CharSets {
	
	/**
	 * Rows and columns run 0 to 14 and the layout mirrors on both axes. The centre square [7][7]
	 * is START_NO_BONUS, which scoreWord doubles like a double word square.
	 */
	public static BonusSquare[][] bonusBoard = {
		{	BonusSquare.TW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TW_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.TW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.START_NO_BONUS,BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TW_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DW_BONUS,		BonusSquare.NO_BONUS	},
		{	BonusSquare.TW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TW_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.DL_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.NO_BONUS,		BonusSquare.TW_BONUS	},
	};
	
	/**
	 * Values follow the letter labels in the comments above them; pointsFor and scoreWord do not
	 * read this array and take points from the character sets below.
	 */
	public static int[] letterPoints =  {
		// A		Ä		B		C		D		E		F		G		H
		5,			1,		2,		2,		4,		15,		2,		3,		4,
		// I		J		K		L		M		N		O		Ö		P
		6,			1,		2,		3,		4,		9,		3,		1,		1,
		// Q		R		S		T		U		Ü		V		W		X
		1,			6,		7,		6,		6,		1,		1,		1,		1,
		// Y		Z
		1,			1,		2,
	};
	
	/**
	 * All sets hold lowercase characters because scoreWord lowercases the word before lookup; a
	 * character found in none of them scores 0.
	 */
	private static char[] onePointLetters = {
			'a', 'd', 'e', 'i', 'n', 'r', 's', 't', 'u'
	};
	
	private static char[] twoPointLetters = {
			'g', 'h', 'l', 'o'
	};
	
	private static char[] threePointLetters = {
			'b', 'm', 'w', 'z'
	};
	
	private static char[] fourPointLetters = {
			'c', 'f', 'k', 'p'
	};
	
	private static char[] sixPointLetters = {
			'j', 'v', 'ä', '}', 'ü', '\u0080'
	};
	
	private static char[] eightPointLetters = {
			'x', 'ö', '~'
	};
	
	private static char[] tenPointLetters = {
			'q', 'y'
	};
	
	/**
	 * Added once after the word multiplier is applied, so it is never doubled or tripled.
	 */
	private static int bingoBonus = 50;
		
	private char[] alphabet = {
 			'A', 'Ä', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',  'M', 
			'N', 'O', 'Ö', 'P', 'Q', 'R', 'S', 'T', 'U', 'Ü', 'V', 'W', 'X', 'Y', 'Z'		
	};
	
	public GermanWordScorer() {
		// Replaces the inherited letters with this alphabet, which places each umlaut right after
		// its base vowel.
		letters = alphabet;
	}
	
	public static int pointsFor(char c) {
		// Sets are tested in this order and the first match wins, so a character listed in two
		// sets gets the lower value. For example, 'h' returns 2 from twoPointLetters, while
		// uppercase 'H' matches no set and returns 0.
		return contains(c, onePointLetters)	?	1 :
			   contains(c, twoPointLetters)	?	2 :
			   contains(c, threePointLetters)	?	3 :
			   contains(c, fourPointLetters)	?	4 :
			   contains(c, sixPointLetters)	?	6 :
			   contains(c, eightPointLetters)	?	8 :
			   contains(c, tenPointLetters)	?	10 : 0;			
	}
	
	private boolean enabled = true;
	
	@Override
	public boolean supportsUmlauts() {
		// Returns true, since enabled starts true and nothing in this class changes it.
		return enabled;
	}
	
	public static int scoreWord(Move move, boolean bingo) {
		// Lowercasing lets letters match the lowercase point sets; index i here is also the index
		// passed to getBonus and getTiles.
		String word = move.word.toLowerCase();
		
		int wordPts = 0;
		int wordMulti = 1;
		
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			int bonus;
			
			// The move supplies the square under the i-th letter of the word.
			BonusSquare square = move.getBonus(i);
			if (square == BonusSquare.DL_BONUS) {
				bonus = 2;
			} else if (square == BonusSquare.TL_BONUS) {
				bonus = 3;
			} else {
				// Word multipliers compound across the word: two double squares give 4, and a
				// double with a triple gives 6.
				if (square == BonusSquare.DW_BONUS || square == BonusSquare.START_NO_BONUS) {
					wordMulti *= 2;
				} else if (square == BonusSquare.TW_BONUS) {
					wordMulti *= 3;
				}
				// Word bonus squares leave the letter's own points unmultiplied.
				bonus = 1;
			}
			
			// letters on tiles listed by the move add no points
			if (!move.getTiles().contains(i)) {
				wordPts += pointsFor(c)*bonus;
			}
		}
		
		// Example: "haus" with h on DL, s on DW, and no listed tiles gives 2*2 + 1 + 1 + 1 = 7
		// letter points, times 2 = 14.
		wordPts = wordPts*wordMulti;
		// Both the caller's flag and a move bonus of at least 7 are required; either one alone
		// adds nothing.
		if (bingo && move.bonus >= 7) {
			wordPts += bingoBonus;
		}
		return wordPts;
	}
}
