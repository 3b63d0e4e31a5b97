/*
 * Finds the word placements a rack can make on a board by walking a DAWG with anchors and
 * cross-checks. Each row is turned into BoardTile records holding its letters, anchor flags,
 * square bonuses and the letters that perpendicular words allow. For each anchor a left part is
 * grown from rack letters and then extended rightward over empty and filled squares. Columns are
 * searched by rotating the board so each column reads as a row, and results are mapped back to
 * board coordinates. Each placement is scored from its square bonuses plus the cross words it
 * forms, and is added to mResults, which boardSearch clears first.
 */
package com.sytetor.wordbreaker.common.dictionary;

import com.sytetor.wordbreaker.common.Word;
import com.sytetor.wordbreaker.common.board.Board;
import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.wordgame.BonusValue;
import com.sytetor.wordbreaker.common.wordgame.WordScore;

import java.util.ArrayList;

public class BoardDawgSearcher {
	
	/**
	 * The letter filter bounds are inclusive word-length limits checked only when a placement is
	 * recorded; shorter or longer words are still walked but never added.
	 */
	public BoardDawgSearcher(Dawg dawg, WordScore wordScore,
	                         int minLetterFilterNumber, int maxLetterFilterNumber) {
		mDawg = dawg;
		mWordScore = wordScore;
		mMinLetterFilterNumber = minLetterFilterNumber;
		mMaxLetterFilterNumber = maxLetterFilterNumber;
		mResults = new ArrayList<>();
	}

	/**
	 * Per-square search state for one row. mIsAnchor marks an empty square touching a filled one.
	 * mIsCrossChecked marks an empty square with a filled square above or below, so only letters
	 * in mXChecks may go there. Filled squares keep both flags false.
	 */
	private class BoardTile {
		BoardSquare mLetter = new BoardSquare();
		boolean     mIsAnchor = false;
		boolean     mIsCrossChecked = false;
		BonusValue  mBonus = BonusValue.NO_BONUS;
		ArrayList<CrossCheck> mXChecks = new ArrayList<>();
	}

	/**
	 * One letter allowed on a cross-checked square. mValue is the face score of the perpendicular
	 * word it completes, with blank tiles adding nothing, and mLetterValue is the letter's own
	 * score, kept so bonuses and blanks can adjust mValue.
	 */
	private class CrossCheck {
		int  mValue = 0;
		int  mLetterValue = 0;
		char mLetter = ' ';
	}

	public ArrayList<Word> boardSearch(Board board) {
		mResults.clear();
		// The column pass uses a rotated copy: original column c becomes row boardSize-c-1 and
		// original row r becomes its column r. Reading that row left to right walks the column top
		// to bottom; on a 15 by 15 board column 0 becomes row 14.
		BoardSquare[][] boardTransformedByCol =
		new BoardSquare[board.getLetters().length][board.getLetters()[0].length];
		int boardSize = board.getLetters().length;

		if ( board.isEmpty() ) {
			// Special case for first word.  Start left part before center of the board
			// in the center row with anchor in the center.
			int centerAnchor = (int) Math.ceil(board.getLetters().length / 2);
			ArrayList<Character> rack = new ArrayList<>();
			ArrayList<BoardTile> currentRow = new ArrayList<>();
			for (int l = 0; l < board.getRack().length; l++)
				rack.add(board.getRack()[l].toLowerCase());
			for (int c = 0; c < board.getLetters()[centerAnchor].length; c++) {
				BoardTile bt =
					squareFactory(centerAnchor, c, board.getLetters(), false, board.isFastPlay());
				currentRow.add(bt);
			}
			// For a 15-square row centerAnchor is 7, the middle index. A word is recorded only
			// after the anchor square is used, so each first word found covers the middle square.
			currentRow.get(centerAnchor).mIsAnchor = true;
			// An empty board gets only a horizontal pass, with centerAnchor passed as the row
			// number and up to centerAnchor-1 squares allowed for the left part.
			boardSearchLeftPart(new Word(""), rack, currentRow, mDawg.mRoot, centerAnchor,
			                    centerAnchor, centerAnchor, false, centerAnchor-1,
			                    board.isFastPlay());
		} else {
			// Iterate first for rows then for columns
			for (int r = 0; r < boardSize; r++) {
				evaluateRow(r, board.getLetters(), board.getRack(), false, board.isFastPlay());
			}
			for (int r = 0; r < boardSize; r++)
				for (int c = 0; c < boardSize; c++)
					boardTransformedByCol[(boardSize -c-1)][r] = board.getLetters()[r][c];
			// Walking rotated rows from the last down to 0 visits original columns 0, 1, 2 and so
			// on, in order.
			for (int r = boardSize-1; r >= 0; r--) {
				evaluateRow(r, boardTransformedByCol, board.getRack(), true, board.isFastPlay());
			}
		}

		return mResults;
	}

