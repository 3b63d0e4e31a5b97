/*
 * Scores moves with its own letter values on a 15x15 layout. letterScore turns a lower-case char
 * into points by searching seven private letter arrays in rising value order. scoreWord walks a
 * Move's word and asks the Move for each index's BonusSquare. It adds letter points scaled by DL
 * or TL, multiplies the total by the compounded DW and TW factors and may add a flat 40. Static
 * field initializers run in source order during class initialization, before either static method
 * can execute, so the arrays and bingoBonus are always set when scoring starts. bonusBoard and
 * tileCounts are public data that scoreWord never reads.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * The class declares only static members, so an instance carries no state of its own and both
 * methods can be called without one.
 */
public class WordfeudScorer extends CharSets {
  /**
   * The 15×15 layout is indexed [row][column] from 0 and mirrors in both axes. scoreWord reads
   * squares only through Move.getBonus, so the two must agree on this layout.
   */
  public static BonusSquare[][] bonusBoard = new BonusSquare[][] {
      // 0th row
      {
          BonusSquare.TL_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.TW_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.DL_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.TW_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.TL_BONUS // 15th column
      },
      // 1st row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.DL_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.TL_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.TL_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.DL_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 2nd row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.DW_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.DL_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.DL_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.DW_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 3rd row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.TL_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.DW_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.TL_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 4th row
      {
          BonusSquare.TW_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.DW_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.DL_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.DL_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.DW_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.TW_BONUS // 15th column
      },
      // 5th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.TL_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.TL_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.TL_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.TL_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 6th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.DL_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.DL_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.DL_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.DL_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 7th row
      {
          BonusSquare.DL_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.DW_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.START_NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.DW_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.DL_BONUS // 15th column
      },
      // 8th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.DL_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.DL_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.DL_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.DL_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 9th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.TL_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.TL_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.TL_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.TL_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 10th row
      {
          BonusSquare.TW_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.DW_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.DL_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.DL_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.DW_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.TW_BONUS // 15th column
      },
      // 11th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.TL_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.DW_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.TL_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 12th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.DW_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.DL_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.DL_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.DW_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 13th row
      {
          BonusSquare.NO_BONUS, // 1st column
          BonusSquare.DL_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.NO_BONUS, // 5th column
          BonusSquare.TL_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.NO_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.TL_BONUS, // 10th column
          BonusSquare.NO_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.DL_BONUS, // 14th column
          BonusSquare.NO_BONUS // 15th column
      },
      // 14th row
      {
          BonusSquare.TL_BONUS, // 1st column
          BonusSquare.NO_BONUS, // 2nd column
          BonusSquare.NO_BONUS, // 3rd column
          BonusSquare.NO_BONUS, // 4th column
          BonusSquare.TW_BONUS, // 5th column
          BonusSquare.NO_BONUS, // 6th column
          BonusSquare.NO_BONUS, // 7th column
          BonusSquare.DL_BONUS, // 8th column
          BonusSquare.NO_BONUS, // 9th column
          BonusSquare.NO_BONUS, // 10th column
          BonusSquare.TW_BONUS, // 11th column
          BonusSquare.NO_BONUS, // 12th column
          BonusSquare.NO_BONUS, // 13th column
          BonusSquare.NO_BONUS, // 14th column
          BonusSquare.TL_BONUS // 15th column
      }
  };

  /**
   * 27 tile counts totalling 104. Nothing in this class reads them.
   */
  public static int[] tileCounts =
      new int[] { 10, 2, 2, 5, 12, 2, 3, 3, 9, 1, 1, 4, 2, 6, 7, 2, 1, 6, 5, 7, 4, 2, 2, 1, 2, 1,
          2 };

  /**
   * Each array lists the letters worth the score in its name. letterScore relies on each letter
   * appearing in only one array for a stable value.
   */
  private static char[] oneLetters = new char[] { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's',
      't' };
  /**
   * 'l' sits in oneLetters, so only 'd' and 'u' score 2 here.
   */
  private static char[] twoLetters = new char[] { 'd', 'u' };
  private static char[] threeLetters = new char[] { 'g', 'm' };
  /**
   * Eight letters share the value 4, the largest group after the one-point letters, and 'y' is
   * among them.
   */
  private static char[] fourLetters =
      new char[] { 'b', 'c', 'f', 'h', 'p', 'v', 'w', 'y' };
  private static char[] fiveLetters = new char[] { 'k' };
  private static char[] eightLetters = new char[] { 'x' };
  /**
   * Together the seven arrays hold 26 distinct letters, 'a' to 'z' once each, so every lower-case
   * letter scores at least 1. There is no six- or seven-point array, so values jump from 5 to 8.
   */
  private static char[] tenLetters = new char[] { 'j', 'q', 'z' };

