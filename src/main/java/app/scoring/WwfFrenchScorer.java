/*
 * Holds the bonus-square layouts, tile tables and letter points for one variant of the word game,
 * and turns a Move into a score. scoreWord lowercases the move's word and walks it position by
 * position. At each position it asks the Move for that square's bonus and, for positions not
 * listed in getTiles(), takes letter points from letterValue. Word bonuses fold into a single
 * factor that multiplies the sum once at the end, and a flat bingo bonus may then be added. Every
 * member is static, so scoring needs no instance and all callers read the same tables.
 */
package app.scoring;

import app.wordgame.Move;

/**
 * Takes contains from CharSets. The unqualified contains calls in letterValue resolve through that
 * superclass, since this class declares none and imports only Move.
 */
public class WwfFrenchScorer extends CharSets {

  /**
   * A 15 by 15 grid whose rows mirror about row 7. START_NO_BONUS marks the center square [7][7],
   * and it adds no multiplier in scoreWord.
   */
  public static BonusSquare[][] bonusGrid = {
      {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      };


  /**
   * An 11 by 11 grid whose rows mirror about row 5, with START_NO_BONUS at the center [5][5].
   */
  public static BonusSquare[][] smallBonusGrid = {
         {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TL_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DW_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.TL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.START_NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS}
      , {BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
         BonusSquare.NO_BONUS, BonusSquare.DL_BONUS, BonusSquare.NO_BONUS, BonusSquare.DL_BONUS,
         BonusSquare.NO_BONUS, BonusSquare.TW_BONUS}
      , {BonusSquare.NO_BONUS, BonusSquare.DW_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.DW_BONUS,
         BonusSquare.NO_BONUS}
      , {BonusSquare.TL_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.NO_BONUS,
          BonusSquare.NO_BONUS, BonusSquare.NO_BONUS, BonusSquare.TW_BONUS, BonusSquare.NO_BONUS, BonusSquare.TL_BONUS}
  };

  /**
   * There are 27 entries, and they sum to 99.
   */
  public static int[] letterCounts = { //size 27
      12, 2, 2, 3, 13, 2, 2, 2, 7, 1, 1, 4, 2, 6, 7, 2, 1, 6, 6, 6, 4, 1, 1, 1, 1, 1, 3
  };
  /**
   * Has the same 27-entry length as letterCounts. scoreWord gets its letter points from
   * letterValue and never reads this array, so changing a value here does not change what
   * scoreWord returns.
   */
  public static int[] letterValues = { //size 27
      5, 1, 1, 2, 7, 1, 1, 1, 4, 1, 1, 2, 1, 2, 4, 1, 1, 2, 4, 2, 1, 1, 1, 1, 1, 1, 2
  };

  /**
   * Worth 1 and checked first by letterValue. If a letter were ever listed in two of these sets,
   * the earlier check would decide its value, so moving a letter means removing it from its old
   * set.
   */
  private static char[] singlePointLetters = {'a', 'e', 'i', 'n', 'o', 'r', 's', 't'};
  /**
   * Worth 2. Example: 'u' on a TL square adds 2*3 = 6 to the letter sum before any word factor.
   */
  private static char[] twoPointLetters = {'l', 'u'};
  /**
   * d is the only three-point letter, so 'd' on a DL square adds 6.
   */
  private static char[] threePointLetters = {'d'};
  /**
   * Worth 4, which gives the 8 for c on a DL square in the cat example in scoreWord.
   */
  private static char[] fourPointLetters = {'c', 'm', 'p'};
  /**
   * Worth 5. There is no six- or seven-point set, so no lowercase letter is ever worth 6 or 7.
   */
  private static char[] fivePointLetters = {'b', 'f', 'g', 'h'};
  /**
   * Worth 8. Example: 'z' on a TL square adds 24 to the letter sum, and a DW elsewhere in the word
   * then doubles that part to 48.
   */
  private static char[] eightPointLetters = {'v', 'z'};
  /**
   * Worth 10 and checked last. A lowercase char missing from every set, such as an accented letter
   * like 'é', falls through all seven checks to 0.
   */
  private static char[] tenPointLetters = {'j', 'k', 'q', 'w', 'x', 'y'};

  /**
   * Private and never reassigned in this class, so every qualifying bingo adds exactly 35,
   * whatever the word's length or squares.
   */
  private static int bingoBonus = 35;


  /**
   * Returns the face value of a lowercase letter; any other character, including uppercase
   * letters, digits and spaces, returns 0. The seven sets cover all 26 letters with no overlap, so
   * the order of the checks does not change the result.
   */
  public static int letterValue(char letter) {
    // The checks run in rising value order and return on the first match. Example: 'q' fails the
    // one-, two-, three-, four-, five- and eight-point sets, then matches tenPointLetters and
    // returns 10.
    if (contains(letter, singlePointLetters))
      return 1;
    else if (contains(letter, twoPointLetters))
      return 2;
    else if (contains(letter, threePointLetters))
      return 3;
    else if (contains(letter, fourPointLetters))
      return 4;
    else if (contains(letter, fivePointLetters))
      return 5;
    else if (contains(letter, eightPointLetters))
      return 8;
    else if (contains(letter, tenPointLetters))
      return 10;
    else
      return 0;
  }

  /**
   * Scores m.word using the square bonuses from m.getBonus, one per character position. The bingo
   * points are added only when bingos is true and m.bonus is at least 7.
   */
  public static int scoreWord(Move m, boolean bingos) {
    // Lowercasing is needed because letterValue only recognises lowercase letters; without it an
    // uppercase word would score 0.
    String word = m.word.toLowerCase();
    // Starting at 1 leaves a word with no word squares at its plain letter sum. The factor is the
    // product over every DW and TW square met, so three TW squares make it 27.
    int wordMultiplier = 1;
    // Holds only letter points until the loop ends. For an empty word the loop never runs, so the
    // score is 0, or 35 when the bingo condition holds.
    int worth = 0;
    // Index c is both the position passed to getBonus and the value looked up in getTiles(). The
    // Move must therefore number its squares from 0 in the same order as the letters of word.
    for (int c = 0; c < word.length(); c++) {
      // The square's bonus is applied even at positions in getTiles(), so a word square
      // there still multiplies the word; only that letter's points are dropped.
      BonusSquare b = m.getBonus(c);
      // Reset at every position, so a DL or TL bonus never spills onto the next letter.
      int charMultiplier = 1;
      // A letter square multiplies only its own letter, while word squares compound into one
      // factor for the whole word: two DW squares give 4, and a DW plus a TW give 6. NO_BONUS and
      // START_NO_BONUS leave both factors at 1.
      if (b == BonusSquare.DL_BONUS)
        charMultiplier = 2;
      else if (b == BonusSquare.TL_BONUS)
        charMultiplier = 3;
      else if (b == BonusSquare.DW_BONUS)
        wordMultiplier *= 2;
      else if (b == BonusSquare.TW_BONUS)
        wordMultiplier *= 3;
      // positions listed here add no letter points
      if (!m.getTiles().contains(c))
        worth += letterValue(word.charAt(c)) * charMultiplier;
    }

    // The word factor is applied once, after every letter is summed, so it also scales letters
    // already raised by DL or TL. Example: "cat" with c on a DL square and t on a DW square gives
    // (4*2 + 1 + 1) * 2 = 20.
    worth *= wordMultiplier;

    // The bingo points are added after the word factor, so they are never doubled or tripled.
    if (bingos && m.bonus >= 7)
      worth += bingoBonus;

    // Every term is a non-negative product of letter values and multipliers, plus a non-negative
    // bonus, so the result is never below zero.
    return worth;
  }

}