	/**
	 * Rows with no filled square in or beside them have no anchors and are skipped. Each anchor is
	 * searched once, either by extending the word already to its left or by building a fresh left
	 * part.
	 */
	private void evaluateRow(int rowNum, BoardSquare board[][], BoardSquare rack[],
	                         boolean isColumn, boolean fastPlay) {
		if ( isRowEvalNeeded(rowNum, board) ) {
			// Each row gets a fresh lowercased rack, since the searches remove and re-add letters
			// on it.
			ArrayList<Character> rackArr = new ArrayList<>();
			ArrayList<BoardTile> currentRow = new ArrayList<>();
			for (int l = 0; l < rack.length; l++)
				rackArr.add(rack[l].toLowerCase());
			for (int c = 0; c < board[rowNum].length; c++) {
				BoardTile bt = squareFactory(rowNum, c, board, isColumn, fastPlay);
				currentRow.add(bt);
			}
			int anchorCol;
			int lastAnchor = -1;
			for (anchorCol = 0; anchorCol < board[rowNum].length; anchorCol++) {
				if (currentRow.get(anchorCol).mIsAnchor) {
					if (anchorCol > 0 &&
							!currentRow.get(anchorCol - 1).mLetter.isEmpty()) {
						// Squares to the left are already filled so we have to start the
						// right part extension form where this word starts.
						Word w = new Word("");
						// The run of tiles left of the anchor becomes a fixed prefix, so the
						// search can only extend it. Blank tiles in it are marked as wildcards by
						// offset from the run's start; a run at columns 3-5 before anchor 6 with a
						// blank at 4 marks offset 1.
						int c = anchorCol - 1;
						while (c >=0 && !currentRow.get(c).mLetter.isEmpty()) {
							w.mWord = currentRow.get(c).mLetter.toLowerCase() + w.mWord;
							c--;
						}
						for (int i = anchorCol - w.mWord.length(); i < anchorCol; i++)
							if (currentRow.get(i).mLetter.mIsBlank)
								w.addWildCard(i-(anchorCol - w.mWord.length()));
						// If the run is not a DAWG path, no word can extend it and this anchor
						// yields nothing.
						if (mDawg.isValidPath(w.mWord)) {
							extendBoardSearchRight(w, rackArr, currentRow, mDawg.getNodeForPath(w.mWord),
								                   rowNum, anchorCol, true,
												   0, isColumn, fastPlay);
						}
					} else {
						// The limit counts the empty squares strictly between the previous anchor
						// and this one; a previous anchor at 3 and this one at 7 give 3. Those
						// squares are not anchors, so they have no filled neighbours and need no
						// cross-check.
						boardSearchLeftPart(new Word(""), rackArr, currentRow,
						                    mDawg.mRoot, anchorCol, rowNum, anchorCol, isColumn,
						                    anchorCol - lastAnchor - 1, fastPlay);
					}
					lastAnchor = anchorCol;
				}
			}
		}
	}

