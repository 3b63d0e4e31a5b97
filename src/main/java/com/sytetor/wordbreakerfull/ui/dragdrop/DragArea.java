/*
 * A FrameLayout that runs its own drag and drop. Views register an OnDragListener, and startDrag
 * begins a drag while a finger is down. Touches are then intercepted to track hover, draw the
 * shadow under the finger and resolve a drop on release. Each DropTarget remembers whether the
 * finger was over it, so a move yields ENTERED, LOCATION or EXITED. A release sends DROP to the
 * targets under the finger and then ENDED to all targets.
 */
package com.sytetor.wordbreakerfull.ui.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class DragArea extends FrameLayout
{
	/**
	 * Pairs a listener with its view and remembers whether the last hit test landed inside it.
	 */
	private static class DropTarget
	{
		public com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener listener;
		public View view;
		private boolean hovering;

		public DropTarget(com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener l, View v)
		{
			listener = l;
			view = v;
			hovering = false;
		}

		/*
		Updates the target's hover state and returns an appropriate drag event
		*/
		public int updateHover(boolean is_over_target)
		{
			int events;
			// Outside to inside gives ENTERED, inside to inside gives LOCATION, inside to outside
			// gives EXITED, and outside to outside gives 0, which callers treat as nothing to
			// send.
			if (!hovering && is_over_target) events = DragEvent.ACTION_DRAG_ENTERED;
			else if (hovering && is_over_target) events = DragEvent.ACTION_DRAG_LOCATION;
			else if (hovering && !is_over_target) events = DragEvent.ACTION_DRAG_EXITED;
			else events = 0;
			hovering = is_over_target;
			return events;
		}

		/*
		Are we hovering? Resolve drop and return accepted or not
		*/
		public int resolveDrop(boolean is_over_target)
		{
			// Hover is cleared whether or not the drop lands, so the first hit in the next drag
			// sends ENTERED again.
			hovering = false;
			if (is_over_target) return DragEvent.ACTION_DROP;
			return DragEvent.ACTION_DRAG_ENDED;
		}
	}

	/**
	 * Keyed by listener, so adding the same listener again replaces its view instead of creating a
	 * second target.
	 */
	private HashMap<com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener, DropTarget> targets;
	private boolean touching, dragging;
	private float touchX, touchY;
	private Bundle dragData;
	private com.sytetor.wordbreakerfull.ui.dragdrop.DragShadowBuilder shadowBuilder;

	private void initState()
	{
		targets = new HashMap<com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener, DropTarget>();
		touching = false;
		dragging = false;
		touchX = 0;
		touchY = 0;
		setWillNotDraw(false);
	}

	public DragArea(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initState();
	}

	public DragArea(Context context)
	{
		super(context);
		initState();
	}

	public DragArea(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initState();
	}

	public void addDragListener(View view, com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener listener)
	{
		targets.put(listener, new DropTarget(listener, view));
	}

	public void removeDragListener(com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener listener)
	{
		targets.remove(listener);
	}

	private boolean hitTest(DropTarget target, int x, int y)
	{
		// The target's bounds are built in this layout's coordinates, and the touch is mapped
		// through the inverse of the listener's matrix before testing. For example, with a matrix
		// that scales by 2, a touch at (100,40) is tested as (50,20).
		Rect bounds = new Rect(0, 0, target.view.getWidth(), target.view.getHeight());
		offsetDescendantRectToMyCoords(target.view, bounds);
		Matrix matrix = new Matrix();
		target.listener.getDragMatrix().invert(matrix);
		float[] transformedCoords = new float[] { x, y };
		matrix.mapPoints(transformedCoords);
		return bounds.contains((int)transformedCoords[0], (int)transformedCoords[1]);
	}

	// Deliver events to targets and start drag
	private void beginDrag(Bundle data)
	{
		// A drag already running is ended first, so its targets get ENDED before the new drag's
		// STARTED.
		if (dragging) endDrag();

		dragData = data;
		// STARTED goes to every registered target with position 0,0, not the touch point.
		DragEvent e = new DragEvent(dragData, DragEvent.ACTION_DRAG_STARTED, 0, 0);
		for (DropTarget target : targets.values())
		{
			target.listener.onDragEvent(target.view, e);
		}
		dragging = true;
	}

	// Issues end event and cleans up state
	private void endDrag()
	{
		DragEvent e = new DragEvent(dragData, DragEvent.ACTION_DRAG_ENDED, 0, 0);
		for (DropTarget target : targets.values())
		{
			target.listener.onDragEvent(target.view, e);
		}
		dragging = false;
		invalidate();
	}

	// Notifies listeners of a drag move
	private void notifyMove()
	{
		for (DropTarget target : targets.values())
		{
			int events = target.updateHover(hitTest(target, (int)touchX, (int)touchY));
			if (events != 0)
			{
				DragEvent e = new DragEvent(dragData, events, (int)touchX, (int)touchY);
				target.listener.onDragEvent(target.view, e);
			}
		}
		// Redraws so dispatchDraw moves the shadow to the new touch point.
		invalidate();
	}

	// Do appropriate drag and drop events
	private void notifyDrop()
	{
		// We have to do this weird lookup dance because a drop event handler might
		// modify the target list while we are messing with them in a foreach, or
		// might start a new drag operation. So, we use a list here to keep track.
		ArrayList<DropTarget> droppedTargets = new ArrayList<DropTarget>(3);
		for (DropTarget target : targets.values())
		{
			// resolveDrop runs on every target so that all hover flags clear, including those of
			// targets that were missed.
			int events = target.resolveDrop(hitTest(target, (int)touchX, (int)touchY));
			if (events == DragEvent.ACTION_DROP) droppedTargets.add(target);
		}
		for (DropTarget target : droppedTargets)
		{
			DragEvent e = new DragEvent(dragData, DragEvent.ACTION_DROP, (int)touchX, (int)touchY);
			target.listener.onDragEvent(target.view, e);
		}
		invalidate();
	}

	public void startDrag(Bundle data, com.sytetor.wordbreakerfull.ui.dragdrop.DragShadowBuilder shadowBuilder)
	{
		beginDrag(data);

		// Without an active touch there is nothing to follow, so the drag ends right after
		// STARTED.
		if (touching)
		{
			this.shadowBuilder = shadowBuilder;
			notifyMove();
		}
		else endDrag();
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (dragging && shadowBuilder != null)
		{
			Point size = new Point();
			Point touchPoint = new Point();
			shadowBuilder.measureShadow(size, touchPoint);
			canvas.save();
			// Places the shadow's touch point under the finger. For example, a touch at (200,300)
			// with touchPoint (20,20) draws the shadow from (180,280); the measured size is not
			// used.
			canvas.translate(touchX - touchPoint.x, touchY - touchPoint.y);
			shadowBuilder.drawShadow(canvas);
			canvas.restore();
		}
	}

	/**
	 * Returning dragging takes the touch stream away from the children once a drag is live, so
	 * onTouchEvent receives the moves.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchX = event.getX();
				touchY = event.getY();
				touching = true;
				return dragging;
			}
			case MotionEvent.ACTION_MOVE:
			{
				touchX = event.getX();
				touchY = event.getY();
				touching = true;
				return dragging;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				touching = false;
				// A release that arrives here, before the stream has been taken over, ends the
				// drag without any DROP.
				if (dragging) endDrag();
				return dragging;
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (dragging)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				{
					touchX = event.getX();
					touchY = event.getY();
					notifyMove();
					return true;
				}
				case MotionEvent.ACTION_CANCEL:
				{
					// A cancel ends the drag with ENDED only, and no target receives DROP.
					endDrag();
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					touchX = event.getX();
					touchY = event.getY();
					// The drop is resolved before endDrag, so targets see DROP and then ENDED.
					notifyDrop();
					endDrag();
					break;
				}
			}
		}
		return false;
	}
}
