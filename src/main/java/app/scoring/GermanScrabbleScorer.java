/*
 * Scores words for a German Scrabble variant using a 15-by-15 bonus layout, per-letter point
 * tables and a flat bingo bonus. scoreWord walks the move's word one position at a time and asks
 * the move for the bonus at each position. It adds letter points from letterValue with any letter
 * multiplier, then applies the combined word multiplier, and adds the bingo bonus last. The word
 * is lowercased first because the point tables hold lowercase characters. The constructor hands
 * the German alphabet to the letters field inherited from CharSets.
 */
package app.scoring;

import app.wordgame.Move;

public class GermanScrabbleScorer extends CharSets {

	/**
	 * The grid is symmetric, with the start square at [7][7]; scoreWord treats that start square
	 * as a double word square.
	 */
	public static BonusSquare bonusLayout[][] = new BonusSquare[][] {
		//0     1                        2          3                        4          5          6                        7                        8                        9          10         11                       12         13                       14
		{BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
		{BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS   ,BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}
	};
	/**
	 * Letters of the German alphabet, umlauts placed right after their base letter
	 */
	private char[] alphabet =  { 'A', 'Ä', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ö', 'P', 'Q', 'R', 'S', 'T', 'U', 'Ü', 'V', 'W', 'X', 'Y', 'Z'};
	
	public static int letterCounts[] = { 5, 1, 2, 2, 4, 15, 2, 3, 4, 6, 1, 2, 3, 4, 9, 3, 1, 1, 1, 6, 7, 6, 6, 1, 1, 1, 1, 1, 1, 2};
	
	/**
	 * supportsUmlauts reports this flag, which starts as true.
	 */
	private boolean enabled = true;
	
	// Scrabble points for every letter
	private static char [] onePointLetters   = new char [] {'a','d','e','i','n','r','s','t','u'};
	private static char [] twoPointLetters   = new char [] {'g','h','l','o'};
	private static char [] threePointLetters = new char [] {'b','m','w','z'};
	private static char [] fourPointLetters  = new char [] {'c','f','k','p'};
	/**
	 * The characters here that are not plain letters score like the umlauts in the same table,
	 * since letterValue matches characters exactly.
	 */
	private static char [] sixPointLetters   = new char [] {'j','v','ä','}','ü','\u0080'};
	private static char [] eightPointLetters = new char [] {'x','ö','~'};
	private static char [] tenPointLetters   = new char [] {'q','y'};
	
	/**
	 * This is added once, after the word multiplier, so doubling or tripling the word never scales
	 * it.
	 */
	private static int bingoBonus = 50;
	
	public GermanScrabbleScorer() {
		// Makes the inherited letter set the umlaut-aware alphabet declared above.
		this.letters = this.alphabet;
	}
	/**
	 * Returns the points in this scrabble word
	 * @param move
	 * @param isPiv whether the bingo bonus may be granted
	 */
	public static int scoreWord(Move move, boolean isPiv) {
		// The sum of letter points, which is multiplied by the word multiplier only after the
		// loop.
		int retVal = 0;
		// Reset for each position, so a letter bonus affects only its own letter.
		int letterMult = 1; // Multiply sum of points for letters with this value
		// Accumulates across positions, so two double word squares give a factor of 4 and a double
		// plus a triple give 6.
		int wordMult   = 1;
		
		// Lowercasing is needed because letterValue only knows lowercase characters and returns 0
		// for 'Z' but 3 for 'z'.
		String word = move.word.toLowerCase();
		
		BonusSquare bonus;
		
		for(int i=0; i<word.length(); i++) {
			// The bonus comes from the move for position i, not from bonusLayout directly.
			bonus = move.getBonus(i);
			letterMult = 1;
			
			if(bonus == BonusSquare.DL_BONUS) {
				letterMult = 2;
			}
			else if(bonus == BonusSquare.TL_BONUS) {
				letterMult = 3;
			}
			else if(bonus == BonusSquare.DW_BONUS || bonus == BonusSquare.START_NO_BONUS) {
				wordMult *= 2;
			}
			else if(bonus == BonusSquare.TW_BONUS) {
				wordMult *= 3;
			}
			
			// Positions listed in the move's tiles add no letter points
			if(!move.getTiles().contains(i)) {
				retVal += letterValue(word.charAt(i)) * letterMult;
			}
		}
		
		// With no word bonus on any position, wordMult stays at 1 and the sum is unchanged.
		retVal *= wordMult;
		
		// 7 or more give a bingo bonus
		if(isPiv && move.bonus >= 7) {
			retVal += bingoBonus;
		}
		
		return retVal;
	}
	
	/**
	 * Returns the enabled flag rather than a constant.
	 */
	@Override
	public boolean supportsUmlauts() {
		return enabled;
	}
	
	/** Determines the value of the given character as a word value
	 * 
	 * @param c
	 * @return the character's value
	 */
	public static int letterValue(char c) {
		// The tables are checked from the lowest value to the highest and the first match wins, so
		// a character listed twice gets the lower value.
		if(contains(c,onePointLetters)) { return 1; }
		else if (contains(c,twoPointLetters)) {return 2;}
		else if (contains(c,threePointLetters)) {return 3;}
		else if (contains(c,fourPointLetters)) {return 4;}
		else if (contains(c,sixPointLetters)) {return 6;}
		else if (contains(c,eightPointLetters)) {return 8;}
		else if (contains(c,tenPointLetters)) {return 10;}
		else {
			// Any character that is in none of the tables scores 0, including uppercase letters,
			// digits and the letter 'o' with a diacritic not listed.
			return 0;
		}
	}
}
