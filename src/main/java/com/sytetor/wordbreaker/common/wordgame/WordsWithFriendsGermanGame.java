/*
 * Scores words for a tile game whose alphabet includes Ä, Ö and Ü. Letters map to point values
 * through lowercase lookup tables. A word's score combines those values with a bonus per position,
 * wildcard positions and an optional bingo bonus. Two public static bonus grids, a 15x15 standard
 * board and an 11x11 fast-play board, and a per-letter tile count sit beside the scoring code.
 * getWordValue lowercases the word and calls getLetterValue once per character, which scans the
 * value tables in a fixed order. Instances put the uppercase tile alphabet into the inherited
 * mLetters field and report umlaut support.
 */
package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.Word;

/**
 * Adds this variant's letter values, bonus boards and bingo rule to WordGame. The scoring methods
 * are static and need no instance, while the constructor and getSupportsUmlauts set behaviour for
 * each instance.
 */
public class WordsWithFriendsGermanGame extends WordGame
{
	// Bonus squares of the standard 15x15 board:
	public static BonusValue[][] mGameBoard = {{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS}};

	// Bonus squares of the 11x11 fast-play board:
	public static BonusValue[][] mFastPlayGameBoard = {{BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.START_NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.DL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS},
		{BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.DW_BONUS, BonusValue.NO_BONUS},
		{BonusValue.TL_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.NO_BONUS, BonusValue.TW_BONUS, BonusValue.NO_BONUS, BonusValue.TL_BONUS}};

	// Number of tiles of each letter in the tile bag:
	public static int[] tile_distribution = {6, 1, 3, 2, 4, 14, 2, 3, 4, 5, 1, 2, 3, 3, 9, 2, 1,
		2, 1, 7, 6, 6, 5, 1, 1, 1, 1, 1, 1, 2};

	// Define the letters in each list. The values aren't necessarily
	// included here in order since many letters have the same value:
	private static char[] one_value = new char[]{'a', 'e', 'i', 'n', 'r', 's', 't', 'u'};
	/**
	 * Every value array holds lowercase characters, and getLetterValue compares the raw char.
	 * Callers must lowercase first, or a letter such as 'D' falls through and scores 0.
	 */
	private static char[] two_value = new char[]{'d', 'h', 'o'};
	private static char[] three_value = new char[]{'b', 'g', 'l', 'm'};
	private static char[] four_value = new char[]{'c', 'f', 'k', 'p'};
	private static char[] five_value = new char[]{};
	/**
	 * Uppercase umlauts from tile_letters reach this table only after lowercasing. getWordValue
	 * does that with String.toLowerCase, which turns 'Ä' into 'ä'.
	 */
	private static char[] six_value = new char[]{'v', 'w', 'z', '\u00e4', '}', '\u00f6', '~', '\u00fc', '\u0080'};
	private static char[] eight_value = new char[]{'j'};
	/**
	 * A letter listed in two arrays would get the lower value, because getLetterValue checks from
	 * one_value upward and stops at the first match.
	 */
	private static char[] ten_value = new char[]{'q', 'x', 'y'};

	// Define the bonus for getting all letters in one turn. This is in addition to
	// the score computed above:
	private static int bingo_value = 35;

