/*
 * Finds plays of rack letters on a board and collects each as a scored Move in the shared results
 * list. On an empty board findAll seeds the middle row. Otherwise it scans every row, then scans a
 * transposed copy so the same row logic covers the other direction. For each line, analyzeCell
 * caches every cell's bonus, anchor status and the letters that make valid cross words. scanLine
 * starts at each anchor, using extendPartial or tiles already to its left for the left part, and
 * extendWord walks right through the trie recording finished words.
 */
package app.solver.search;

import app.wordgame.Move;
import app.game.board.Tile;
import app.scoring.BonusSquare;

import java.util.ArrayList;

public class WordFinder {

  // A letter that can be placed on a tile and its score.
  private class Placement {
    /**
     * score is the cross-word total, the non-blank letter scores above and below plus this
     * letter's score; score2 is this letter's score alone, used for letter-square bonuses and to
     * take a blank's value back out.
     */
    int score = 0;
    int score2 = 0;
    char letter = ' ';
  }

  // Cache structure to hold all information about a particular tile.
  private class CellInfo {
    app.game.board.Tile tile = new app.game.board.Tile();
    /**
     * anchor marks an empty cell beside any occupied cell; hooked marks one with an occupied cell
     * above or below, where only letters in placements may go. Occupied cells keep only tile and
     * bonus.
     */
    boolean anchor = false;
    boolean hooked = false;
    BonusSquare bonus = BonusSquare.NO_BONUS;
    ArrayList<Placement> placements;

    CellInfo() {
      this.placements = new ArrayList<Placement>();
    }
  }

  private Trie trie = null;
  private app.scoring.WordBreaker2 board = null;

  private int minLength = 0;
  private int maxLength = 10;

  /**
   * findAll clears and returns this same list, so a list from an earlier call is emptied by the
   * next one.
   */
  ArrayList<Move> results;

  public WordFinder(Trie trie, app.scoring.WordBreaker2 board, int min, int max) {
    this.trie = trie;
    this.board = board;
    this.minLength = min;
    this.maxLength = max;
    results = new ArrayList<Move>();
  }

  // Finds all possible words for the given board.
  public ArrayList<Move> findAll(app.game.board.SavedBoard board) {
    int i = 0;

    results.clear();

    // Create an empty board to hold a transposed copy for the across pass.
    Tile[][] originalBoard = board.getBoard();
    Tile[][] transposedBoard = new Tile[originalBoard.length][originalBoard[0].length];

    // First play, just do use the middle row.
    if (board.isEmpty()) {
      // For 15 rows, 15 / 2 is 7 in integer division before Math.ceil runs, so middle is 7.
      int middle = (int)Math.ceil(originalBoard.length / 2);

      ArrayList<Character> rack = new ArrayList<Character>();
      ArrayList<CellInfo> analyzedBoard = new ArrayList<CellInfo>();

      for (i = 0; i < board.getRack().length; i++) {
        rack.add(board.getRack()[i].getLowerLetter());
      }

      for (i = 0; i < originalBoard[middle].length; i++) {
        analyzedBoard.add(analyzeCell(middle, i, originalBoard, false, board.isFastPlay()));
      }
      analyzedBoard.get(middle).anchor = true;

      // Row and anchor column are both middle, and tilesLeft of middle - 1 bounds the left part;
      // for middle 7 that is 6 tiles.
      extendPartial(
          new Move(""),
          rack,
          analyzedBoard,
          trie.root,
          middle,
          middle,
          middle,
          false,
          middle - 1,
          board.isFastPlay());
    } else {
      // Downward pass.
      for (int iRow = 0; iRow < originalBoard.length; iRow++) {
        // Every row is scanned in non-across mode, and scanLine skips rows with no tile nearby.
        scanLine(iRow, originalBoard, board.getRack(), false, board.isFastPlay());
      }

      // Transpose the board.
      for (int iRow = 0; iRow < originalBoard.length; iRow++) {
        for (int iCol = 0; iCol < originalBoard.length; iCol++) {
          // Tile [r][c] lands at [n - c - 1][r], so with n 15, [2][5] goes to [9][2]; each
          // transposed row holds one original column, and rows nearer the top hold columns further
          // right.
          transposedBoard[originalBoard.length - iCol - 1][iRow] = originalBoard[iRow][iCol];
        }
      }

      // Across pass.
      for (int iRow = transposedBoard.length - 1; iRow >= 0; iRow--) {
        // across true tells analyzeCell and extendWord to map a transposed (row, column) back to
        // original row column and column n - row - 1.
        scanLine(iRow, transposedBoard, board.getRack(), true, board.isFastPlay());
      }
    }

    return results;
  }

