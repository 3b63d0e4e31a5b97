/*
 * Supplies what DragArea draws under the finger during a drag.
 */
package com.sytetor.wordbreakerfull.ui.dragdrop;

import android.graphics.Canvas;
import android.graphics.Point;

public interface DragShadowBuilder
{
	/**
	 * Fills touch with the shadow point to place under the finger.
	 */
	void measureShadow(Point size, Point touch);
	void drawShadow(Canvas canvas);
}
