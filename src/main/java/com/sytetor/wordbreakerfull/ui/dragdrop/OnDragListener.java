/*
 * Receives DragArea drag events and supplies a matrix for hit testing.
 */
package com.sytetor.wordbreakerfull.ui.dragdrop;

import android.graphics.Matrix;
import android.view.View;

public interface OnDragListener
{
	void onDragEvent(View view, DragEvent e);
	/**
	 * DragArea inverts this matrix to map touch points before hit testing.
	 */
	Matrix getDragMatrix();
}
