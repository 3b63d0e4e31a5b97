/*
 * Lists every trie word that can be spelled from a rack plus the letters already on the board,
 * ignoring where those letters sit. findWords turns both strings into per-letter counts and treats
 * rack wildcards as blanks. collectWords then walks the trie depth-first, taking each letter from
 * the board first, then from the rack, then from a blank. One working Move and the two count
 * tables change on the way down and are restored on the way back, so each branch starts from its
 * parent's state.
 */
package app.solver.search;

import app.wordgame.Move;

import java.util.ArrayList;

public class RackSearcher {

  /**
   * Counts are indexed by letter minus 'a'. Callers bound indices by
   * WordBreaker2.MAX_SUPPORT_CHARS, and the array has 32 slots.
   */
  private class LetterCounts {
    public int blanks = 0;
    public int[] letterCounts = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
  }

  /**
   * Scores each word that collectWords accepts.
   */
  private app.scoring.WordBreaker2 board = null;

  private int minLength = 0;
  private int maxLength = 10;

  public RackSearcher(app.scoring.WordBreaker2 board, int min, int max) {
    this.board = board;
    this.minLength = min;
    this.maxLength = max;
  }

  /**
   * Here the board parameter is a String and hides the scoring field of the same name.
   */
  public ArrayList<Move> findWords(String rack, String board, TrieNode root) {
    LetterCounts rackCounts = new LetterCounts();
    LetterCounts boardCounts = new LetterCounts();
    ArrayList<Move> result = new ArrayList<Move>();

    // Wildcards on the board carry no letter, so only real letters are kept for counting.
    String boardString = "";
    for (int i = 0; i < board.length(); i++) {
      if (board.charAt(i) != WordBreaker2.ANY_CHAR && board.charAt(i) != WordBreaker2.WILDCARD) {
        boardString += board.charAt(i);
      }
    }

    for (int i = 0; i < rack.length(); i++) {
      char c = rack.charAt(i);
      int index = c - 'a';

      // Rack wildcards become blanks and letters outside the supported range are dropped; a rack
      // of aab plus one wildcard gives a=2, b=1, blanks=1.
      if (c == WordBreaker2.ANY_CHAR || c == WordBreaker2.WILDCARD) {
        rackCounts.blanks++;
      } else if (index < 0 || index >= WordBreaker2.MAX_SUPPORT_CHARS) {
        continue;
      } else {
        rackCounts.letterCounts[index] += 1;
      }
    }

    for (int i = 0; i < boardString.length(); i++) {
      char c = boardString.charAt(i);
      int index = c - 'a';

      if (index < 0 || index >= WordBreaker2.MAX_SUPPORT_CHARS) {
        continue;
      }

      boardCounts.letterCounts[index] += 1;
    }

    return collectWords(rackCounts, boardCounts, new Move(""), root, result);
  }

  private ArrayList<Move> collectWords(
      LetterCounts rackCounts,
      LetterCounts boardCounts,
      Move root,
      TrieNode node,
      ArrayList<Move> result) {

    // The Move is copied because root keeps changing as the search backtracks.
    if (node.endOfWord && root.word.length() >= minLength && root.word.length() <= maxLength) {
      Move move = new Move(root);
      move.score = board.wordScore(move);
      result.add(move);
    }

    // The first child and each later sibling run the same take, recurse, restore step, so any
    // change to one copy must be made to the other.
    if (node.firstChild != null) {
      TrieNode child = node.firstChild;
      int index = child.letter - 'a';
      if (index >= 0 && index < WordBreaker2.MAX_SUPPORT_CHARS &&
        (rackCounts.letterCounts[index] > 0
          || rackCounts.blanks > 0
          || boardCounts.letterCounts[index] > 0)) {
        boolean depletedBoard = false;
        boolean depletedRackWithBlank = false;
        // Board letters leave bonus unchanged, while rack letters and blanks add one, and a blank
        // also marks its position with addTile; for rack ab, board c and the word cab, the result
        // has bonus 2.
        if (boardCounts.letterCounts[index] > 0) {
          boardCounts.letterCounts[index]--;
          depletedBoard = true;
        } else if (rackCounts.letterCounts[index] > 0) {
          rackCounts.letterCounts[index]--;
          root.bonus++;
        } else if (rackCounts.blanks > 0) {
          rackCounts.blanks--;
          root.addTile(root.word.length());
          root.bonus++;
          depletedRackWithBlank = true;
        }
        root.word += child.letter;
        collectWords(rackCounts, boardCounts, root, child, result);
        // The restore must undo the branch taken above; the last else stands for the rack case,
        // which the guard leaves as the only option when neither flag is set.
        root.word = root.word.substring(0, root.word.length() - 1);
        if (depletedBoard) {
          boardCounts.letterCounts[index]++;
          depletedBoard = false;
        } else if (depletedRackWithBlank) {
          rackCounts.blanks++;
          root.removeTile(root.word.length());
          root.bonus--;
          depletedRackWithBlank = false;
        } else {
          rackCounts.letterCounts[index]++;
          root.bonus--;
        }
      }

      while (child.nextSibling != null) {
        TrieNode nextSibling = child.nextSibling;
        index = nextSibling.letter - 'a';
        if (index >= 0 && index < WordBreaker2.MAX_SUPPORT_CHARS &&
          (rackCounts.letterCounts[index] > 0
            || rackCounts.blanks > 0
            || boardCounts.letterCounts[index] > 0)) {
          boolean depletedBoard = false;
          boolean depletedRackWithBlank = false;
          if (boardCounts.letterCounts[index] > 0) {
            boardCounts.letterCounts[index]--;
            depletedBoard = true;
          } else if (rackCounts.letterCounts[index] > 0) {
            rackCounts.letterCounts[index]--;
            root.bonus++;
          } else if (rackCounts.blanks > 0) {
            rackCounts.blanks--;
            root.addTile(root.word.length());
            root.bonus++;
            depletedRackWithBlank = true;
          }
          root.word += nextSibling.letter;
          collectWords(rackCounts, boardCounts, root, nextSibling, result);
          root.word = root.word.substring(0, root.word.length() - 1);
          if (depletedBoard) {
            boardCounts.letterCounts[index]++;
            depletedBoard = false;
          } else if (depletedRackWithBlank) {
            rackCounts.blanks++;
            root.removeTile(root.word.length());
            root.bonus--;
            depletedRackWithBlank = false;
          } else {
            rackCounts.letterCounts[index]++;
            root.bonus--;
          }
        }
        // The chain advances even past skipped siblings, so every sibling is tried.
        child = nextSibling;
      }
    }

    return result;
  };
}