  /**
   * Returns the value of the first set in this order that contains c, so a letter listed in two
   * sets gets the lower value. Characters in no set, including uppercase letters, digits and
   * blanks, score 0.
   */
  public static int letterScore(final char c) {
    // The chained ternaries associate to the right, so this reads as an if/else-if chain that
    // stops at the first hit. contains is called from a static method, so it is the static helper
    // inherited from CharSets. Example: 'w' misses the first three arrays and returns 4, and 'x'
    // returns 8 from the sixth.
    return contains(c, oneLetters) ? 1 : contains(c, twoLetters) ? 2
        : contains(c, threeLetters) ? 3 : contains(c, fourLetters) ? 4
        : contains(c, fiveLetters) ? 5 : contains(c, eightLetters) ? 8
        : contains(c, tenLetters) ? 10 : 0;
  }

  /**
   * This is a flat amount added once per qualifying move, independent of letters and squares.
   */
  private static int bingoBonus = 40;

  /**
   * Scores one move. DL and TL multiply only the letter on that square. DW and TW multiply the
   * whole word and compound: two DW squares give ×4, and DW with TW gives ×6. For example, "cat"
   * with DL under c (4) and DW under t scores (8+1+1)×2 = 20.
   */
  public static int scoreWord(final Move word, final boolean ignoreTileAddedInStep) {
    // An empty word leaves this at 0. It can still collect the bingo below if the bingo condition
    // holds.
    int currentTurnScore = 0;
    // The letter sets hold only lowercase letters, so without this an uppercase letter would match
    // no set and score 0.
    final String wordAsString = word.word.toLowerCase();
    // Starts at 1 so that a word on no DW or TW square keeps its plain letter sum.
    int wordBonus = 1;
    // getBonus is called for every index from 0 to length - 1, so the Move must answer each one,
    // and an empty word never calls it. Lowercasing happens before the loop, so the length and
    // chars used here come from the lower-cased copy.
    for (int i = 0; i < wordAsString.length(); i++) {
      // The Move, not bonusBoard, decides which square index i covers, and the value is fixed for
      // this iteration.
      final BonusSquare bonusSquare = word.getBonus(i);
      // letterBonus is declared unassigned inside the loop, and every branch below assigns it, so
      // no letter factor carries over from the previous index.
      int letterBonus;
      // DL and TL exclude the word multipliers: a square adds either a letter factor or a word
      // factor, never both.
      if (bonusSquare == BonusSquare.DL_BONUS) {
        // Example: 'q' on a DL square gives letterBonus 2 and adds 20 to the sum below.
        letterBonus = 2;
      } else if (bonusSquare == BonusSquare.TL_BONUS) {
        // Example: 'z' on a TL square adds 10 * 3 = 30.
        letterBonus = 3;
      } else {
        // Any square type not matched here, including NO_BONUS and START_NO_BONUS, scores the
        // letter once and leaves the word multiplier unchanged.
        letterBonus = 1;
        // This nested test runs only after DL and TL are ruled out, and it is the only place
        // wordBonus changes.
        if (bonusSquare == BonusSquare.DW_BONUS) {
          wordBonus *= 2;
        } else if (bonusSquare == BonusSquare.TW_BONUS) {
          // Example: DW at one index and TW at another leave wordBonus at 6 in either order, since
          // the factors are multiplied.
          wordBonus *= 3;
        }
      }
      // Positions listed by getTiles() add no letter points, but a DW or TW on such a square has
      // already been applied to wordBonus above.
      if (!word.getTiles().contains(i)) {
        // Example: if getTiles() lists index 0 of "cat" and that square is DW, c adds nothing but
        // the word still doubles, giving (1 + 1) * 2 = 4.
        currentTurnScore += (letterScore(wordAsString.charAt(i)) * letterBonus);
      }
    }

    // The word multiplier applies only after every letter is summed, so it also scales letters
    // that earned DL or TL.
    currentTurnScore *= wordBonus;
    // The 40-point bingo is added after multiplying, so it is never doubled or tripled. It needs
    // both the flag and word.bonus of at least 7. For example, 20 becomes 60.
    if (ignoreTileAddedInStep && word.bonus >= 7) {
      // ignoreTileAddedInStep only gates this bonus. Which positions add letter points is decided
      // by getTiles() alone. A word.bonus of 9 still adds exactly 40.
      return currentTurnScore + bingoBonus;
    }
    // Full trace: "jinx" with j on TW, i plain, n on DL and x on TL, none listed by getTiles(),
    // gives (10 + 1 + 2 + 24) * 3 = 111. That value is returned here when the flag is false or
    // word.bonus is below 7.
    return currentTurnScore;

  }
}
