package com.sytetor.wordbreakerfull.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows a preview of the selected result word.
 */
class ResultSelectionListener implements AdapterView.OnItemSelectedListener
	{
		final BoardSolver solver;

		ResultSelectionListener(BoardSolver solver)
		{
			this.solver = solver;
		}

		/**
		 *
		 * @param parent  The AdapterView where the selection happened
		 * @param view    The view within the AdapterView that was clicked
		 * @param pos     The position of the view in the adapter
		 * @param id      The row id of the item that is selected
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			// Remove any previous results
			solver.boardView.clearPreview();

			// The preview is always cleared first, but a new one is set only for a position inside
			// the list while the gallery is visible. Otherwise previewWord keeps its old value.
			if (solver.results != null && solver.results.size() > 0 && pos < solver.results.size() && solver.resultsGallery.getVisibility() == View.VISIBLE)
			{
				solver.previewWord = solver.results.get(pos);

				// Preview the word
				solver.boardView.setPreviewWord(solver.previewWord);
			}
		}

		/**
		 * Having no selection leaves the board and previewWord as they are.
		 */
		public void onNothingSelected(AdapterView<?> parent)
		{

		}
	}