	/**
	 * Builds the tile for board[r][c], with its bonus, anchor flags and, when it has a filled
	 * neighbour above or below, the letters that make a valid perpendicular word. In column mode
	 * the board is the rotated copy, so bonus coordinates map back as (c, length-r-1), and the
	 * neighbours above and below are the original right and left squares.
	 */
	private BoardTile squareFactory(int r, int c, BoardSquare board[][],
	                                boolean squareIsInColumn, boolean fastPlay) {
		BoardTile bt = new BoardTile();
		bt.mLetter = board[r][c];
		String seg1 = "";
		String seg2 = "";
		int score1 = 0;
		int score2 = 0;
		boolean seg1Exists = false;
		boolean seg2Exists = false;

		if (squareIsInColumn) {
			bt.mBonus = mWordScore.squareBonusValue(c, (board.length - r) - 1, fastPlay);
		} else {
			bt.mBonus = mWordScore.squareBonusValue(r, c, fastPlay);
		}

		// Filled squares carry only their letter and bonus and are never anchors.
		if (!board[r][c].isEmpty())
			return bt;

		if (r > 0 && !board[r-1][c].isEmpty()) {
			bt.mIsAnchor = true;
			bt.mIsCrossChecked = true;
			seg1Exists = true;
		}

		if (r < board.length - 1 && !board[r+1][c].isEmpty()) {
			bt.mIsAnchor = true;
			bt.mIsCrossChecked = true;
			seg2Exists = true;
		}

		// Horizontal neighbours make the square an anchor but add no cross-check, since a letter
		// here joins the row's own word.
		if (c > 0 && !board[r][c-1].isEmpty()) {
			bt.mIsAnchor = true;
		} else if (c < board[r].length - 1 && !board[r][c+1].isEmpty()) {
			bt.mIsAnchor = true;
		}

		// seg1 holds the run above, collected in original reading order. In column mode above is
		// the original right side, so walking outward already reads left to right. In row mode the
		// top of the run is found first, then read downward. Blank tiles add their letter but no
		// score.
		if (seg1Exists) {
			int nextFilledRow = r;
			if (squareIsInColumn) {
				while (nextFilledRow - 1 >= 0 &&
						board[nextFilledRow-1][c].isEmpty() == false) {
					seg1 += board[nextFilledRow-1][c].toLowerCase();
					if (!board[nextFilledRow-1][c].mIsBlank)
						score1 += mWordScore.letterScore(board[nextFilledRow-1][c].toLowerCase());
					nextFilledRow--;
				}
			} else {
				while (nextFilledRow - 1 >= 0 &&
						board[nextFilledRow-1][c].isEmpty() == false)
					nextFilledRow--;
				for (int i = nextFilledRow; i < r; i++) {
					seg1 += board[i][c].toLowerCase();
					if (!board[i][c].mIsBlank)
						score1 += mWordScore.letterScore(board[i][c].toLowerCase());
				}
			}
		}

		// seg2 holds the run below. In column mode that is the original left side, so it is read
		// from its far end back toward the square.
		if (seg2Exists) {
			int nextFilledRow = r;
			if (squareIsInColumn) {
				while (nextFilledRow + 1 < board.length &&
						board[nextFilledRow+1][c].isEmpty() == false)
					nextFilledRow++;
				for (int i = nextFilledRow; i > r; i--) {
					seg2 += board[i][c].toLowerCase();
					if (!board[i][c].mIsBlank)
						score2 += mWordScore.letterScore(board[i][c].toLowerCase());
				}
			} else {
				while (nextFilledRow+1 < board.length &&
						board[nextFilledRow+1][c].isEmpty() == false) {
					seg2 += board[nextFilledRow+1][c].toLowerCase();
					if (!board[nextFilledRow+1][c].mIsBlank)
						score2 += mWordScore.letterScore(board[nextFilledRow+1][c].toLowerCase());
					nextFilledRow++;
				}
			}
		}

		// Each candidate letter is placed between the runs in original reading order. In row mode,
		// 'c' above and 't' below test "c"+letter+"t", so 'a' gives "cat".
		if ( (seg1Exists || seg2Exists) ) {
			for (char ci = 'a'; ci - 'a' <= Dictionary.MAX_SUPPORT_CHARS; ci++) {
				String check = "";
				if (squareIsInColumn) {
					if (seg2Exists)
						check += seg2;
					check += ci;
					if (seg1Exists)
						check += seg1;
				} else {
					if (seg1Exists)
						check += seg1;
					check += ci;
					if (seg2Exists)
						check += seg2;
				}

				if (mDawg.isValidWord(check)) {
					CrossCheck cc = new CrossCheck();
					cc.mLetter = ci;
					// mValue has no multiplier yet; the square's bonus is applied during
					// extension.
					cc.mValue = score1 + score2 + mWordScore.letterScore(ci);
					cc.mLetterValue = mWordScore.letterScore(ci);
					bt.mXChecks.add(cc);
				}
			}
		}

		return bt;
	}

	// Check to see if there are any filled squares in the current row,  the row above or below.
	// If so, we need to evaluate that row.
	private boolean isRowEvalNeeded(int r, BoardSquare board[][]) {
		if ( r > 0 ) {
			for ( int c = 0; c < board[r-1].length; c++) {
				if ( !board[r-1][c].isEmpty() )
					return true;
			}
		}
		for ( int c = 0; c < board[r].length; c++) {
			if ( !board[r][c].isEmpty() )
				return true;
		}
		if ( r < board[r].length - 1) {
			for ( int c = 0; c < board[r+1].length; c++) {
				if ( !board[r+1][c].isEmpty() )
					return true;
			}
		}
		return false;
	}

