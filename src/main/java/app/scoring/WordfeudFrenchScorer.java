/*
 * Scores moves with its own letter values on a 15x15 layout. letterValue maps a lower-case char to
 * points by searching seven private letter arrays. wordScore walks a Move's word and takes each
 * position's BonusSquare from the Move. It adds letter points scaled by DL or TL, multiplies the
 * sum by the compounded DW and TW factors and may add a flat bingo bonus. The static block sits
 * below the methods, but class initialization runs it before either static method executes, so
 * both always see filled arrays. Neither method reads bonusGrid or tileCounts.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * All state is static and set once in the static initializer. The public arrays can be changed by
 * any caller, and wordScore sees those changes.
 */
public class WordfeudFrenchScorer extends CharSets {
  /**
   * The grid holds DL, TL, DW, TW, NO_BONUS and one START_NO_BONUS, but no QL_BONUS.
   */
  public static BonusSquare[][] bonusGrid;
  public static int[] tileCounts;
  /**
   * These are private and read only by letterValue, so letter scores cannot be changed from
   * outside the class.
   */
  private static char[] onePointLetters;
  private static char[] twoPointLetters;
  private static char[] threePointLetters;
  private static char[] fourPointLetters;
  private static char[] fivePointLetters;
  private static char[] eightPointLetters;
  private static char[] tenPointLetters;
  /**
   * This is read only by wordScore, and only when its flag is true and move.bonus is at least 7.
   */
  private static int bingoBonus;

  /**
   * The sets are checked in order and together cover 'a' to 'z' exactly once. Any other char,
   * including uppercase, scores 0.
   */
  public static int letterValue(char ch) {
    // The nested ternaries act as an if/else-if chain. Example: 'k' misses the first six arrays
    // and returns 10, while 'v' returns 5 from the fifth.
    return CharSets.contains(ch, onePointLetters) ? 1 : (
        CharSets.contains(ch, twoPointLetters) ? 2 : (
            CharSets.contains(ch, threePointLetters) ? 3 : (
                CharSets.contains(ch, fourPointLetters) ? 4 : (
                    CharSets.contains(ch, fivePointLetters) ? 5 : (
                        CharSets.contains(ch, eightPointLetters) ? 8 : (
                            CharSets.contains(ch, tenPointLetters) ? 10 : 0))))));
  }

  /**
   * Sums letter values times their letter multipliers, then applies the product of all word
   * multipliers. The flag and move.bonus decide whether bingoBonus is added.
   */
  public static int wordScore(Move move, boolean checkIndexOutBounds) {
    // The letter sets hold only lowercase chars, so without lowercasing, uppercase letters would
    // score 0.
    String word = move.word.toLowerCase();
    // The product starts at 1 and the sum at 0, so an empty word skips the loop and scores 0
    // before the bingo check.
    int wordMulti = 1;
    int sum = 0;

    // getBonus is called for every index from 0 to length - 1, so the Move must answer each one,
    // and the square comes from the Move, not from bonusGrid.
    for(int i = 0; i < word.length(); ++i) {
      BonusSquare bonus = move.getBonus(i);
      // upgrade is declared unassigned inside the loop, and every branch below assigns it, so no
      // letter factor carries over from the previous index.
      int upgrade;
      if (bonus == BonusSquare.DL_BONUS) {
        upgrade = 2;
      } else if (bonus == BonusSquare.TL_BONUS) {
        // There is no QL branch, so a QL_BONUS square from the Move takes the else path with
        // factor 1.
        upgrade = 3;
      } else {
        // Word multipliers compound, so two DW squares give 4 and DW plus TW gives 6. Only the
        // letter multiplier is reset for each index.
        if (bonus == BonusSquare.DW_BONUS) {
          wordMulti *= 2;
        } else if (bonus == BonusSquare.TW_BONUS) {
          wordMulti *= 3;
        }

        upgrade = 1;
      }

      // Indices in getTiles() add no letter value, but any DW or TW square at that index has
      // already raised the word multiplier above.
      if (!move.getTiles().contains(i)) {
        // Example: 'z' on a TL square adds 10 * 3 = 30 here, and 'e' on a plain square adds 1.
        sum += letterValue(word.charAt(i)) * upgrade;
      }
    }

    // Example for "cat" with DL on 'c' and DW on 't': (3*2 + 1 + 1) * 2 = 16.
    sum *= wordMulti;
    // The bingo bonus is added after the word multiplier, so it is never doubled. For example, 16
    // plus 40 gives 56, not (8 + 40) * 2.
    if (checkIndexOutBounds && move.bonus >= 7) {
      // checkIndexOutBounds only gates this bonus and plays no part in indexing. A move.bonus of 7
      // or more, for example 9, adds exactly 40.
      sum += bingoBonus;
    }

    // Full trace: "jazz" with j on DW, a plain, the first z on DL and the last z on TW, all
    // scored, gives (8 + 1 + 20 + 10) * 6 = 234, or 274 with a bingo.
    return sum;
  }

  static {
    // This is a 15x15 grid indexed [row][column] and symmetric about the centre. START_NO_BONUS at
    // [7][7] falls through to the no-bonus branch in wordScore.
    bonusGrid = new BonusSquare[][]{
        {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS},
        {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS}};
    // These are 27 counts totalling 104, and nothing in this class reads them.
    tileCounts = new int[]{10, 2, 2, 3, 14, 2, 3, 2, 9, 1, 1, 5, 3, 6, 6, 2, 1, 6, 6, 6, 6, 2, 1, 1, 1, 1, 2};
    // A letter put in two arrays would get the earlier, lower value, because letterValue stops at
    // its first match.
    onePointLetters = new char[]{'a', 'e', 'i', 'n', 'o', 'r', 's', 't', 'u'};
    twoPointLetters = new char[]{'d', 'g', 'l', 'm'};
    threePointLetters = new char[]{'b', 'c', 'p'};
    fourPointLetters = new char[]{'f', 'h'};
    fivePointLetters = new char[]{'v'};
    eightPointLetters = new char[]{'j', 'q'};
    // There is no six- or seven-point array, so values jump from 5 to 8.
    tenPointLetters = new char[]{'k', 'w', 'x', 'y', 'z'};
    // This is a plain int added after the word multiplier, so changing it shifts every bingo score
    // by exactly the same amount.
    bingoBonus = 40;
  }
}
