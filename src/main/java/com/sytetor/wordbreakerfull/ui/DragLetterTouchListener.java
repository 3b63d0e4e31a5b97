/*
 * Connects touch input to startDrag of the one DragLetterView it was built with.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag of the letter when a finger goes down on it.
 */
class DragLetterTouchListener implements View.OnTouchListener {

	final DragLetterView view;

	DragLetterTouchListener(DragLetterView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning startDrag's result marks the down event consumed only when a drag began, and
		// Android sends the rest of a gesture only to a listener that consumed its down event.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			return view.startDrag();
		return false;
	}
}
