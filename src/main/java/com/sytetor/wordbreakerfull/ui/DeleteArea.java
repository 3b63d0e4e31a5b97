/*
 * Image view that acts as a drop target for dragged letters: setupDragArea registers a
 * DeleteAreaDragListener that switches between the active and idle drawables, while the letter
 * tracker is supplied from outside through setDragLetterTracker.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;

/**
 * Shown while a letter is dragged; a letter dropped on it is taken off the board or rack.
 */
public class DeleteArea extends ImageView {

	/**
	 * Holds this area's deleting flag, which is changed through setDeleting.
	 */
	static class AppState {
		boolean deleting;

		void setDeleting(boolean deleting) {
			this.deleting = deleting;
		}
	}

	final AppState appState = new AppState();
	final Matrix matrix = new Matrix();
	SparseArray<DragLetterView> dragLetterTracker;

	public DeleteArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragLetterTracker(SparseArray<DragLetterView> tracker) {
		dragLetterTracker = tracker;
	}

	public void setupDragArea(DragArea dragArea) {
		dragArea.addDragListener(this, new DeleteAreaDragListener(this, R.drawable.delete_area_active, R.drawable.delete_area_idle));
	}
}