  /**
   * A line can hold an anchor only if it or a neighboring row has a tile, so scanLine returns
   * early when this gives false.
   */
  private boolean hasAdjacentTile(int iRow, Tile[][] board) {
    if (iRow > 0) {
      for (int iCol = 0; iCol < board[iRow - 1].length; iCol++) {
        if (!board[iRow - 1][iCol].isEmpty()) {
          return true;
        }
      }
    }
    for (int iCol = 0; iCol < board[iRow].length; iCol++) {
      if (!board[iRow][iCol].isEmpty()) {
        return true;
      }
    }
    if (iRow < board[iRow].length - 1) {
      for (int iCol = 0; iCol < board[iRow + 1].length; iCol++) {
        if (!board[iRow + 1][iCol].isEmpty()) {
          return true;
        }
      }
    }
    return false;
  }

  private void scanLine(
      int iRow,
      Tile[][] board,
      Tile[] originalRack,
      boolean across,
      boolean fastPlay) {
    // With no earlier anchor, -1 lets the first anchor's left part span every column before it.
    int lastAnchor = -1;

    if (!hasAdjacentTile(iRow,board)) {
      return;
    }

    ArrayList<Character> rack = new ArrayList<Character>();
    ArrayList<CellInfo> analyzedBoard = new ArrayList<CellInfo>();

    for (int i = 0; i < originalRack.length; i++) {
      rack.add(originalRack[i].getLowerLetter());
    }

    // Analyze all the cells first.
    for (int iCol = 0; iCol < board[iRow].length; iCol++) {
      analyzedBoard.add(analyzeCell(iRow, iCol, board, across, fastPlay));
    }

    // Find all anchors.
    for (int iCol = 0; iCol < board[iRow].length; iCol++) {
      if (analyzedBoard.get(iCol).anchor) {
        // Make sure to check for preset tiles to the left of the anchor.
        if (iCol > 0 && !analyzedBoard.get(iCol - 1).tile.isEmpty()) {
          Move preset =  new Move("");
          int originalPosition = 0;
          // Occupied cells just left of the anchor are read right to left and prepended, so tiles
          // c and a in columns 3 and 4 with the anchor at 5 give preset ca and originalPosition 3.
          for (int i = iCol - 1; i >= 0; i--) {
            if (!analyzedBoard.get(i).tile.isEmpty()) {
              preset.word = analyzedBoard.get(i).tile.getLowerLetter() + preset.word;
            } else {
              break;
            }
          }

          originalPosition = iCol - preset.word.length();
          for (int i = originalPosition; i < iCol; i++) {
            if (analyzedBoard.get(i).tile.blank) {
              // Blank indices are relative to the preset's first letter, so a blank at column 4 in
              // that example is index 1.
              preset.addTile(i - (iCol - preset.word.length()));
            }
          }

          // Check if the prefix is valid.
          if (trie.hasPrefix(preset.word)) {
            // The preset fixes the left part, so extendWord continues from the trie node at the
            // preset's end, starting on the anchor cell.
            extendWord(
              preset,
              rack,
              analyzedBoard,
              trie.findNode(preset.word),
              iRow,
              iCol,
              true,
              0,
              across,
              fastPlay);
          }
        } else {
          // Nothing to extend so start off with an empty partial.
          extendPartial(
              new Move(""),
              rack,
              analyzedBoard,
              trie.root,
              iCol,
              iRow,
              iCol,
              across,
              iCol - lastAnchor - 1,
              fastPlay);
        }
        // Set in both branches so the next anchor's tilesLeft, iCol - lastAnchor - 1, counts only
        // the cells between them: anchors at 2 and 5 allow 2.
        lastAnchor = iCol;
      }
    }
  }