	// Letters that appear on the tiles:
	private char[] tile_letters = new char[]{'A', '\u00c4', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', '\u00d6', 'P', 'Q', 'R', 'S', 'T', 'U', '\u00dc', 'V', 'W', 'X', 'Y', 'Z'};

	/**
	 * Starts as true and is what getSupportsUmlauts returns.
	 */
	private boolean mSupportsUmlauts = true;

	public WordsWithFriendsGermanGame() {
		super();
		// Assigned after super() returns, so once construction ends mLetters holds this game's
		// uppercase tile alphabet. It includes the three umlauted letters.
		mLetters = tile_letters;
	}

	/**
	 * Maps one character to its point value by testing the value arrays from lowest to highest and
	 * stopping at the first array that contains it. For example, 'e' matches one_value and gives
	 * 1, and 'j' gets past the earlier arrays and gives 8. 'J' matches no array and gives 0.
	 */
	public static int getLetterValue(char currentLetter) {
		// Stays 0 when no array matches, so no branch has to handle unknown characters.
		int currentValue = 0;

		// Determine the current letter's value:
		if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, one_value)) {
			currentValue = 1;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, two_value)) {
			currentValue = 2;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, three_value)) {
			currentValue = 3;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, four_value)) {
			currentValue = 4;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, five_value)) {
			currentValue = 5;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, six_value)) {
			currentValue = 6;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, eight_value)) {
			currentValue = 8;
		} else if (WordsWithFriendsGermanGame.isValueInArray(currentLetter, ten_value)) {
			currentValue = 10;
		}
		// Any character found in no table, such as an uppercase letter, a digit or a space,
		// returns 0 and so adds nothing to a word score.
		return currentValue;
	}

	// Get a word's total value. Words are scored by adding up each letter's
	// value after multiplying that letter by any LetterBonuses. After adding
	// them up, the letters total value is multiplied by any WordBonus the
	// letter overlaps:
	public static int getWordValue(Word word, boolean allow_bingo) {
		// Lowercasing first lets uppercase tile letters, umlauts included, match the lowercase
		// tables in getLetterValue.
		String whole_word = word.mWord.toLowerCase();
		// current_value sums the letter scores. word_bonus_value starts at 1 and builds as a
		// product, so two DW squares give 4 and a DW plus a TW give 6.
		int current_bonus_value, current_letter_value, current_value = 0, letter_bonus_value, word_bonus_value = 1;

		// Get the bonus values for each letter:
		for (int i = 0; i < whole_word.length(); i++) {
			// Reset for each position so a letter bonus scales only the letter on its own square.
			// A DW or TW square leaves it at 1 and raises the word multiplier instead.
			current_bonus_value = 1;
			// A position has a single bonus, so at most one branch runs. DL and TL scale the
			// letter, while DW and TW scale the whole word.
			if (word.getBonus(i) == BonusValue.DL_BONUS) {
				current_bonus_value = 2;
			} else if (word.getBonus(i) == BonusValue.TL_BONUS) {
				current_bonus_value = 3;
			} else if (word.getBonus(i) == BonusValue.DW_BONUS) {
				word_bonus_value *= 2;
			} else if (word.getBonus(i) == BonusValue.TW_BONUS) {
				word_bonus_value *= 3;
			}
			// Determine the current letter's value:
			current_letter_value = getLetterValue(whole_word.charAt(i));
			// The letter's value times its square's multiplier, for example a 'd' worth 2 on a TL
			// square gives 6.
			letter_bonus_value = current_letter_value * current_bonus_value;
			// Example: "haus" with DL under h and DW under u adds h 2*2=4, a 1, u 1 and s 1, a sum
			// of 7. The DW makes it 14 after the loop.
			if (!word.getWildCardPositions().contains(i)) {
				// For wildcard positions, the multipliers should be ignored, and
				// the letter's value should be worth zero. So only use the
				// value to compute the score if the letter isn't a wildcard:
				current_value += letter_bonus_value;
			}
		}

		// Multiply the total letter value by the word bonus value:
		current_value *= word_bonus_value;
		// The bingo bonus is added after the word multiplier, so it is never doubled or tripled. A
		// word total of 14 with seven or more rack tiles becomes 49. Passing false for allow_bingo
		// skips the bonus whatever the rack count.
		if (allow_bingo && (word.mNumRackChars >= 7)) {
			// Add the bingo bonus:
			current_value += bingo_value;
		}
		// An empty word returns 0, since the loop never runs and 0 times 1 is 0, unless the bingo
		// condition adds 35.
		return current_value;
	}

	/**
	 * Overrides the WordGame query with this instance's flag, which the field sets to true.
	 */
	@Override
	public boolean getSupportsUmlauts() {
		return mSupportsUmlauts;
	}

}
