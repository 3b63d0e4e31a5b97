package app.board;

import app.game.board.Tile;
import app.solver.search.WordBreaker2;

/**
 * Picks the letter for an ambiguously read tile by checking which candidate forms a dictionary
 * word with the tiles touching it.
 */
public class TileSolver {
	/**
	 * Sets and returns the tile only when exactly one of the two letters forms a word. The run
	 * along the second index is checked first, then the run along the first. If both or neither
	 * letter pass in each, the result is null.
	 */
	public static Tile chooseBetweenLetters(WordBreaker2 wordBreaker2, BoardState move, char letter1, char letter2, Tile[][] boardTiles, boolean smallBoard) {
		int col = move.colIndex;
		int row = move.rowIndex;

		// Squares per side; every neighbour walk stops at this edge.
		int gridSize = smallBoard ? 11 : 15;

		boolean hasAdjacentTiles = false, hasVerticalAdjacentTiles = false;
		String tilesBefore = "", tilesAfter = "", tilesAbove = "", tilesBelow = "";

		//check the tiles before the column, if they exist
		if (row > 0 && boardTiles[col][row - 1].letter != ' ') {
			hasAdjacentTiles = true;
			// Walks back to the first empty square, prepending so letters stay in board order:
			// reading 'T' then 'A' backwards yields "AT".
			for (int i = row - 1; i >= 0 && boardTiles[col][i].letter != ' '; i--)
				tilesBefore = boardTiles[col][i].letter + tilesBefore;
		}

		//check the tiles after the column, if they exist
		if (row < gridSize - 1 && boardTiles[col][row + 1].letter != ' ') {
			hasAdjacentTiles = true;
			for (int i = row + 1; i < gridSize && boardTiles[col][i].letter != ' '; i++)
				tilesAfter += boardTiles[col][i].letter;
		}

		//check the tiles to the left of the row
		if (col > 0 && boardTiles[col - 1][row].letter != ' ') {
			hasVerticalAdjacentTiles = true;
			for (int i = col - 1; i >= 0 && boardTiles[i][row].letter != ' '; i--)
				tilesAbove = boardTiles[i][row].letter + tilesAbove;					
		}
		
		//check the tiles to the right of the row
		if (col < gridSize - 1 && boardTiles[col + 1][row].letter != ' ') {
			hasVerticalAdjacentTiles = true;
			for (int i = col + 1; i < gridSize && boardTiles[i][row].letter != ' '; i++)
				tilesBelow += boardTiles[i][row].letter;					
		}		
		
		//for each of the two letters, figure out if it is a word
		
		Tile tile = boardTiles[col][row];
		// The tile is changed in place even when null is returned below.
		tile.blank = move.isComplete;
		
		// If both letters pass or both fail here, the column run gets its turn.
		if (hasAdjacentTiles) {
			boolean validLetter1 = wordBreaker2.containsWord(tilesBefore + letter1 + tilesAfter);
			boolean validLetter2 = wordBreaker2.containsWord(tilesBefore + letter2 + tilesAfter);

			if (validLetter1 && !validLetter2) {
				tile.letter = letter1;
				return tile;
			}
			
			if (validLetter2 && !validLetter1) {
				tile.letter = letter2;
				return tile;
			}
		}
		
		if (hasVerticalAdjacentTiles) {
			boolean validLetter1 = wordBreaker2.containsWord(tilesAbove + letter1 + tilesBelow);
			boolean validLetter2 = wordBreaker2.containsWord(tilesAbove + letter2 + tilesBelow);
			
			if (validLetter1 && !validLetter2) {
				tile.letter = letter1;
				return tile;
			}
			
			if (validLetter2 && !validLetter1) {
				tile.letter = letter2;
				return tile;
			}
		}
		
		return null;
	}
	
	/**
	 * A letter must form a word in every direction that has neighbours, and it is kept only if it
	 * is the single letter that does. With no neighbours every letter passes, so two or more
	 * candidates give null.
	 */
	public static Tile chooseFromLetters(WordBreaker2 wordBreaker2, BoardState move, Tile[][] boardTiles, char[] letters, boolean smallBoard) {
		int col = move.colIndex;
		int row = move.rowIndex;

		int gridSize = smallBoard ? 11 : 15;
		
		boolean hasAdjacentTiles = false, hasVerticalAdjacentTiles = false;
		String tilesBefore = "", tilesAfter = "", tilesAbove = "", tilesBelow = "";

		//check the tiles before the column, if they exist
		if (row > 0 && boardTiles[col][row - 1].letter != ' ') {
			hasAdjacentTiles = true;
			for (int i = row - 1; i >= 0 && boardTiles[col][i].letter != ' '; i--)
				tilesBefore = boardTiles[col][i].letter + tilesBefore;
		}

		//check the tiles after the column, if they exist
		if (row < gridSize - 1 && boardTiles[col][row + 1].letter != ' ') {
			hasAdjacentTiles = true;
			for (int i = row + 1; i < gridSize && boardTiles[col][i].letter != ' '; i++)
				tilesAfter += boardTiles[col][i].letter;
		}

		//check the tiles to the left of the row
		if (col > 0 && boardTiles[col - 1][row].letter != ' ') {
			hasVerticalAdjacentTiles = true;
			for (int i = col - 1; i >= 0 && boardTiles[i][row].letter != ' '; i--)
				tilesAbove = boardTiles[i][row].letter + tilesAbove;					
		}
		
		//check the tiles to the right of the row
		if (col < gridSize - 1 && boardTiles[col + 1][row].letter != ' ') {
			hasVerticalAdjacentTiles = true;
			for (int i = col + 1; i < gridSize && boardTiles[i][row].letter != ' '; i++)
				tilesBelow += boardTiles[i][row].letter;					
		}	
		
		//for each candidate letter, figure out if it forms words; keep it only if it is the sole match
		char validLetter = 0;
		
		for (int i = 0; i < letters.length; i++) {
			
			boolean isValid = true;
			
			if (isValid && hasAdjacentTiles) {
				char letter = letters[i];
				isValid &= wordBreaker2.containsWord(tilesBefore + letter + tilesAfter);
			}
			
			if (isValid && hasVerticalAdjacentTiles) {
				char letter = letters[i];
				isValid &= wordBreaker2.containsWord(tilesAbove + letter + tilesBelow);				
			}
			
			if (isValid) {
				// A second passing letter makes the choice ambiguous, so the result is cleared and
				// the search stops.
				if (validLetter != 0) {
					validLetter = 0;
					break;					
				}
				
				validLetter = letters[i];
			}
		}
		
		Tile tile = boardTiles[col][row];
		// Set before the result is checked, so a null return still leaves this flag changed.
		tile.blank = move.isComplete;
		
		if (validLetter != 0) {
			tile.letter = validLetter;
			return tile;
		}
		
		return null;
	}
}
