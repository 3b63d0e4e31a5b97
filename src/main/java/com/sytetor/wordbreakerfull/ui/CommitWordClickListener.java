package com.sytetor.wordbreakerfull.ui;

import android.view.View;

import java.util.ArrayList;

import app.game.board.Tile;

/**
* This switches the letters of the selected word to the rack
 * and allows end users to enter new tiles.
*/
class CommitWordClickListener implements View.OnClickListener
{
	/**
	 * Tiles for the rack are taken from the preview word before it is committed, so the word's new
	 * letters are taken off the rack.
	 */
	final BoardSolver solver;

	CommitWordClickListener(BoardSolver solver)
	{
		this.solver = solver;
	}

	public void onClick(
		final View v)
	{
		// No move has been selected
		if (solver.previewWord == null) return;

		// Find all tiles that were played
		for(int i = 0; i < solver.previewWord.word.length(); i++)
		{
			Tile tile = null;

			// passed picks the direction: when set the first isCellOpen argument advances with i,
			// otherwise the second one does.
			if(solver.previewWord.passed)
			{
				if(solver.boardView.isCellOpen(solver.previewWord.multiplier + i, solver.previewWord.tilesLeft))
				{
					// A letter is locked when its index i appears in getTiles().
					boolean lockedTile = solver.previewWord.getTiles().indexOf(Integer.valueOf(i)) != -1;
					tile = new Tile(solver.previewWord.word.charAt(i), lockedTile);
				}

			}
			else
			{
				if(solver.boardView.isCellOpen(solver.previewWord.multiplier, solver.previewWord.tilesLeft + i))
				{
					boolean lockedTile = solver.previewWord.getTiles().indexOf(Integer.valueOf(i)) != -1;
					tile = new Tile(solver.previewWord.word.charAt(i), lockedTile);
				}
			}

			// Cells that are already filled give no tile, so only letters this move places reach
			// the rack.
			if(tile != null) solver.rackView.removeLetter(tile);
		}

		// Write the tiles to the board view
		solver.boardView.commitMove(solver.previewWord);
		// Cleared after committing, so another click returns early instead of committing the same
		// word twice.
		solver.previewWord = null;

		// Reset the views
		final int orientation = solver.getResources().getConfiguration().orientation;

		solver.results = new ArrayList<>();
		solver.boardView.clearPreview();
		solver.boardView.setDragAndDroppable(true);
		solver.rackView.setDragAndDroppable(true);
		solver.dragKeyboard.setDragAndDroppable(true);

		solver.searchButton.setEnabled(true);
		solver.boardButton.setEnabled(true);
		solver.screenshotButton.setEnabled(true);
		solver.resultsGroup.setVisibility(View.GONE);
		solver.resultsGallery.setVisibility(View.GONE);
		solver.resultsGallery.setAdapter(new BoardSolver.BoardResultAdapter(solver.getContext(), solver.results));
		solver.noResultsTextView.setVisibility(View.GONE);

		solver.rackContainer.setCardElevation(solver.cardElevation);
	}
}