  private CellInfo analyzeCell(
      int iRow,
      int iCol,
      Tile[][] board,
      boolean across,
      boolean fastPlay) {
    boolean hasAboveNeighbor = false, hasBelowNeighbor = false;
    int aboveScore = 0, belowScore = 0;
    String aboveWord = "", belowWord = "";

    CellInfo result = new CellInfo();

    result.tile = board[iRow][iCol];

    if (across) {
      // In across mode the transposed cell (iRow, iCol) is original row iCol, column board.length
      // - iRow - 1, and bonusAt is asked for that cell.
      result.bonus = this.board.bonusAt(iCol, board.length - iRow - 1, fastPlay);
    } else {
      result.bonus = this.board.bonusAt(iRow, iCol, fastPlay);
    }

    if (!board[iRow][iCol].isEmpty()) {
      return result;
    }

    // Figure out if we have neighbors above and or below.
    if (iRow > 0 && !board[iRow - 1][iCol].isEmpty()) {
      hasAboveNeighbor = true;
      result.anchor = true;
      result.hooked = true;
    }
    if (iRow < board.length - 1 && !board[iRow + 1][iCol].isEmpty()) {
      hasBelowNeighbor = true;
      result.anchor = true;
      result.hooked = true;
    }
    // A left or right neighbor makes the cell an anchor but not hooked, since placements come only
    // from the cells above and below.
    if (iCol > 0 && !board[iRow][iCol - 1].isEmpty()) {
      result.anchor = true;
    } else if (iCol < board[iRow].length - 1 &&
              !board[iRow][iCol + 1].isEmpty()) {
      result.anchor = true;
    }


    // Create the neighbor words and get the neighbor scores.
    if (hasAboveNeighbor) {
      // Record the score and word of the above word.
      if (across) {
        // In across mode, rows above are original columns to the right, so reading upward gives
        // those letters in left-to-right order.
        int aboveRow = iRow - 1;
        while (aboveRow >= 0 && !board[aboveRow][iCol].isEmpty()) {
          aboveWord += board[aboveRow][iCol].getLowerLetter();
          if (!board[aboveRow][iCol].blank) {
            aboveScore += this.board.letterScore(board[aboveRow][iCol].getLowerLetter());
          }
          aboveRow--;
        }
      } else {
        // Here the top of the run is found first and then read downward to the cell, so the
        // letters keep top-to-bottom order.
        int aboveRow = iRow - 1;
        while (aboveRow >= 0 && !board[aboveRow][iCol].isEmpty()) {
          aboveRow--;
        }
        aboveRow++;
        while (aboveRow < iRow) {
          aboveWord += board[aboveRow][iCol].getLowerLetter();
          if (!board[aboveRow][iCol].blank) {
            aboveScore += this.board.letterScore(board[aboveRow][iCol].getLowerLetter());
          }
          aboveRow++;
        }
      }
    }
    if (hasBelowNeighbor) {
      // Record the score and word of the below word.
      if (across) {
        // Rows below are original columns to the left; scanning to the far end of the run and
        // reading back toward the cell gives them left to right.
        int belowRow = iRow + 1;
        while (belowRow < board.length && !board[belowRow][iCol].isEmpty()) {
          belowRow++;
        }
        // Go backwards.
        belowRow--;
        while(belowRow > iRow) {
          belowWord += board[belowRow][iCol].getLowerLetter();
          if (!board[belowRow][iCol].blank) {
            belowScore += this.board.letterScore(board[belowRow][iCol].getLowerLetter());
          }
          belowRow--;
        }
      } else {
        int belowRow = iRow + 1;
        while(belowRow < board.length && !board[belowRow][iCol].isEmpty()) {
          belowWord += board[belowRow][iCol].getLowerLetter();
          if (!board[belowRow][iCol].blank) {
            belowScore += this.board.letterScore(board[belowRow][iCol].getLowerLetter());
          }
          belowRow++;
        }
      }
    }

    if (hasAboveNeighbor || hasBelowNeighbor) {
      // Store all letters that form a valid cross word.
      for (char alpha = 'a'; alpha - 'a' <= WordBreaker2.MAX_SUPPORT_CHARS; alpha++) {
        String word = "";
        // Check if the word is valid.
        if (across) {
          if (hasBelowNeighbor) {
            word += belowWord;
          }
          word += alpha;
          if (hasAboveNeighbor) {
            word += aboveWord;
          }
        } else {
          if (hasAboveNeighbor) {
            word += aboveWord;
          }
          word += alpha;
          if (hasBelowNeighbor) {
            word += belowWord;
          }
        }
        if (trie.isWord(word)) {
          Placement placement = new Placement();
          placement.letter = alpha;
          placement.score = aboveScore + belowScore + this.board.letterScore(alpha);
          placement.score2 = this.board.letterScore(alpha);
          result.placements.add(placement);
        }
      }
    }

    return result;
  }

