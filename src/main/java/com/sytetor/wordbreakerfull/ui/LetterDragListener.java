/*
 * Drag listener for a DragLetterView that acts on drop (3), drag start (1) and drag end (4) events
 * while dragging is enabled. A drop onto an evaluate-mode view inside its display area either
 * opens a BlankTileSelectDialog, for a '.' on a non-interactive view, or takes the dragged letter
 * and flags the source tile for deletion. At drag start the source view clears its tile. At drag
 * end it restores the letter unless it is in delete mode.
 */
package com.sytetor.wordbreakerfull.ui;

import android.app.Dialog;
import android.graphics.Matrix;
import android.view.View;

import com.sytetor.wordbreakerfull.ui.dragdrop.DragEvent;
import com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener;

class LetterDragListener implements OnDragListener {

	final DragLetterView view;

	LetterDragListener(DragLetterView view) {
		this.view = view;
	}

	@Override
	public void onDragEvent(View v, DragEvent event) {
		if (!view.dragEnabled) {
			return;
		}

		// The id of the view the drag started from, used to look it up in letterTracker.
		final int myId = event.getExtras().getInt("id");
		switch (event.getAction()) {
			case 3: // drop
				if (view.evaluateMode) {
					// ignore drops outside the display area
					if ((view.displayRect != null) &&
						(!view.displayRect.contains(event.getX(), event.getY()))) {
						return;
					}

					boolean isBlank = event.getExtras().getBoolean("is_blank");
					char draggedLetter = event.getExtras().getChar("letter");

					if ((!view.interactive) && (draggedLetter == '.')) {
						final Dialog d = new BlankTileSelectDialog(view.context, myId);
						d.show();
						// The dismiss handler is given this listener so it can update the same
						// target view.
						d.setOnDismissListener(new BlankTileDismissListener(this));
					} else {
						DragLetterView dragArea = (DragLetterView) view.letterTracker.get(myId);
						if (dragArea.isEvaluateMode()) {
							dragArea.setDelete(true);
						}
						// Interactive screens show a dragged blank as '.' rather than its assigned
						// letter.
						if (view.interactive && isBlank) {
							// start with dot on interactive screen
							view.letter.letter = '.';
						} else {
							view.letter.letter = draggedLetter;
						}
						view.letter.blank = isBlank;
						view.setLetter(view.letter);
						view.gameController.setModified(true);
					}

					// Zooms around the view's centre in window coordinates: a view at (100, 200)
					// sized 80×80 gives (140, 240).
					if (view.zoomListener != null) {
						int[] location = new int[2];
						view.getLocationInWindow(location);
						location[0] += (view.getWidth() / 2);
						location[1] += (view.getHeight() / 2);

						view.zoomListener.onZoom(location[0], location[1]);
					}
				}
				break;
			case 1: // drag started
				if (view.evaluateMode && view.id == myId) {
					view.resetTile();
				}
				break;
			case 4: // drag ended
				// A drag that ended without a delete flag puts the dragged letter back on its
				// source view.
				if (view.evaluateMode && view.id == myId && (!view.deleteMode)) {
					view.letter.letter = event.getExtras().getChar("letter");
					view.letter.blank = event.getExtras().getBoolean("is_blank");
					view.setLetter(view.letter);
				}
				if (view.dragShadow != null && view.id == myId) {
					view.dragShadow.onDragEnded();
				}
				break;
		}
	}

	@Override
	public Matrix getDragMatrix() {
		return view.matrix;
	}
}
