/*
 * Puts the solver back into its editable state. It drops the result list and preview word, clears
 * the board preview, re-enables dragging on the board, rack and keyboard, re-enables the search,
 * board and screenshot buttons, and hides every results view.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

import java.util.ArrayList;

/**
 * Clears the board and updates the views to play a new move.
 */
class ResetBoardClickListener implements View.OnClickListener
{
	final BoardSolver solver;

	ResetBoardClickListener(BoardSolver solver)
	{
		this.solver = solver;
	}

	public void onClick(
		final View v)
	{
		final int orientation = solver.getResources().getConfiguration().orientation;

		// The list is replaced before the adapter below is built, so the gallery and the solver
		// share the same empty list.
		solver.results = new ArrayList<>();
		solver.previewWord = null;

		solver.boardView.clearPreview();
		solver.boardView.setDragAndDroppable(true);
		solver.rackView.setDragAndDroppable(true);
		solver.dragKeyboard.setDragAndDroppable(true);

		solver.searchButton.setEnabled(true);
		solver.boardButton.setEnabled(true);
		solver.screenshotButton.setEnabled(true);
		solver.resultsGroup.setVisibility(View.GONE);
		solver.resultsGallery.setVisibility(View.GONE);
		// A new adapter over the empty list ensures the gallery keeps no stale entries from the
		// previous search.
		solver.resultsGallery.setAdapter(new BoardSolver.BoardResultAdapter(solver.getContext(), solver.results));
		solver.noResultsTextView.setVisibility(View.GONE);

		solver.rackContainer.setCardElevation(solver.cardElevation);
	}
}
