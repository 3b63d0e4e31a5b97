/*
 * Scores a played word on a 15x15 bonus board. scoreWord walks the word letter by letter and asks
 * the Move for each position's bonus square. Letter bonuses scale that letter alone, word bonuses
 * build one running multiplier, and an optional flat bingo bonus is added last. Letter points come
 * from letterScore, which finds each lowercase letter in fixed groups of equal value.
 */
package app.scoring;

import static app.scoring.BonusSquare.*;

import app.wordgame.Move;

public class ScoreCalculator extends CharSets {

	/** a 15x15 array with a bonus on each square of the board */
	public static BonusSquare[][] bonusBoard = new BonusSquare[][] {
		new 	BonusSquare[] { TW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TW_BONUS},
		new 	BonusSquare[] { NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS},
		new 	BonusSquare[] { NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS},
		new 	BonusSquare[] { DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS},
		new 	BonusSquare[] { NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
		new 	BonusSquare[] { NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS},
		new 	BonusSquare[] { NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS},
		new 	BonusSquare[] { TW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, START_NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TW_BONUS},
		new 	BonusSquare[] { NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS},
		new 	BonusSquare[] { NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS},
		new 	BonusSquare[] { NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS},
		new 	BonusSquare[] { DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS},
		new 	BonusSquare[] { NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS},
		new 	BonusSquare[] { NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DW_BONUS, NO_BONUS, NO_BONUS},
		new 	BonusSquare[] { TW_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, TW_BONUS, NO_BONUS, NO_BONUS, NO_BONUS, DL_BONUS, NO_BONUS, NO_BONUS, TW_BONUS}
	};

	public static int[] letterValues = new int[] {
		10, 1, 1, 5, 13, 1, 2, 4, 8, 1, 1, 5, 3, 5, 7, 2, 1, 7, 5, 7, 4, 1, 3, 1, 3, 1, 2
	};
	
	/**
	 * Letter groups by point value. All 26 lowercase letters fall in exactly one group, so the
	 * order letterScore checks them in never changes a result.
	 */
	private static char oneLetters[] = {'a', 'e', 'i', 'o', 'r', 's', 't', 'u'};
	private static char twoLetters[] = {'d', 'l', 'm', 'n'};
	private static char threeLetters[] = {'g', 'h', 'y'};
	private static char fourLetters[] = {'b', 'c', 'p', 'w'};
	private static char fiveLetters[] = {'f', 'v'};
	private static char sixLetters[] = {'k'};
	private static char sevenLetters[] = {'j', 'x'};
	private static char tenLetters[] = {'q', 'z'};
	
	/**
	 * Returns the value of the first group that contains the char, or 0 when none does; for
	 * example 'k' gives 6 and 'q' gives 10.
	 */
	public static int letterScore(char letter) {
		return 	contains(letter, oneLetters) ? 1 :
				contains(letter, twoLetters) ? 2 : 
				contains(letter, threeLetters) ? 3 : 
				contains(letter, fourLetters) ? 4 : 
				contains(letter, fiveLetters) ? 5 :
				contains(letter, sixLetters) ? 6 :
				contains(letter, sevenLetters) ? 7 :
				contains(letter, tenLetters) ? 10 :0;
	}
	
	public static int scoreWord(Move m, boolean useBingo) {
		// Lowercased because letterScore's groups hold only lowercase letters.
		String word = m.word.toLowerCase();
		int score = 0;
		// Word bonuses multiply together, so one DW and one TW square under the same word give a
		// multiplier of 6.
		int wordMull = 1;
		for (int j = 0;j < word.length();j++) {
			// getBonus must answer for every index of the word, since the loop asks for each one.
			BonusSquare b = m.getBonus(j);
			int letterMull = 1;
			// DL and TL scale only this letter, DW and TW feed wordMull instead, and NO_BONUS or
			// START_NO_BONUS leave both at 1. The word multiplier is taken even when this
			// position's letter earns no points below.
			if (b == DL_BONUS) {letterMull = 2;}
			else
				if (b == TL_BONUS) {letterMull = 3;}
			else
				if (b == DW_BONUS) {wordMull = wordMull * 2;}
			else
				if (b == TW_BONUS) {wordMull = wordMull * 3;}
		
			// positions listed in getTiles() earn no letter points
			if (!m.getTiles().contains(j)) {score = score + (letterScore(word.charAt(j)) * letterMull);}
		}
		// For example, 'cat' with c on a DL square scores 4*2 + 1 + 1 = 10, while a DW square
		// under t instead gives (4 + 1 + 1) * 2 = 12.
		int wm = (score * wordMull);
		// Added after the word multiplier, so the bingo bonus is never multiplied. It needs both
		// useBingo and an m.bonus of at least 7.
		if (useBingo && m.bonus >=7) {wm += bingoBonus;}
		return wm;
	}
	
	/**
	 * Flat points that scoreWord adds for a bingo.
	 */
	private static int bingoBonus = 40;
}
