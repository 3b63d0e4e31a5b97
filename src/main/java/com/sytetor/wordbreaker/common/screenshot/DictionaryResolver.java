package com.sytetor.wordbreaker.common.screenshot;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.dictionary.Dictionary;

/**
 * Attempts to resolve ambiguous tiles using two possible letters (e.g. 'I' or 'H')
 * into a real unambiguous letter ('I' or 'H').
 *
 */
public class DictionaryResolver {
	private static final int MAX_BOARD_SIZE = 15;
	private static final int FAST_PLAY_BOARD_SIZE = 11;
	
	/**
	 * Attempts to resolve this tile into one of the two letters available (c0 or c1).
	 * @param tile The tile to attempt to resolve
	 * @param c0 The first possible character for this tile
	 * @param c1 The second possible character for this tile
	 * @param board The current board orientation
	 * @param isFastPlay If true, the game in in fast play mode
	 * @return The board square set to the correct letter, or null if the tile could not be resolved
	 */
	public static BoardSquare resolveTile(Dictionary dictionary, UnknownTile tile, char c0, char c1, BoardSquare[][] board, boolean isFastPlay) {
		// Resolves a tile to c0 or c1 by testing which letter forms a dictionary word with its
		// neighbours. The square is changed in place, and mIsBlank is set even when null is
		// returned.
		int x = tile.mColumn;
		int y = tile.mRow;
		// Neighbour scans stop at this edge, an 11-square board in fast play and 15 otherwise.
		int boardSize = isFastPlay ? FAST_PLAY_BOARD_SIZE : MAX_BOARD_SIZE;
		
		boolean hasVerticalNeighbor = false, hasHorizontalNeighbor = false;
		
		String topNeighbors="", bottomNeighbors="";
		String leftNeighbors="", rightNeighbors="";
		
		// Above
		if(y > 0 && board[x][y-1].mLetter != ' ') {
			hasVerticalNeighbor = true;
			int i = y-1;
			// Walks up to a space or the top edge, prepending so the letters read top to bottom.
			while(i >= 0 && board[x][i].mLetter != ' ') {
				topNeighbors = board[x][i].mLetter + topNeighbors;
				i--;
			}
		}
		
		// Below
		if(y < boardSize-1 && board[x][y+1].mLetter != ' ') {
			hasVerticalNeighbor = true;
			int i = y+1;
			// Appends while walking down, so the letters keep reading order.
			while(i < boardSize && board[x][i].mLetter != ' ') {
				bottomNeighbors += board[x][i].mLetter;
				i++;
			}
		}
		
		// Left
		if(x > 0 && board[x-1][y].mLetter != ' ') {
			hasHorizontalNeighbor = true;
			int i = x-1;
			while(i >= 0 && board[i][y].mLetter != ' ') {
				leftNeighbors = board[i][y].mLetter + leftNeighbors;
				i--;
			}
		}
		
		// Right
		if(x < boardSize-1 && board[x+1][y].mLetter != ' ') {
			hasHorizontalNeighbor = true;
			int i = x+1;
			while(i < boardSize && board[i][y].mLetter != ' ') {
				rightNeighbors += board[i][y].mLetter;
				i++;
			}
		}
		
		BoardSquare sq = board[x][y];
		sq.mIsBlank = tile.mIsScoreTile;

        // The vertical word decides first. The horizontal word is tried only when there is no
        // vertical word, or when both or neither letter passes it.
        if(hasVerticalNeighbor) {
			// For example, top "CA", no bottom letters, c0 'T' and c1 'X' checks "CAT" and "CAX".
			boolean isC0ValidWord = dictionary.isWord(topNeighbors + c0 + bottomNeighbors);
			boolean isC1ValidWord = dictionary.isWord(topNeighbors + c1 + bottomNeighbors);
			if(isC0ValidWord && !isC1ValidWord) {
				sq.mLetter = c0;
				return sq;
			} else if(isC1ValidWord && !isC0ValidWord) {
				sq.mLetter = c1;
				return sq;
			}
		}
		
		if(hasHorizontalNeighbor) {
			boolean isC0ValidWord = dictionary.isWord(leftNeighbors + c0 + rightNeighbors);
			boolean isC1ValidWord = dictionary.isWord(leftNeighbors + c1 + rightNeighbors);
			if(isC0ValidWord && !isC1ValidWord) {
				sq.mLetter = c0;
				return sq;
			} else if(isC1ValidWord && !isC0ValidWord) {
				sq.mLetter = c1;
				return sq;
			}
		}
		// Reached when no direction picks exactly one letter, including a tile with no neighbours.
		return null;
	}

	/**
	 * Resolves among any number of candidates. A letter must form a word in every direction that
	 * has neighbours, and exactly one letter must pass.
	 */
	public static BoardSquare resolveTile(Dictionary dictionary, UnknownTile tile, BoardSquare[][] board, char[] letters, boolean isFastPlay) {
		int x = tile.mColumn;
		int y = tile.mRow;
		int boardSize = isFastPlay ? FAST_PLAY_BOARD_SIZE : MAX_BOARD_SIZE;

		boolean hasVerticalNeighbor = false, hasHorizontalNeighbor = false;

		String topNeighbors="", bottomNeighbors="";
		String leftNeighbors="", rightNeighbors="";

        // Above
        if (y > 0 && board[x][y - 1].mLetter != ' ') {
            hasVerticalNeighbor = true;
            int i = y - 1;
            while (i >= 0 && board[x][i].mLetter != ' ') {
                topNeighbors = board[x][i].mLetter + topNeighbors;
                i--;
            }
        }

        // Below
        if (y < boardSize - 1 && board[x][y + 1].mLetter != ' ') {
            hasVerticalNeighbor = true;
            int i = y + 1;
            while (i < boardSize && board[x][i].mLetter != ' ') {
                bottomNeighbors += board[x][i].mLetter;
                i++;
            }
        }

        // Left
		if(x > 0 && board[x-1][y].mLetter != ' ') {
			hasHorizontalNeighbor = true;
			int i = x-1;
			while(i >= 0 && board[i][y].mLetter != ' ') {
				leftNeighbors = board[i][y].mLetter + leftNeighbors;
				i--;
			}
		}
		
		// Right
		if(x < boardSize-1 && board[x+1][y].mLetter != ' ') {
			hasHorizontalNeighbor = true;
			int i = x+1;
			while(i < boardSize && board[i][y].mLetter != ' ') {
				rightNeighbors += board[i][y].mLetter;
				i++;
			}
		}

		// 0 means no candidate has passed yet.
		char correctLetter = 0;

		for(int i = 0; i < letters.length; i++) {
			char candidateLetter = letters[i];

			// With no neighbours, every candidate passes. Then more than one candidate gives null,
			// and a single candidate is returned unchecked.
			if(hasVerticalNeighbor && !dictionary.isWord(topNeighbors + candidateLetter + bottomNeighbors)) {
				continue;
			}

			if(hasHorizontalNeighbor && !dictionary.isWord(leftNeighbors + candidateLetter + rightNeighbors)) {
				continue;
			}

			if(correctLetter != 0) {
				// Ambiguous; return null
				correctLetter = 0;
				break;
			} else {
				correctLetter = candidateLetter;
			}
		}

		BoardSquare sq = board[x][y];
		sq.mIsBlank = tile.mIsScoreTile;

		if (correctLetter != 0) {
			sq.mLetter = correctLetter;
			return sq;
		} else {
			return null;
		}
	}
}