  private void extendPartial(
      Move partial,
      ArrayList<Character> rack,
      ArrayList<CellInfo> board,
      TrieNode currentNode,
      int iRow,
      int iRow0,
      int iCol,
      boolean across,
      int tilesLeft,
      boolean fastPlay) {
    // No more words to the left so consider boundaries.
    if (iCol == 0 || board.get(iCol - 1).tile.isEmpty()) {
      // Whenever the left part reaches the edge or an empty cell, it is tried rightward from the
      // anchor with goneLeft true, so extendWord records nothing until it takes at least one step
      // right. Here iRow holds the anchor column and iRow0 the line index, and they reach
      // extendWord as column and row.
      extendWord(partial, rack, board, currentNode, iRow0, iRow, true, 0, across, fastPlay);
    }

    if (tilesLeft > 0) {
      CellInfo cell = board.get(iCol);
      if (cell.tile.isEmpty()) {
        // Try all possible letters against this position.
        TrieNode childNode = currentNode.firstChild;
        while (childNode != null) {
          // A rack letter and a blank can both stand for the same child, so each gets its own
          // branch; removal by index takes only one copy from the rack.
          if (rack.contains(childNode.letter)) {
            rack.remove(rack.indexOf(childNode.letter));
            partial.word += childNode.letter;
            partial.bonus++;
            extendPartial(
                partial, rack, board, childNode, iRow, iRow0, iCol - 1, across, tilesLeft - 1, fastPlay);
            partial.bonus--;
            partial.word = partial.word.substring(0, partial.word.length() - 1);
            rack.add(childNode.letter);
          }
          if (rack.contains('.')) {
            rack.remove(rack.indexOf('.'));
            partial.word += childNode.letter;
            partial.bonus++;
            // Indicate that this tile is a blank.
            partial.addTile(partial.word.length() - 1);
            extendPartial(
                partial, rack, board, childNode, iRow, iRow0, iCol - 1, across, tilesLeft - 1, fastPlay);
            // Remove the blank indicator as we backtrack.
            partial.removeTile(partial.word.length() - 1);
            partial.bonus--;
            partial.word = partial.word.substring(0, partial.word.length() - 1);
            rack.add('.');
          }
          childNode = childNode.nextSibling;
        }
      } else {
        // Just try the existing letter against the board as there
        // is only one possible word here.
        TrieNode childNode = currentNode.firstChild;
        while (childNode != null) {
          // An occupied cell adds its own letter only when the trie has a matching child, with no
          // rack use or bonus change.
          if (childNode.letter == cell.tile.getLowerLetter()) {
            partial.word += cell.tile.getLowerLetter();
            extendPartial(
                partial, rack, board, childNode, iRow, iRow0, iCol - 1, across, tilesLeft - 1, fastPlay);
            partial.word = partial.word.substring(0, partial.word.length() - 1);
          }
          childNode = childNode.nextSibling;
        }
      }
    }
  }

