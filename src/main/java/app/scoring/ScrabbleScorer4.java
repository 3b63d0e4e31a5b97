package app.scoring;

import app.wordgame.Move;

/**
 * Scorer with a 15x15 bonus grid, a per-letter point table and a fixed bingo bonus. All tables are
 * static, so every instance shares them.
 */
public class ScrabbleScorer4 extends ScrabbleScorer 
{
  private char[] tileLetters;
  private boolean enabled;
  public static int[] tileCounts;
  private static char[] onePointLetters;
  private static char[] twoPointLetters;
  private static char[] threePointLetters;
  private static char[] fourPointLetters;
  private static char[] fivePointLetters;
  private static char[] eightPointLetters;
  private static char[] tenPointLetters;
  private static int bingoBonus;
  public static BonusType[][] bonusGrid;

  public ScrabbleScorer4()
  {
    this.tileLetters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'L', 'M', 'N', '\u00d1', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'Z' };
    this.enabled = true;

    // Assigns the same array rather than a copy, so alphabet and tileLetters always refer to the
    // same letters.
    this.alphabet = this.tileLetters;
  }

  /**
   * Tiers are tested from 1 point upward and the first match wins. A letter in no table, including
   * any upper-case letter, scores 0.
   */
  public static int letterScore(char letter)
  {
    return contains(letter, onePointLetters) ? 1 : contains(letter, twoPointLetters) ? 2 : contains(letter, threePointLetters) ? 3 : contains(letter, fourPointLetters) ? 4 : contains(letter, fivePointLetters) ? 5 : contains(letter, eightPointLetters) ? 8 : contains(letter, tenPointLetters) ? 10 : 0;
  }

  @Override
  public boolean isEnabled()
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
    int score = 0;
    int wordMultiplier = 1;
    int index = 0;

    while (index < str.length())
    {
      int letterMultiplier;
      // The bonus is looked up by position in the word, so getBonus must accept every index from 0
      // to length-1.
      BonusType bonus = move.getBonus(index);
      if (bonus == BonusType.DL_BONUS)
        letterMultiplier = 2;
      else if (bonus == BonusType.TL_BONUS)
        letterMultiplier = 3;
      else if (bonus == BonusType.DW_BONUS)
      {
        // The word multiplier accumulates across the loop and is applied once after all letters
        // are summed.
        wordMultiplier *= 2;
        letterMultiplier = 1;
      }
      else if (bonus == BonusType.TW_BONUS)
      {
        wordMultiplier *= 3;
        letterMultiplier = 1;
      }
      else
      {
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

    return total;
  }

  /**
   * The tables are assigned only here. This block runs once at class initialization, before any
   * static method can read them.
   */
  static
  {
    // 15x15 board layout of bonus squares
    BonusType[][] grid = new BonusType[15][];
    // The grid is indexed [row][column]. Row i matches row 14-i, and each row reads the same both
    // ways, so any edit should keep that symmetry.
    BonusType[] row0 = new BonusType[15];
    row0[0] = BonusType.TL_BONUS; row0[1] = BonusType.NO_BONUS; row0[2] = BonusType.NO_BONUS; row0[3] = BonusType.NO_BONUS; row0[4] = BonusType.TW_BONUS; row0[5] = BonusType.NO_BONUS; row0[6] = BonusType.NO_BONUS; row0[7] = BonusType.DL_BONUS; row0[8] = BonusType.NO_BONUS; row0[9] = BonusType.NO_BONUS; row0[10] = BonusType.TW_BONUS; row0[11] = BonusType.NO_BONUS; row0[12] = BonusType.NO_BONUS; row0[13] = BonusType.NO_BONUS; row0[14] = BonusType.TL_BONUS; grid[0] = row0;
    BonusType[] row1 = new BonusType[15];
    row1[0] = BonusType.NO_BONUS; row1[1] = BonusType.DL_BONUS; row1[2] = BonusType.NO_BONUS; row1[3] = BonusType.NO_BONUS; row1[4] = BonusType.NO_BONUS; row1[5] = BonusType.TL_BONUS; row1[6] = BonusType.NO_BONUS; row1[7] = BonusType.NO_BONUS; row1[8] = BonusType.NO_BONUS; row1[9] = BonusType.TL_BONUS; row1[10] = BonusType.NO_BONUS; row1[11] = BonusType.NO_BONUS; row1[12] = BonusType.NO_BONUS; row1[13] = BonusType.DL_BONUS; row1[14] = BonusType.NO_BONUS; grid[1] = row1;
    BonusType[] row2 = new BonusType[15];
    row2[0] = BonusType.NO_BONUS; row2[1] = BonusType.NO_BONUS; row2[2] = BonusType.DW_BONUS; row2[3] = BonusType.NO_BONUS; row2[4] = BonusType.NO_BONUS; row2[5] = BonusType.NO_BONUS; row2[6] = BonusType.DL_BONUS; row2[7] = BonusType.NO_BONUS; row2[8] = BonusType.DL_BONUS; row2[9] = BonusType.NO_BONUS; row2[10] = BonusType.NO_BONUS; row2[11] = BonusType.NO_BONUS; row2[12] = BonusType.DW_BONUS; row2[13] = BonusType.NO_BONUS; row2[14] = BonusType.NO_BONUS; grid[2] = row2;
    BonusType[] row3 = new BonusType[15];
    row3[0] = BonusType.NO_BONUS; row3[1] = BonusType.NO_BONUS; row3[2] = BonusType.NO_BONUS; row3[3] = BonusType.TL_BONUS; row3[4] = BonusType.NO_BONUS; row3[5] = BonusType.NO_BONUS; row3[6] = BonusType.NO_BONUS; row3[7] = BonusType.DW_BONUS; row3[8] = BonusType.NO_BONUS; row3[9] = BonusType.NO_BONUS; row3[10] = BonusType.NO_BONUS; row3[11] = BonusType.TL_BONUS; row3[12] = BonusType.NO_BONUS; row3[13] = BonusType.NO_BONUS; row3[14] = BonusType.NO_BONUS; grid[3] = row3;
    BonusType[] row4 = new BonusType[15];
    row4[0] = BonusType.TW_BONUS; row4[1] = BonusType.NO_BONUS; row4[2] = BonusType.NO_BONUS; row4[3] = BonusType.NO_BONUS; row4[4] = BonusType.DW_BONUS; row4[5] = BonusType.NO_BONUS; row4[6] = BonusType.DL_BONUS; row4[7] = BonusType.NO_BONUS; row4[8] = BonusType.DL_BONUS; row4[9] = BonusType.NO_BONUS; row4[10] = BonusType.DW_BONUS; row4[11] = BonusType.NO_BONUS; row4[12] = BonusType.NO_BONUS; row4[13] = BonusType.NO_BONUS; row4[14] = BonusType.TW_BONUS; grid[4] = row4;
    BonusType[] row5 = new BonusType[15];
    row5[0] = BonusType.NO_BONUS; row5[1] = BonusType.TL_BONUS; row5[2] = BonusType.NO_BONUS; row5[3] = BonusType.NO_BONUS; row5[4] = BonusType.NO_BONUS; row5[5] = BonusType.TL_BONUS; row5[6] = BonusType.NO_BONUS; row5[7] = BonusType.NO_BONUS; row5[8] = BonusType.NO_BONUS; row5[9] = BonusType.TL_BONUS; row5[10] = BonusType.NO_BONUS; row5[11] = BonusType.NO_BONUS; row5[12] = BonusType.NO_BONUS; row5[13] = BonusType.TL_BONUS; row5[14] = BonusType.NO_BONUS; grid[5] = row5;
    BonusType[] row6 = new BonusType[15];
    row6[0] = BonusType.NO_BONUS; row6[1] = BonusType.NO_BONUS; row6[2] = BonusType.DL_BONUS; row6[3] = BonusType.NO_BONUS; row6[4] = BonusType.DL_BONUS; row6[5] = BonusType.NO_BONUS; row6[6] = BonusType.NO_BONUS; row6[7] = BonusType.NO_BONUS; row6[8] = BonusType.NO_BONUS; row6[9] = BonusType.NO_BONUS; row6[10] = BonusType.DL_BONUS; row6[11] = BonusType.NO_BONUS; row6[12] = BonusType.DL_BONUS; row6[13] = BonusType.NO_BONUS; row6[14] = BonusType.NO_BONUS; grid[6] = row6;
    BonusType[] row7 = new BonusType[15];
    // The centre square (7,7) is START_NO_BONUS. wordScore treats it like NO_BONUS, with both
    // multipliers at 1.
    row7[0] = BonusType.DL_BONUS; row7[1] = BonusType.NO_BONUS; row7[2] = BonusType.NO_BONUS; row7[3] = BonusType.DW_BONUS; row7[4] = BonusType.NO_BONUS; row7[5] = BonusType.NO_BONUS; row7[6] = BonusType.NO_BONUS; row7[7] = BonusType.START_NO_BONUS; row7[8] = BonusType.NO_BONUS; row7[9] = BonusType.NO_BONUS; row7[10] = BonusType.NO_BONUS; row7[11] = BonusType.DW_BONUS; row7[12] = BonusType.NO_BONUS; row7[13] = BonusType.NO_BONUS; row7[14] = BonusType.DL_BONUS; grid[7] = row7;
    BonusType[] row8 = new BonusType[15];
    row8[0] = BonusType.NO_BONUS; row8[1] = BonusType.NO_BONUS; row8[2] = BonusType.DL_BONUS; row8[3] = BonusType.NO_BONUS; row8[4] = BonusType.DL_BONUS; row8[5] = BonusType.NO_BONUS; row8[6] = BonusType.NO_BONUS; row8[7] = BonusType.NO_BONUS; row8[8] = BonusType.NO_BONUS; row8[9] = BonusType.NO_BONUS; row8[10] = BonusType.DL_BONUS; row8[11] = BonusType.NO_BONUS; row8[12] = BonusType.DL_BONUS; row8[13] = BonusType.NO_BONUS; row8[14] = BonusType.NO_BONUS; grid[8] = row8;
    BonusType[] row9 = new BonusType[15];
    row9[0] = BonusType.NO_BONUS; row9[1] = BonusType.TL_BONUS; row9[2] = BonusType.NO_BONUS; row9[3] = BonusType.NO_BONUS; row9[4] = BonusType.NO_BONUS; row9[5] = BonusType.TL_BONUS; row9[6] = BonusType.NO_BONUS; row9[7] = BonusType.NO_BONUS; row9[8] = BonusType.NO_BONUS; row9[9] = BonusType.TL_BONUS; row9[10] = BonusType.NO_BONUS; row9[11] = BonusType.NO_BONUS; row9[12] = BonusType.NO_BONUS; row9[13] = BonusType.TL_BONUS; row9[14] = BonusType.NO_BONUS; grid[9] = row9;
    BonusType[] row10 = new BonusType[15];
    row10[0] = BonusType.TW_BONUS; row10[1] = BonusType.NO_BONUS; row10[2] = BonusType.NO_BONUS; row10[3] = BonusType.NO_BONUS; row10[4] = BonusType.DW_BONUS; row10[5] = BonusType.NO_BONUS; row10[6] = BonusType.DL_BONUS; row10[7] = BonusType.NO_BONUS; row10[8] = BonusType.DL_BONUS; row10[9] = BonusType.NO_BONUS; row10[10] = BonusType.DW_BONUS; row10[11] = BonusType.NO_BONUS; row10[12] = BonusType.NO_BONUS; row10[13] = BonusType.NO_BONUS; row10[14] = BonusType.TW_BONUS; grid[10] = row10;
    BonusType[] row11 = new BonusType[15];
    row11[0] = BonusType.NO_BONUS; row11[1] = BonusType.NO_BONUS; row11[2] = BonusType.NO_BONUS; row11[3] = BonusType.TL_BONUS; row11[4] = BonusType.NO_BONUS; row11[5] = BonusType.NO_BONUS; row11[6] = BonusType.NO_BONUS; row11[7] = BonusType.DW_BONUS; row11[8] = BonusType.NO_BONUS; row11[9] = BonusType.NO_BONUS; row11[10] = BonusType.NO_BONUS; row11[11] = BonusType.TL_BONUS; row11[12] = BonusType.NO_BONUS; row11[13] = BonusType.NO_BONUS; row11[14] = BonusType.NO_BONUS; grid[11] = row11;
    BonusType[] row12 = new BonusType[15];
    row12[0] = BonusType.NO_BONUS; row12[1] = BonusType.NO_BONUS; row12[2] = BonusType.DW_BONUS; row12[3] = BonusType.NO_BONUS; row12[4] = BonusType.NO_BONUS; row12[5] = BonusType.NO_BONUS; row12[6] = BonusType.DL_BONUS; row12[7] = BonusType.NO_BONUS; row12[8] = BonusType.DL_BONUS; row12[9] = BonusType.NO_BONUS; row12[10] = BonusType.NO_BONUS; row12[11] = BonusType.NO_BONUS; row12[12] = BonusType.DW_BONUS; row12[13] = BonusType.NO_BONUS; row12[14] = BonusType.NO_BONUS; grid[12] = row12;
    BonusType[] row13 = new BonusType[15];
    row13[0] = BonusType.NO_BONUS; row13[1] = BonusType.DL_BONUS; row13[2] = BonusType.NO_BONUS; row13[3] = BonusType.NO_BONUS; row13[4] = BonusType.NO_BONUS; row13[5] = BonusType.TL_BONUS; row13[6] = BonusType.NO_BONUS; row13[7] = BonusType.NO_BONUS; row13[8] = BonusType.NO_BONUS; row13[9] = BonusType.TL_BONUS; row13[10] = BonusType.NO_BONUS; row13[11] = BonusType.NO_BONUS; row13[12] = BonusType.NO_BONUS; row13[13] = BonusType.DL_BONUS; row13[14] = BonusType.NO_BONUS; grid[13] = row13;
    BonusType[] row14 = new BonusType[15];
    row14[0] = BonusType.TL_BONUS; row14[1] = BonusType.NO_BONUS; row14[2] = BonusType.NO_BONUS; row14[3] = BonusType.NO_BONUS; row14[4] = BonusType.TW_BONUS; row14[5] = BonusType.NO_BONUS; row14[6] = BonusType.NO_BONUS; row14[7] = BonusType.DL_BONUS; row14[8] = BonusType.NO_BONUS; row14[9] = BonusType.NO_BONUS; row14[10] = BonusType.TW_BONUS; row14[11] = BonusType.NO_BONUS; row14[12] = BonusType.NO_BONUS; row14[13] = BonusType.NO_BONUS; row14[14] = BonusType.TL_BONUS; grid[14] = row14;
    bonusGrid = grid;

    tileCounts = new int[] { 13, 2, 4, 5, 13, 1, 2, 2, 6, 1, 4, 2, 6, 1, 9, 2, 1, 5, 7, 4, 5, 1, 1, 1, 1, 2 };

    // The letters in these tables must stay lower-case to match the lower-cased word in wordScore.
    onePointLetters = new char[] { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 'u' };
    twoPointLetters = new char[] { 'd', 't' };
    threePointLetters = new char[] { 'b', 'c', 'g', 'm', 'p' };
    fourPointLetters = new char[] { 'f', 'h', 'v' };
    fivePointLetters = new char[] { 'q', 'y' };
    eightPointLetters = new char[] { 'j', '\u00f1', '{', 'x' };
    tenPointLetters = new char[] { 'z' };

    // This is a flat amount added once per qualifying move.
    bingoBonus = 40;
  }
}
