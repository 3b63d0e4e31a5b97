/*
 * Scores moves in two layers. letterScore finds which of six lowercase character sets holds a
 * character and returns that set's value. wordScore lowercases the move's word and, for each
 * index, reads the bonus square the move reports there; it sums letter points scaled by any letter
 * bonus and builds a separate word multiplier. It then multiplies the sum once and adds the bingo
 * bonus only when the caller allows it and the move used at least seven tiles. bonusBoard and
 * letterValues are public for other code, since neither scoring method reads them.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scores moves from static tables filled once by the static initializer; nothing is kept per
 * instance.
 */
public class AngryWordsFrenchScorer extends CharSets {

	//one entry for each letter from a to z, plus one final entry
	public static int[] letterValues;
	
	//the total bonus for playing a bingo
	private static int bingoBonus;
	
	//the letters worth 1 point
	private static char[] oneLetters;
	
	//the letters worth 2 points
	private static char[] twoLetters;
	
	//the letters worth 3 points
	private static char[] threeLetters;
	
	//the letters worth 4 points
	private static char[] fourLetters;
	
	//the letters worth 8 points
	private static char[] eightLetters;
	
	//the letters worth 10 points
	private static char[] tenLetters;

	/**
	 * Fifteen rows of fifteen squares, symmetric about the centre. The centre entry [7][7] is
	 * START_NO_BONUS, which wordScore treats like NO_BONUS.
	 */
	public static BonusSquare[][] bonusBoard = new BonusSquare[][]{
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, 
			BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, 
			BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
				BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
		
		{BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, 
				BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
	};
	
	static {
		//one entry per letter, from A to Z, then one final entry
		letterValues = new int[]{0x9, 0x2, 0x2, 0x3, 0xf, 0x2, 0x2, 0x2, 0x8, 0x1, 0x1, 0x5, 0x4, 0x6, 0x6, 0x2, 0x1, 0x6, 0x6, 0x6, 0x6, 0x2, 0x1, 0x1, 0x1, 0x1, 0x2};
		
		//the letters of each value
		oneLetters = new char[]{'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u'};
		// Each letter should sit in only one set; letterScore returns the first set that matches,
		// checking lower values first.
		twoLetters = new char[]{'d', 'g', 'm'};
		// Together, the six sets hold 26 characters, and each lowercase letter a to z appears in
		// exactly one of them, so the check order never changes the result for a plain letter.
		threeLetters = new char[]{'b', 'c', 'p'};
		fourLetters = new char[]{'f', 'h', 'v'};
		eightLetters = new char[]{'j', 'q'};
		// Five letters share the top value, so 'k', 'w', 'x', 'y' and 'z' each score 10.
		tenLetters = new char[]{'k', 'w', 'x', 'y', 'z'};
		
		//the bonus for playing at least 7 tiles in one move
		bingoBonus = 40;
	}
	
	/**
	 * returns the value of the given character
	 * 
	 * @param letter
	 *            - the character
	 * @return the value
	 */
	public static int letterScore(char letter){
		// Any character in none of the sets scores 0, including digits and punctuation.
		if (contains(letter, oneLetters)){
			// The hex literals in this method equal the plain values 1, 2, 3, 4, 8 and 10.
			return 0x1;
		}
		else if (contains(letter, twoLetters)){
			// 'd', 'g' and 'm' reach this branch only after failing the one-point check.
			return 0x2;
		}
		else if (contains(letter, threeLetters)){
			return 0x3;
		}
		else if (contains(letter, fourLetters)){
			// Example: "chef" with no bonus squares scores 3 + 4 + 1 + 4 = 12.
			return 0x4;
		}
		else if (contains(letter, eightLetters)){
			// 'j' and 'q' are the only 8-point letters, so "quiz" scores 8 + 1 + 1 + 10 = 20.
			return 0x8;
		}
		else if (contains(letter, tenLetters)){
			// Example: 'w' on a TL square adds 10*3 = 30 to the sum before any word multiplier.
			return 0xa;
		}
		else{
			// Accented letters such as 'é' match no set and score 0, so a word containing them
			// scores less than the same word spelled without accents.
			return 0;
		}
	}
		
	/**
	 * given a move, returns the move's value
	 * 
	 * @param move
	 *            - the move to score
	 * @param bingoAllowed
	 *            - whether the bingo bonus may be added
	 * @return the value of the move
	 */
	public static int wordScore(Move move, boolean bingoAllowed){
		// Lowercasing lets uppercase input match the letter sets, which hold only lowercase
		// letters.
		String word = move.word.toLowerCase();
		// An empty word leaves this at 0, so the result is 0, or 40 when the bingo conditions
		// hold. Example with the bingo: seven tiles worth 10 letter points on one DW give 10*2 +
		// 40 = 60.
		int points = 0;
		// Starts at 1 so a word with no DW or TW square is left unchanged.
		int wordMultiplier = 1;
		
		// The same index i picks the character, its bonus square and the getTiles() check, so all
		// three always refer to the same position in the word.
		for (int i=0;i<word.length();i++){
			// Reset for each letter so a DL or TL square multiplies only the letter on it.
			int letterMultiplier = 1;
			// The bonus is looked up by the letter's position in the word, so i must line up with
			// the word's characters.
			BonusSquare bonus = move.getBonus(i);
			
			//gets the multiplier for the current character
			if (bonus == BonusSquare.DL_BONUS){
				// A letter multiplier scales only this letter before the sum. For example, letters
				// worth 1, 3 and 1 with TL on the 3 and a DW elsewhere give (1 + 9 + 1) * 2 = 22.
				letterMultiplier = 2;
			}
			else if (bonus == BonusSquare.TL_BONUS){
				// Only the letter on this square is tripled; for example, 'k' here adds 30.
				letterMultiplier = 3;
			}
			else if (bonus == BonusSquare.DW_BONUS){
				// Word multipliers compound: two DW squares give 4x, and a DW with a TW gives 6x.
				wordMultiplier *= 2;
			}
			else if (bonus == BonusSquare.TW_BONUS){
				// Two TW squares in one word give 9 times the letter sum.
				wordMultiplier *= 3;
			}
			
			//adds to the total points
			if (!move.getTiles().contains(i)) {
				// Indices found in getTiles add no letter points, but their word multiplier above
				// still counts.
				points += letterScore(word.charAt(i)) * letterMultiplier;
			}
		}
		
		//applies the word_multiplier
		points *= wordMultiplier;
		
		//adds the bingo bonus when allowed and at least 7 tiles are played
		return bingoAllowed && move.tileCount >= 7 ? points + bingoBonus : points;
	}
	
}