  private void extendWord(
      Move partial,
      ArrayList<Character> rack,
      ArrayList<CellInfo> board,
      TrieNode currentNode,
      int iRow,
      int iCol,
      boolean goneLeft,
      int runningScore,
      boolean across,
      boolean fastPlay) {

    // A word is recorded only after a rightward step, when its node ends a word, the next cell is
    // past the edge or empty, and its length is within bounds.
    if (currentNode.endOfWord &&
        !goneLeft &&
        ((iCol == board.size()) ||
        (iCol < board.size() &&
            board.get(iCol).tile.isEmpty())) &&
        partial.word.length() >= minLength &&
        partial.word.length() <= maxLength) {
      Move copy = new Move(partial);
      // The word fills columns iCol - length through iCol - 1, so a 3-letter word with iCol 8
      // covers columns 5 to 7; only cells that were empty get their square bonus, and blanks
      // already on the board are marked.
      for (int i = 0; i < copy.word.length(); i++) {
        if(board.get(iCol - copy.word.length() + i).tile.isEmpty()) {
          copy.setBonus(board.get(iCol - copy.word.length() + i).bonus, i);
        }
        if(board.get(iCol - copy.word.length() + i).tile.blank) {
          copy.addTile(i);
        }
      }
      // For a square board both branches leave the original row in multiplier and the original
      // start column in tilesLeft; passed records the direction.
      if(across) {
        copy.multiplier = iCol - copy.word.length();
        copy.tilesLeft = board.size() - iRow - 1;
      } else {
        copy.multiplier = iRow;
        copy.tilesLeft = iCol - copy.word.length();
      }
      copy.passed = across;
      copy.score = runningScore + this.board.wordScore(copy);
      results.add(copy);
    }

    if (iCol < board.size()) {
      // Try a hook.
      CellInfo cell = board.get(iCol);
      if (cell.tile.isEmpty()) {
        TrieNode childNode = currentNode.firstChild;
        while (childNode != null) {
          // Cells with no vertical neighbor have no placements and aren't hooked, so any rack
          // letter can go there with no cross score.
          if (rack.contains(childNode.letter) || rack.contains('.')) {
            boolean validHook = false;
            int extensionScore = 0, blankScore = 0;
            for (Placement placement : cell.placements) {
              if (placement.letter == childNode.letter) {
                validHook = true;
                BonusSquare localBonus;
                if (across) {
                  localBonus = this.board.bonusAt(iCol, board.size() - iRow - 1, fastPlay);
                } else {
                  localBonus = this.board.bonusAt(iRow, iCol, fastPlay);
                }
                // With score 5 and score2 1, a TL square gives 7 for a rack letter and 4 for a
                // blank; on a DW square those become 10 and 8.
                extensionScore = placement.score;
                // A rack letter earns the square's letter bonus; a blank
                // tile's own letter score is taken back out.
                if (localBonus == BonusSquare.DL_BONUS) {
                  extensionScore += placement.score2;
                } else if (localBonus == BonusSquare.TL_BONUS) {
                  extensionScore += 2 * placement.score2;
                }
                blankScore = placement.score - placement.score2;
                if (localBonus == BonusSquare.DW_BONUS) {
                  extensionScore *= 2;
                  blankScore *= 2;
                } else if (localBonus == BonusSquare.TW_BONUS) {
                  extensionScore *= 3;
                  blankScore *= 3;
                }
                break;
              }
            }
            // Invalid hook.
            if (!validHook && cell.hooked) {
              childNode = childNode.nextSibling;
              continue;
            }
            // Try a hook using a letter from the rack.
            if (rack.contains(childNode.letter)) {
              rack.remove(rack.indexOf(childNode.letter));
              partial.word += childNode.letter;
              partial.bonus++;
              // The next call starts at the cell after this one and carries the score so far plus
              // this hook's cross score.
              extendWord(partial, rack, board, childNode, iRow, iCol + 1, false, runningScore + extensionScore, across, fastPlay);
              partial.bonus--;
              partial.word = partial.word.substring(0, partial.word.length() - 1);
              rack.add(childNode.letter);
            }
            // Try a hook using a blank tile.
            if (rack.contains('.')) {
              rack.remove(rack.indexOf('.'));
              // The blank's index is its position before the letter is appended, and the same
              // index is removed after the letter is taken off.
              partial.addTile(partial.word.length());
              partial.word += childNode.letter;
              partial.bonus++;
              extendWord(partial, rack, board, childNode, iRow, iCol + 1, false, runningScore + blankScore, across, fastPlay);
              partial.bonus--;
              partial.word = partial.word.substring(0, partial.word.length() - 1);
              rack.add('.');
              partial.removeTile(partial.word.length());
            }
          }
          childNode = childNode.nextSibling;
        }
      } else {
        // Just try the existing letter against the board as there
        // is only one possible word here.
        TrieNode childNode = currentNode.firstChild;
        while (childNode != null) {
          if (childNode.letter == cell.tile.getLowerLetter()) {
            partial.word += cell.tile.getLowerLetter();
            extendWord(partial, rack, board, childNode, iRow, iCol + 1, false, runningScore, across, fastPlay);
            partial.word = partial.word.substring(0, partial.word.length() - 1);
          }
          childNode = childNode.nextSibling;
        }
      }
    }
  }
}
