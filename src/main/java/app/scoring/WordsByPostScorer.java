/*
 * Scores a move's word for a 15x15 board from static tables built once in the static initializer:
 * a bonus grid, tile counts, seven point-value sets and a flat bingo amount. letterScore maps a
 * lower-case letter to its value by checking the sets from 1 point up to 10, using the contains
 * helper inherited through CharSets. wordScore lowers the move's word, takes each position's bonus
 * square from the Move, scales letters, multiplies the sum by the collected word multipliers and
 * can then add the bingo amount. Nothing depends on an instance.
 */
package app.scoring;

import app.wordgame.Move;

public class WordsByPostScorer extends CharSets {

	/**
	 * 15x15 grid read as bonusBoard[row][col]. The centre square [7][7] holds START_NO_BONUS,
	 * which wordScore scores like NO_BONUS: no letter or word multiplier.
	 */
	public static BonusSquare[][] bonusBoard;
	public static int[] tileCounts;
	/**
	 * letterScore returns 1, 2, 3, 4, 5, 8 or 10 for a match in these sets, tested in that order,
	 * so a letter listed twice takes the lower value.
	 */
	private static char[] oneLetters, twoLetters, threeLetters, fourLetters, fiveLetters, eightLetters, tenLetters;
	/**
	 * Read only by wordScore, and never multiplied by a word bonus.
	 */
	private static int bingoBonus;
	
	static {
		// The grid has 180-degree symmetry: bonusBoard[14-r][14-c] equals bonusBoard[r][c], so row
		// 14 is row 0 reversed. Rows are not mirror images of themselves, so an edit should change
		// its rotated partner too.
		bonusBoard = new BonusSquare[][] {
				{BonusSquare.DL_BONUS, 
					 BonusSquare.NO_BONUS,
					 BonusSquare.TW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TW_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TW_BONUS
				},
				{BonusSquare.TW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.START_NO_BONUS, //START SQUARE
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TW_BONUS,
				},
				{BonusSquare.TW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS
				},
				{BonusSquare.NO_BONUS,
					 BonusSquare.TW_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.DL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TL_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.NO_BONUS,
					 BonusSquare.TW_BONUS,
					 BonusSquare.NO_BONUS,				
					 BonusSquare.DL_BONUS,
				},
		};
		
		// Has 27 entries totalling 99 tiles, one more entry than the 26 letter sets cover.
		tileCounts = new int[] {9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 3, 2, 2, 1, 2, 1, 2};
		
		// The sets hold lowercase letters only, so wordScore lowercases the word before looking up
		// values.
		oneLetters = new char[] {'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
		twoLetters = new char[] {'d', 'g', 'p'};
		threeLetters = new char[] {'b', 'c', 'm'};
		fourLetters = new char[] {'f', 'h', 'v', 'w', 'y'};
		fiveLetters = new char[] {'k'};
		eightLetters = new char[] {'j', 'x'};
		// A lower-case letter missing from every set, such as 'ñ', scores 0.
		tenLetters = new char[] {'q', 'z'};
		
		bingoBonus = 40;
	}
	
	
		
	/**
	 * All state and methods are static, so an instance carries nothing of its own.
	 */
	public WordsByPostScorer() {
	}
		
	/**
	 * Returns the face value of a lowercase letter, checked against each value set in turn. Any
	 * char in none of the sets, including uppercase and non-letters, scores 0.
	 */
	public static int letterScore(char c) {
		// For 'k' the one- to four-point sets miss and fiveLetters matches, so the result is 5.
		if ( contains(c, oneLetters) ) {
			return 1;
		} else if ( contains(c, twoLetters) ) {
			return 2;
		} else if ( contains(c, threeLetters) ) {
			return 3;
		} else if ( contains(c, fourLetters) ) {
			return 4;
		} else if ( contains(c, fiveLetters) ) {
			return 5;
		} else if ( contains(c, eightLetters) ) {
			return 8;
		} else if ( contains(c, tenLetters) ) {
			return 10;
		} else {
			return 0;
		}
	}
	
	/**
	 * Scores mv.word using the bonus square under each position. Letter bonuses apply to one
	 * letter, word bonuses to the whole sum, and the bingo bonus is added after the word
	 * multiplier so it is never multiplied. Example: "cat" with c on DL and t on DW gives (3*2 + 1
	 * + 1) * 2 = 16, or 56 with the bingo bonus.
	 */
	public static int wordScore(Move mv, boolean incBingoBonus) {
		// An empty word leaves the loop unrun, giving 0, or bingoBonus alone when the flag is set
		// and mv.bonus is at least 7.
		String word = mv.word.toLowerCase();
		// s accumulates letter points before the word multiplier; mcand is the per-letter
		// multiplier set inside the loop.
		int s = 0, wordMultiplier = 1, mcand;
		
		for (int i = 0; i < word.length(); i++) {
			// The bonus is looked up by position in the word, so getBonus must answer every index
			// from 0 to length-1.
			BonusSquare b = mv.getBonus(i);
			
			// Reset for every letter so a DL or TL square multiplies only the letter on it.
			mcand = 1;			
			if ( b == BonusSquare.DL_BONUS ) {
				mcand = 2;
			} else if ( b == BonusSquare.TL_BONUS ) {
				mcand = 3;
			} else if ( b == BonusSquare.DW_BONUS ) {
				// Word multipliers compound: two DW squares give x4, a DW plus a TW gives x6.
				wordMultiplier *= 2;
			} else if ( b == BonusSquare.TW_BONUS ) {
				wordMultiplier *= 3;
			}
			
			// Word multipliers above are collected for every position, including those whose
			// letter score is not added here.
			if ( !mv.getTiles().contains(i) ) {
				// Positions listed by getTiles add no letter points, even on a DL or TL square.
				s += mcand * letterScore(word.charAt(i));
			}
		}
		
		// Applied once, after all letter scores are summed.
		s *= wordMultiplier;
		// The flat bonus is added only when the caller asks for it and mv.bonus is at least 7.
		if ( incBingoBonus && mv.bonus >= 7 ) {
			s += bingoBonus;
		}
		
		// Worked case "quiz" with no bonuses: 10 + 1 + 1 + 10 = 22; with TW under q it becomes 66,
		// and 106 with the bingo bonus.
		return s;
	}


		

}
