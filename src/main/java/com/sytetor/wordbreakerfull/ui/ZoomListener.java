/*
 * A callback interface that passes a new text size and height modifier to whatever implements it.
 */
package com.sytetor.wordbreakerfull.ui;

public interface ZoomListener
{
	public void onZoom(float newTextSize, float newHeightModifier);
}
