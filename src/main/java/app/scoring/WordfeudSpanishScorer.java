/*
 * Scores a move's word from static tables: letterScore maps a lower-case letter to its point tier,
 * and wordScore walks the word, taking each position's bonus square from the Move, scaling single
 * letters and collecting word multipliers before it adds an optional flat bonus. The static
 * initializer fills the bonus grid, tile counts, point tiers and bonus amount once, at class
 * initialization, and both static methods read only those tables and their arguments, so neither
 * needs an instance. An instance exposes the alphabet, which includes Ñ, through the inherited
 * letters field and reports enye support.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Scorer with a 15x15 bonus grid, a per-letter point table and a fixed bingo bonus. All tables are
 * static, so every instance shares them.
 */
public class WordfeudSpanishScorer extends ScrabbleScorer 
{
  /**
   * Holds upper-case letters while the point tables are lower-case, so letterScore('A') returns 0
   * and letterScore('a') returns 1; an entry from here must be lowered before it is scored.
   */
  private char[] tileLetters;
  /**
   * Set to true in the constructor and never changed inside this class, so supportsEnye returns
   * true for every instance.
   */
  private boolean enabled;
  public static int[] tileCounts;
  /**
   * Each tier table lists the lower-case letters worth that many points, and letterScore is the
   * only method here that reads them.
   */
  private static char[] onePointLetters;
  private static char[] twoPointLetters;
  private static char[] threePointLetters;
  private static char[] fourPointLetters;
  private static char[] fivePointLetters;
  private static char[] eightPointLetters;
  private static char[] tenPointLetters;
  /**
   * Read only by wordScore, which adds it after the word multiplier.
   */
  private static int bingoBonus;
  /**
   * wordScore never reads this grid directly; it gets each square's bonus from move.getBonus, so a
   * change here affects scoring only if the Move takes its bonuses from this grid.
   */
  public static BonusSquare[][] bonusGrid;

  /**
   * Every instance builds its own tileLetters array, so editing one instance's alphabet does not
   * touch another's, while the point tables and grids stay shared.
   */
  public WordfeudSpanishScorer()
  {
    this.tileLetters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', '\u00d1', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z' };
    this.enabled = true;