	/**
	 * Grows the left part one letter per call by following DAWG children, taking each letter from
	 * the rack or from a blank ('.'). At each depth where col is 0 or the square at col-1 is
	 * empty, it hands the prefix to extendBoardSearchRight starting at the anchor, so the prefix
	 * sits directly left of it. col and limit fall by one per letter. The rack and partialWord are
	 * restored after each child, so siblings see the same state.
	 */
	private void boardSearchLeftPart(Word partialWord, ArrayList<Character> rack,
	                                 ArrayList<BoardTile> currentRow, DawgNode node, int anchor,
	                                 int row, int col, boolean squareIsInColumn,
	                                 int limit, boolean fastPlay) {
		if (col == 0 || currentRow.get(col-1).mLetter.isEmpty())
			extendBoardSearchRight(partialWord, rack, currentRow, node,
				                   row, anchor, true, 0, squareIsInColumn, fastPlay);
		if (limit > 0) {
			BoardTile bt = currentRow.get(col);
			if ( bt.mLetter.isEmpty()) {
				for ( DawgNode nextNode = node.down; nextNode != null; nextNode = nextNode.right ) {
				    // A real letter and a blank are tried as separate branches, so the same word
				    // can be found twice with different scores.
				    if (rack.contains(nextNode.value)) {
                        // Passing the char straight to remove would pick the int index overload,
                        // so its position is looked up first.
                        rack.remove(rack.indexOf(nextNode.value));
                        partialWord.mWord += nextNode.value;
                        partialWord.mNumRackChars++;
                        boardSearchLeftPart(partialWord, rack, currentRow, nextNode, anchor,
                                row, col - 1, squareIsInColumn, limit - 1, fastPlay);
                        partialWord.mNumRackChars--;
                        partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
                        rack.add(nextNode.value);
                    }

					if (rack.contains('.')) {
						rack.remove(rack.indexOf('.'));
						partialWord.mWord += nextNode.value;
						partialWord.mNumRackChars++;
						partialWord.addWildCard(partialWord.mWord.length()-1);
						boardSearchLeftPart(partialWord, rack, currentRow, nextNode, anchor,
						                    row, col - 1, squareIsInColumn, limit - 1, fastPlay);
						partialWord.removeWildCard(partialWord.mWord.length()-1);
						partialWord.mNumRackChars--;
						partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
						rack.add('.');
					}
				}
			} else {
				// A filled square admits only the DAWG child matching its letter and uses no rack
				// letter.
				for (DawgNode nextNode = node.down; nextNode != null; nextNode = nextNode.right) {
					if (nextNode.value == bt.mLetter.toLowerCase()) {
						partialWord.mWord += nextNode.value;
						boardSearchLeftPart(partialWord, rack, currentRow, nextNode, anchor,
							                row, col - 1, squareIsInColumn, limit - 1, fastPlay);
						partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
					}
				}
			}
		}
	}

