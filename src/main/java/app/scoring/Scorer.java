/*
 * Holds the fixed scoring tables of a 15-by-15 word board game and turns a played Move into
 * points. A static initializer fills every table once, when the class loads, so the static methods
 * work without any instance being built. wordScore walks the move's word letter by letter and asks
 * the move for the bonus square at each position. It adds letter values from letterValue for
 * positions not listed in the move's tiles, then applies the collected word multiplier and finally
 * an optional flat bingo bonus. All state is static and shared by every caller.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * An implementation of CharSets representing the standard scoring <br>
 * system of Scrabble: the Bonus layout on the board and the <br>
 * value of each letter when played on the board.
 */
public class Scorer extends CharSets
{
  /**
   * Fifteen rows of fifteen squares, indexed [row][column]; row 7, column 7 holds START_NO_BONUS,
   * which wordScore treats the same as a double-word square.
   */
  public static BonusSquare[][] bonusGrid;
  /**
   * Twenty-seven entries, one for each letter a through z plus a trailing one, filled in the
   * static block below.
   */
  public static int[] letterPoints;
  /**
   * One lowercase letter set per point value; together the seven arrays hold each of a through z
   * exactly once, so the order of checks in letterValue never changes its answer.
   */
  private static char[] onePointLetters;
  private static char[] twoPointLetters;
  private static char[] threePointLetters;
  private static char[] fourPointLetters;
  private static char[] fivePointLetters;
  private static char[] eightPointLetters;
  private static char[] tenPointLetters;

  /**
   * Flat 50 points, added after the word multiplier in wordScore, so it is never doubled or
   * tripled.
   */
  private static int bingoBonus;

  /**
   * All state is static and set by the static block, so constructing a Scorer sets up nothing of
   * its own.
   */
  public Scorer()
  {
    super();
  }

  /**
   * Return the number of points a given letter is worth.
   *
   * @param c
   * the letter to look up
   * @return the letter's point value, or 0 if it is in none of the sets
   */
  public static int letterValue(char c)
  {
    // Tests the sets in rising point order through the inherited contains helper and returns at
    // the first match; the sets hold only lowercase letters, and wordScore lowercases the word
    // before calling here.
    if (contains(c, onePointLetters))
    {
      return 1;
    }

    else if(contains(c, twoPointLetters))
    {
      return 2;
    }

    else if(contains(c, threePointLetters))
    {
      return 3;
    }

    else if(contains(c, fourPointLetters))
    {
      return 4;
    }

    else if(contains(c, fivePointLetters))
    {
      return 5;
    }

    else if(contains(c, eightPointLetters))
    {
      return 8;
    }

    else if(contains(c, tenPointLetters))
    {
      return 10;
    }

    else
      return 0;
  }

  /**
   * Determine the score of a word when played in a given move
   *
   * @param move
   * a Move containing the word to be scored
   * @param calledBingo
   * whether the player called BINGO after playing the word
   * @return the score of the move
   */
  public static int wordScore(Move move, boolean calledBingo)
  {
    // A null word throws NullPointerException here; an empty word skips the loop and scores 0,
    // plus the bingo bonus if its condition holds.
    String w = move.word;

    // Lowercasing lets each character match the lowercase letter sets, while index i still walks
    // the word in its played order.
    w = w.toLowerCase();

    int score = 0;
    // Product of every word multiplier met along the word; it starts at 1 so a word with no word
    // squares keeps its plain letter sum. Two double-word squares give 4, and a double with a
    // triple gives 6.
    int unmarkedBonus = 1;
    int letterValue;

    for (int i = 0; i < w.length(); i++)
    {
      // positions listed in the move's tiles add no letter value
      letterValue = 0;

      // The bonus is asked for by index within the word, one call per letter.
      BonusSquare letterBonus = move.getBonus(i);

      // Reset on each pass so a letter bonus applies only to the letter on that square, whereas
      // word bonuses keep building up in unmarkedBonus across passes.
      int letterBonusMultiplier = 1;

      if (letterBonus == BonusSquare.DL_BONUS)
      {
        letterBonusMultiplier = 2;
      }

      else if (letterBonus == BonusSquare.TL_BONUS)
      {
        letterBonusMultiplier = 3;
      }

      else if (letterBonus == BonusSquare.DW_BONUS || letterBonus == BonusSquare.START_NO_BONUS)
      {
        unmarkedBonus *= 2;
      }

      else if (letterBonus == BonusSquare.TW_BONUS)
      {
        unmarkedBonus *= 3;
      }

      // This check runs after the bonus checks, so a listed position can still raise unmarkedBonus
      // from a word square while adding no letter points of its own.
      if (!move.getTiles().contains(i))
      {
        letterValue = letterValue(w.charAt(i));
      }

      // Example: "cat" over NO_BONUS, DL_BONUS and DW_BONUS, with no listed tiles, adds 3, then 1
      // times 2 for 2, then 1, for a sum of 6.
      score += (letterValue * letterBonusMultiplier);
    }

    // Applied once, after the full sum, so in that example the double-word square doubles 6 to 12,
    // including the points already raised by the letter bonus.
    score *= unmarkedBonus;

    // Both the player's call and a move.bonus of at least 7 are needed; with move.bonus at 6,
    // calling bingo adds nothing.
    if (calledBingo && move.bonus >= 7)
    {
      score += bingoBonus;
    }

    return score;
  }

  static {
    // The following 2-D array represents the "Bonus Grid" of the Board
    bonusGrid =
       new BonusSquare[][] { {     // row 0
               BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.TW_BONUS },

       {       // row 1
               BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 2
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 3
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS },

       {       // row 4
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 5
               BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 6
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 7
               BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.START_NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.TW_BONUS },

       {       // row 8
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 9
               BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 10
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 11
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS },

       {       // row 12
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 13
               BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
               BonusSquare.NO_BONUS },

       {       // row 14
               BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
               BonusSquare.TW_BONUS } };

    // Number of tiles for each letter a through z, plus one trailing entry
    letterPoints = new int[] { 9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2,
       1, 6, 4, 6, 4, 2, 2, 1, 2, 1, 2 };

    // Each letter appears in only one array; if a letter were added to two, the earlier check in
    // letterValue would decide its value.
    onePointLetters = new char[] { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't', 'u' };
    twoPointLetters = new char[] { 'd', 'g' };
    threePointLetters = new char[] { 'b', 'c', 'm', 'p' };
    fourPointLetters = new char[] { 'f', 'h', 'v', 'w', 'y' };
    fivePointLetters = new char[] { 'k' };
    eightPointLetters = new char[] { 'j', 'x' };
    tenPointLetters = new char[] { 'q', 'z' };

    bingoBonus = 50;
  }
}
