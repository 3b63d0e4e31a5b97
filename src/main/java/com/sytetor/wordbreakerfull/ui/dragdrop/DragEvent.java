/*
 * A plain carrier for one drag notification: an action code, the drag's Bundle payload and a
 * position. STARTED and ENDED carry 0,0, while move and drop events carry the touch point in
 * DragArea's coordinates.
 */
package com.sytetor.wordbreakerfull.ui.dragdrop;

import android.os.Bundle;

public class DragEvent
{
	/**
	 * Every code is non-zero, because DropTarget.updateHover uses 0 to mean no event.
	 */
	public static final int ACTION_DRAG_STARTED = 1;
	public static final int ACTION_DRAG_LOCATION = 2;
	public static final int ACTION_DROP = 3;
	public static final int ACTION_DRAG_ENDED = 4;
	public static final int ACTION_DRAG_ENTERED = 5;
	public static final int ACTION_DRAG_EXITED = 6;

	private Bundle extras;
	private int action;
	private int x;
	private int y;

	public DragEvent(Bundle extras, int action, int x, int y)
	{
		this.extras = extras;
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int getAction()
	{
		return action;
	}

	public Bundle getExtras()
	{
		return extras;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