	/**
	 * Walks right from col, placing rack letters or blanks on empty squares that pass the
	 * cross-check and following tiles on filled squares. xCheckVal carries the summed scores of
	 * the cross words formed so far. isFirstTime is true only at the anchor, so a word is recorded
	 * only after a square from the anchor onward is used, and only when the next square is empty
	 * or past the row end.
	 */
	private void extendBoardSearchRight(Word partialWord, ArrayList<Character> rack,
	                                    ArrayList<BoardTile> currentRow, DawgNode node, int row,
	                                    int col, boolean isFirstTime, int xCheckVal,
                                        boolean squareIsInColumn, boolean fastPlay) {
		if (node.is_word && !isFirstTime &&
			 (col == currentRow.size() || (col < currentRow.size() &&
			 currentRow.get(col).mLetter.isEmpty())) &&
			partialWord.mWord.length() >= mMinLetterFilterNumber &&
			partialWord.mWord.length() <= mMaxLetterFilterNumber) {

			// Copy the current partialWord.  Otherwise the reference would keep changing
			Word w = new Word(partialWord);
			// Add any bonuses for the squares
			for (int i = 0; i < w.mWord.length(); i++) {
				// Word position i sits at column col-length+i; a 3-letter word ending before col 8
				// covers 5-7. Only newly placed letters get the square bonus, and board blanks are
				// marked as wildcards.
				if (currentRow.get(col - w.mWord.length() + i).mLetter.isEmpty())
					w.addBonus(currentRow.get(col - w.mWord.length() + i).mBonus, i);
				if ( currentRow.get(col - w.mWord.length() + i).mLetter.mIsBlank )
					w.addWildCard(i);
			}

			// In column mode col is the original row, and the original column is size-row-1; on a
			// 15-square board, row 14 maps to column 0.
			if (squareIsInColumn) {
				w.mBoardRow = col - w.mWord.length();
				w.mBoardCol = (currentRow.size() - row) - 1;
			} else {
				w.mBoardRow = row;
				w.mBoardCol = col - w.mWord.length();
			}
			w.mIsColumn = squareIsInColumn;
			w.mScore = xCheckVal + mWordScore.scoreWord(w);
			mResults.add(w);
		}
		if (col < currentRow.size()) {
			BoardTile bt = currentRow.get(col);
			if (bt.mLetter.isEmpty()) {
				for (DawgNode nextNode = node.down; nextNode != null; nextNode = nextNode.right) {
					if (rack.contains(nextNode.value) ||
							rack.contains('.')) {
						boolean passedCrossCheck = false;
						int bestXCheckValue = 0;
						int blankXCheckValue = 0;
						// mValue already counts the letter once: DL adds one more copy, TL adds
						// two, a blank drops it, then DW or TW multiplies the whole cross word.
						// Runs worth 3 with a letter worth 3 on TL give 6+6=12 with the tile and 3
						// with a blank.
						for (CrossCheck cc : bt.mXChecks) {
							if (cc.mLetter == nextNode.value) {
								BonusValue bonus = BonusValue.NO_BONUS;
								if (squareIsInColumn)
									bonus = mWordScore.squareBonusValue(col,
											(currentRow.size() - row) - 1, fastPlay);
								else
									bonus = mWordScore.squareBonusValue(row, col, fastPlay);
								bestXCheckValue = cc.mValue;
								blankXCheckValue = cc.mValue - cc.mLetterValue;
								if (rack.contains(nextNode.value)) {
									if (bonus == BonusValue.DL_BONUS)
										bestXCheckValue += cc.mLetterValue;
									else if (bonus == BonusValue.TL_BONUS)
										bestXCheckValue += (2 * cc.mLetterValue);
								} else {
									bestXCheckValue -= cc.mLetterValue;
								}
								if ( bonus == BonusValue.DW_BONUS) {
									bestXCheckValue *= 2;
									blankXCheckValue *= 2;
								} else if ( bonus == BonusValue.TW_BONUS) {
									bestXCheckValue *= 3;
									blankXCheckValue *= 3;
								}

								passedCrossCheck = true;
							}
						}
						// A square with perpendicular neighbours accepts only letters in its
						// cross-checks; other squares accept any DAWG child.
						if (passedCrossCheck || !bt.mIsCrossChecked) {
							if (rack.contains(nextNode.value)) {
								rack.remove(rack.indexOf(nextNode.value));
								int value = xCheckVal + bestXCheckValue;
								partialWord.mWord += nextNode.value;
								partialWord.mNumRackChars++;
								extendBoardSearchRight(partialWord, rack, currentRow, nextNode, row,
										col + 1, false, value, squareIsInColumn, fastPlay);
								partialWord.mNumRackChars--;
								partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
								// This sets xCheckVal back to its incoming value, so the blank
								// branch adds its own cross score to the same base.
								xCheckVal = value - bestXCheckValue;
								rack.add(nextNode.value);
							}

							if (rack.contains('.')) {
								rack.remove(rack.indexOf('.'));
								// The wildcard is marked at the index the new letter takes and
								// removed at that same index after truncation.
								partialWord.addWildCard(partialWord.mWord.length());
								int value = xCheckVal + blankXCheckValue;
								partialWord.mWord += nextNode.value;
								partialWord.mNumRackChars++;
								extendBoardSearchRight(partialWord, rack, currentRow, nextNode, row,
										col + 1, false, value, squareIsInColumn, fastPlay);
								partialWord.mNumRackChars--;
								partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
								xCheckVal = value - blankXCheckValue;
								rack.add('.');
								partialWord.removeWildCard(partialWord.mWord.length());
							}
						}
					}
				}
			} else {
				// Existing tiles use no rack letter and form no new cross word, so xCheckVal
				// passes through unchanged.
				for (DawgNode nextNode = node.down; nextNode != null; nextNode = nextNode.right) {
					if (nextNode.value == bt.mLetter.toLowerCase()) {
						partialWord.mWord += bt.mLetter.toLowerCase();
						extendBoardSearchRight(partialWord, rack, currentRow, nextNode, row, col + 1,
								false, xCheckVal, squareIsInColumn, fastPlay);
						partialWord.mWord = partialWord.mWord.substring(0, partialWord.mWord.length() - 1);
					}
				}
			}
		}
	}

	private Dawg                    mDawg;
	/**
	 * boardSearch returns this list itself, and the next boardSearch clears it, so a caller
	 * keeping the returned list sees it refilled.
	 */
	ArrayList<Word>                 mResults;
	/**
	 * The constructor always replaces both defaults.
	 */
	private int                     mMinLetterFilterNumber = 0;
	private int                     mMaxLetterFilterNumber = 10;
	private WordScore               mWordScore;
}