    // Assigns the same array rather than a copy, so alphabet and tileLetters always refer to the
    // same letters.
    this.letters = this.tileLetters;
  }

  /**
   * Tiers are tested from 1 point upward and the first match wins. A letter in no table, including
   * any upper-case letter, scores 0.
   */
  public static int letterScore(char letter)
  {
    // For 'ñ' the tests for 1, 2, 3, 4 and 5 points fail and the eight-point table matches, giving
    // 8; 'Ñ' matches nothing and gives 0, which is why wordScore lowers the word first.
    return contains(letter, onePointLetters) ? 1 : contains(letter, twoPointLetters) ? 2 : contains(letter, threePointLetters) ? 3 : contains(letter, fourPointLetters) ? 4 : contains(letter, fivePointLetters) ? 5 : contains(letter, eightPointLetters) ? 8 : contains(letter, tenPointLetters) ? 10 : 0;
  }

  /**
   * Overrides the superclass answer with the enabled flag, so callers relying on Ñ being a valid
   * letter get true here.
   */
  @Override
  public boolean supportsEnye()
  {
    return this.enabled;
  }

  /**
   * Letter bonuses scale only their own letter. Word bonuses multiply together, so two DW squares
   * give x4 and a DW plus a TW gives x6. For "cat" with DL on 'c': 3*2 + 1 + 2 = 9.
   */
  public static int wordScore(Move move, boolean withBingo)
  {
    // Lower-cased because the point tables hold lower-case letters only.
    String str = move.word.toLowerCase();
    // score collects letter points before any word bonus, and wordMultiplier starts at 1 so a word
    // with no DW or TW square keeps its plain sum.
    int score = 0;
    int wordMultiplier = 1;
    int index = 0;

    // An empty word skips the loop, so the result is 0, or just the bingo bonus when withBingo is
    // true and move.bonus is at least 7.
    while (index < str.length())
    {
      int letterMultiplier;
      // The bonus is looked up by position in the word, so getBonus must accept every index from 0
      // to length-1.
      BonusSquare bonus = move.getBonus(index);
      // Each square gives at most one kind of bonus: DL and TL change only letterMultiplier, DW
      // and TW change only wordMultiplier.
      if (bonus == BonusSquare.DL_BONUS)
        letterMultiplier = 2;
      else if (bonus == BonusSquare.TL_BONUS)
        letterMultiplier = 3;
      else if (bonus == BonusSquare.DW_BONUS)
      {
        // The word multiplier accumulates across the loop and is applied once after all letters
        // are summed.
        wordMultiplier *= 2;
        letterMultiplier = 1;
      }
      else if (bonus == BonusSquare.TW_BONUS)
      {
        wordMultiplier *= 3;
        letterMultiplier = 1;
      }
      else
      {
        // START_NO_BONUS, NO_BONUS and any other value end here, scoring the letter at face value.
        letterMultiplier = 1;
      }

      // Positions listed in getTiles add no letter points. Their square's DW or TW still
      // multiplies the word, because that multiplier was already applied above.
      if (!move.getTiles().contains(index))
        score += letterMultiplier * letterScore(str.charAt(index));

      index++;
    }

    // The bingo bonus is added after the multiplier, so it is never doubled or tripled.
    int total = score * wordMultiplier;
    // Both conditions are required. The flag lets callers leave the bonus out even when move.bonus
    // reaches 7.
    if ((withBingo) && (move.bonus >= 7))
      total += bingoBonus;

    // Worked case "pez" with TW at index 0 and DL at index 2: p gives 3, e gives 1, z gives 10*2 =
    // 20, so 24 * 3 = 72, or 112 with the bingo bonus.
    return total;
  }

  /**
   * The tables are assigned only here. This block runs once at class initialization, before any
   * static method can read them.
   */
  static
  {
    // 15x15 board layout of bonus squares
    BonusSquare[][] grid = new BonusSquare[15][];
    // The grid is indexed [row][column]. Row i matches row 14-i, and each row reads the same both
    // ways, so any edit should keep that symmetry.
    BonusSquare[] row0 = new BonusSquare[15];
    // Row 0 puts TL in both corners, TW at columns 4 and 10 and DL at the middle column 7; row 14
    // repeats it.
    row0[0] = BonusSquare.TL_BONUS; row0[1] = BonusSquare.NO_BONUS; row0[2] = BonusSquare.NO_BONUS; row0[3] = BonusSquare.NO_BONUS; row0[4] = BonusSquare.TW_BONUS; row0[5] = BonusSquare.NO_BONUS; row0[6] = BonusSquare.NO_BONUS; row0[7] = BonusSquare.DL_BONUS; row0[8] = BonusSquare.NO_BONUS; row0[9] = BonusSquare.NO_BONUS; row0[10] = BonusSquare.TW_BONUS; row0[11] = BonusSquare.NO_BONUS; row0[12] = BonusSquare.NO_BONUS; row0[13] = BonusSquare.NO_BONUS; row0[14] = BonusSquare.TL_BONUS; grid[0] = row0;
    BonusSquare[] row1 = new BonusSquare[15];
    row1[0] = BonusSquare.NO_BONUS; row1[1] = BonusSquare.DL_BONUS; row1[2] = BonusSquare.NO_BONUS; row1[3] = BonusSquare.NO_BONUS; row1[4] = BonusSquare.NO_BONUS; row1[5] = BonusSquare.TL_BONUS; row1[6] = BonusSquare.NO_BONUS; row1[7] = BonusSquare.NO_BONUS; row1[8] = BonusSquare.NO_BONUS; row1[9] = BonusSquare.TL_BONUS; row1[10] = BonusSquare.NO_BONUS; row1[11] = BonusSquare.NO_BONUS; row1[12] = BonusSquare.NO_BONUS; row1[13] = BonusSquare.DL_BONUS; row1[14] = BonusSquare.NO_BONUS; grid[1] = row1;
    BonusSquare[] row2 = new BonusSquare[15];
    row2[0] = BonusSquare.NO_BONUS; row2[1] = BonusSquare.NO_BONUS; row2[2] = BonusSquare.DW_BONUS; row2[3] = BonusSquare.NO_BONUS; row2[4] = BonusSquare.NO_BONUS; row2[5] = BonusSquare.NO_BONUS; row2[6] = BonusSquare.DL_BONUS; row2[7] = BonusSquare.NO_BONUS; row2[8] = BonusSquare.DL_BONUS; row2[9] = BonusSquare.NO_BONUS; row2[10] = BonusSquare.NO_BONUS; row2[11] = BonusSquare.NO_BONUS; row2[12] = BonusSquare.DW_BONUS; row2[13] = BonusSquare.NO_BONUS; row2[14] = BonusSquare.NO_BONUS; grid[2] = row2;
    BonusSquare[] row3 = new BonusSquare[15];
    row3[0] = BonusSquare.NO_BONUS; row3[1] = BonusSquare.NO_BONUS; row3[2] = BonusSquare.NO_BONUS; row3[3] = BonusSquare.TL_BONUS; row3[4] = BonusSquare.NO_BONUS; row3[5] = BonusSquare.NO_BONUS; row3[6] = BonusSquare.NO_BONUS; row3[7] = BonusSquare.DW_BONUS; row3[8] = BonusSquare.NO_BONUS; row3[9] = BonusSquare.NO_BONUS; row3[10] = BonusSquare.NO_BONUS; row3[11] = BonusSquare.TL_BONUS; row3[12] = BonusSquare.NO_BONUS; row3[13] = BonusSquare.NO_BONUS; row3[14] = BonusSquare.NO_BONUS; grid[3] = row3;
    BonusSquare[] row4 = new BonusSquare[15];
    // Row 4 has TW at both ends and DW at columns 4 and 10, so a word along it from column 0
    // through column 4 collects x3 and x2, a x6 word multiplier.
    row4[0] = BonusSquare.TW_BONUS; row4[1] = BonusSquare.NO_BONUS; row4[2] = BonusSquare.NO_BONUS; row4[3] = BonusSquare.NO_BONUS; row4[4] = BonusSquare.DW_BONUS; row4[5] = BonusSquare.NO_BONUS; row4[6] = BonusSquare.DL_BONUS; row4[7] = BonusSquare.NO_BONUS; row4[8] = BonusSquare.DL_BONUS; row4[9] = BonusSquare.NO_BONUS; row4[10] = BonusSquare.DW_BONUS; row4[11] = BonusSquare.NO_BONUS; row4[12] = BonusSquare.NO_BONUS; row4[13] = BonusSquare.NO_BONUS; row4[14] = BonusSquare.TW_BONUS; grid[4] = row4;
    BonusSquare[] row5 = new BonusSquare[15];
    row5[0] = BonusSquare.NO_BONUS; row5[1] = BonusSquare.TL_BONUS; row5[2] = BonusSquare.NO_BONUS; row5[3] = BonusSquare.NO_BONUS; row5[4] = BonusSquare.NO_BONUS; row5[5] = BonusSquare.TL_BONUS; row5[6] = BonusSquare.NO_BONUS; row5[7] = BonusSquare.NO_BONUS; row5[8] = BonusSquare.NO_BONUS; row5[9] = BonusSquare.TL_BONUS; row5[10] = BonusSquare.NO_BONUS; row5[11] = BonusSquare.NO_BONUS; row5[12] = BonusSquare.NO_BONUS; row5[13] = BonusSquare.TL_BONUS; row5[14] = BonusSquare.NO_BONUS; grid[5] = row5;
    BonusSquare[] row6 = new BonusSquare[15];
    row6[0] = BonusSquare.NO_BONUS; row6[1] = BonusSquare.NO_BONUS; row6[2] = BonusSquare.DL_BONUS; row6[3] = BonusSquare.NO_BONUS; row6[4] = BonusSquare.DL_BONUS; row6[5] = BonusSquare.NO_BONUS; row6[6] = BonusSquare.NO_BONUS; row6[7] = BonusSquare.NO_BONUS; row6[8] = BonusSquare.NO_BONUS; row6[9] = BonusSquare.NO_BONUS; row6[10] = BonusSquare.DL_BONUS; row6[11] = BonusSquare.NO_BONUS; row6[12] = BonusSquare.DL_BONUS; row6[13] = BonusSquare.NO_BONUS; row6[14] = BonusSquare.NO_BONUS; grid[6] = row6;
    BonusSquare[] row7 = new BonusSquare[15];
    // The centre square (7,7) is START_NO_BONUS. wordScore treats it like NO_BONUS, with both
    // multipliers at 1.
    row7[0] = BonusSquare.DL_BONUS; row7[1] = BonusSquare.NO_BONUS; row7[2] = BonusSquare.NO_BONUS; row7[3] = BonusSquare.DW_BONUS; row7[4] = BonusSquare.NO_BONUS; row7[5] = BonusSquare.NO_BONUS; row7[6] = BonusSquare.NO_BONUS; row7[7] = BonusSquare.START_NO_BONUS; row7[8] = BonusSquare.NO_BONUS; row7[9] = BonusSquare.NO_BONUS; row7[10] = BonusSquare.NO_BONUS; row7[11] = BonusSquare.DW_BONUS; row7[12] = BonusSquare.NO_BONUS; row7[13] = BonusSquare.NO_BONUS; row7[14] = BonusSquare.DL_BONUS; grid[7] = row7;
    BonusSquare[] row8 = new BonusSquare[15];
    row8[0] = BonusSquare.NO_BONUS; row8[1] = BonusSquare.NO_BONUS; row8[2] = BonusSquare.DL_BONUS; row8[3] = BonusSquare.NO_BONUS; row8[4] = BonusSquare.DL_BONUS; row8[5] = BonusSquare.NO_BONUS; row8[6] = BonusSquare.NO_BONUS; row8[7] = BonusSquare.NO_BONUS; row8[8] = BonusSquare.NO_BONUS; row8[9] = BonusSquare.NO_BONUS; row8[10] = BonusSquare.DL_BONUS; row8[11] = BonusSquare.NO_BONUS; row8[12] = BonusSquare.DL_BONUS; row8[13] = BonusSquare.NO_BONUS; row8[14] = BonusSquare.NO_BONUS; grid[8] = row8;
    BonusSquare[] row9 = new BonusSquare[15];
    row9[0] = BonusSquare.NO_BONUS; row9[1] = BonusSquare.TL_BONUS; row9[2] = BonusSquare.NO_BONUS; row9[3] = BonusSquare.NO_BONUS; row9[4] = BonusSquare.NO_BONUS; row9[5] = BonusSquare.TL_BONUS; row9[6] = BonusSquare.NO_BONUS; row9[7] = BonusSquare.NO_BONUS; row9[8] = BonusSquare.NO_BONUS; row9[9] = BonusSquare.TL_BONUS; row9[10] = BonusSquare.NO_BONUS; row9[11] = BonusSquare.NO_BONUS; row9[12] = BonusSquare.NO_BONUS; row9[13] = BonusSquare.TL_BONUS; row9[14] = BonusSquare.NO_BONUS; grid[9] = row9;
    BonusSquare[] row10 = new BonusSquare[15];
    row10[0] = BonusSquare.TW_BONUS; row10[1] = BonusSquare.NO_BONUS; row10[2] = BonusSquare.NO_BONUS; row10[3] = BonusSquare.NO_BONUS; row10[4] = BonusSquare.DW_BONUS; row10[5] = BonusSquare.NO_BONUS; row10[6] = BonusSquare.DL_BONUS; row10[7] = BonusSquare.NO_BONUS; row10[8] = BonusSquare.DL_BONUS; row10[9] = BonusSquare.NO_BONUS; row10[10] = BonusSquare.DW_BONUS; row10[11] = BonusSquare.NO_BONUS; row10[12] = BonusSquare.NO_BONUS; row10[13] = BonusSquare.NO_BONUS; row10[14] = BonusSquare.TW_BONUS; grid[10] = row10;
    BonusSquare[] row11 = new BonusSquare[15];
    row11[0] = BonusSquare.NO_BONUS; row11[1] = BonusSquare.NO_BONUS; row11[2] = BonusSquare.NO_BONUS; row11[3] = BonusSquare.TL_BONUS; row11[4] = BonusSquare.NO_BONUS; row11[5] = BonusSquare.NO_BONUS; row11[6] = BonusSquare.NO_BONUS; row11[7] = BonusSquare.DW_BONUS; row11[8] = BonusSquare.NO_BONUS; row11[9] = BonusSquare.NO_BONUS; row11[10] = BonusSquare.NO_BONUS; row11[11] = BonusSquare.TL_BONUS; row11[12] = BonusSquare.NO_BONUS; row11[13] = BonusSquare.NO_BONUS; row11[14] = BonusSquare.NO_BONUS; grid[11] = row11;
    BonusSquare[] row12 = new BonusSquare[15];
    row12[0] = BonusSquare.NO_BONUS; row12[1] = BonusSquare.NO_BONUS; row12[2] = BonusSquare.DW_BONUS; row12[3] = BonusSquare.NO_BONUS; row12[4] = BonusSquare.NO_BONUS; row12[5] = BonusSquare.NO_BONUS; row12[6] = BonusSquare.DL_BONUS; row12[7] = BonusSquare.NO_BONUS; row12[8] = BonusSquare.DL_BONUS; row12[9] = BonusSquare.NO_BONUS; row12[10] = BonusSquare.NO_BONUS; row12[11] = BonusSquare.NO_BONUS; row12[12] = BonusSquare.DW_BONUS; row12[13] = BonusSquare.NO_BONUS; row12[14] = BonusSquare.NO_BONUS; grid[12] = row12;
    BonusSquare[] row13 = new BonusSquare[15];
    row13[0] = BonusSquare.NO_BONUS; row13[1] = BonusSquare.DL_BONUS; row13[2] = BonusSquare.NO_BONUS; row13[3] = BonusSquare.NO_BONUS; row13[4] = BonusSquare.NO_BONUS; row13[5] = BonusSquare.TL_BONUS; row13[6] = BonusSquare.NO_BONUS; row13[7] = BonusSquare.NO_BONUS; row13[8] = BonusSquare.NO_BONUS; row13[9] = BonusSquare.TL_BONUS; row13[10] = BonusSquare.NO_BONUS; row13[11] = BonusSquare.NO_BONUS; row13[12] = BonusSquare.NO_BONUS; row13[13] = BonusSquare.DL_BONUS; row13[14] = BonusSquare.NO_BONUS; grid[13] = row13;
    BonusSquare[] row14 = new BonusSquare[15];
    row14[0] = BonusSquare.TL_BONUS; row14[1] = BonusSquare.NO_BONUS; row14[2] = BonusSquare.NO_BONUS; row14[3] = BonusSquare.NO_BONUS; row14[4] = BonusSquare.TW_BONUS; row14[5] = BonusSquare.NO_BONUS; row14[6] = BonusSquare.NO_BONUS; row14[7] = BonusSquare.DL_BONUS; row14[8] = BonusSquare.NO_BONUS; row14[9] = BonusSquare.NO_BONUS; row14[10] = BonusSquare.TW_BONUS; row14[11] = BonusSquare.NO_BONUS; row14[12] = BonusSquare.NO_BONUS; row14[13] = BonusSquare.NO_BONUS; row14[14] = BonusSquare.TL_BONUS; grid[14] = row14;
    // The grid is published only after all fifteen rows are filled and linked into it.
    bonusGrid = grid;

    // Has 26 entries totalling 101 tiles.
    tileCounts = new int[] { 13, 2, 4, 5, 13, 1, 2, 2, 6, 1, 4, 2, 6, 1, 9, 2, 1, 5, 7, 4, 5, 1, 1, 1, 1, 2 };

    // The letters in these tables must stay lower-case to match the lower-cased word in wordScore.
    onePointLetters = new char[] { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 'u' };
    twoPointLetters = new char[] { 'd', 't' };
    threePointLetters = new char[] { 'b', 'c', 'g', 'm', 'p' };
    fourPointLetters = new char[] { 'f', 'h', 'v' };
    fivePointLetters = new char[] { 'q', 'y' };
    // The eight-point tier holds 'ñ', which matches the lower-cased Ñ from the alphabet.
    eightPointLetters = new char[] { 'j', '\u00f1', '{', 'x' };
    // The last tier tested, so letterScore returns 0 for any letter that misses all seven tables.
    tenPointLetters = new char[] { 'z' };

    // This is a flat amount added once per qualifying move.
    bingoBonus = 40;
  }
}
