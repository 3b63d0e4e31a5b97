/*
 * Shows a delete target while a drag is running and swaps its image as the drag enters or leaves
 * it. When a letter is dropped on it, the listener marks that letter view for deletion, but only
 * if the view is in evaluate mode.
 */
package com.sytetor.wordbreakerfull.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.sytetor.wordbreakerfull.ui.dragdrop.DragEvent;
import com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener;

class DeleteAreaDragListener implements OnDragListener
{
	final DeleteArea deleteArea;
	final int activeImageRes, idleImageRes;

	DeleteAreaDragListener(DeleteArea deleteArea,
	                       int activeImageRes,
	                       int idleImageRes)
	{
		this.deleteArea = deleteArea;
		this.activeImageRes = activeImageRes;
		this.idleImageRes = idleImageRes;
	}

	@Override
	public void onDragEvent(View view, DragEvent e)
	{
		Bundle b = e.getExtras();
		// The dragged item's id travels in the event extras under "id", and on a drop it is used
		// to look up the dragged view in the area's tracker.
		int id = b.getInt("id");

		switch(e.getAction())
		{
			case DragEvent.ACTION_DRAG_STARTED:
			{
				deleteArea.setVisibility(View.VISIBLE);
				break;
			}
			case DragEvent.ACTION_DRAG_ENTERED:
			{
				deleteArea.setImageResource(activeImageRes);
				break;
			}
			case DragEvent.ACTION_DRAG_EXITED:
			{
				deleteArea.setImageResource(idleImageRes);
				break;
			}
			case DragEvent.ACTION_DRAG_ENDED:
			{
				// The idle image is restored here as well, because a drag that ends over the area
				// gets no EXITED event: DragArea's resolveDrop clears hover without sending one.
				deleteArea.setImageResource(idleImageRes);
				deleteArea.setVisibility(View.GONE);
				break;
			}
			case DragEvent.ACTION_DROP:
			{
				DragLetterView dragLetterView = (DragLetterView)deleteArea.dragLetterTracker.get(id);

				// Only delete the view if its in evaluate mode
				if(dragLetterView.isEvaluateMode())
				{
					// Only flags are set here; this listener removes no view itself.
					deleteArea.appState.setDeleting(true);
					dragLetterView.setDelete(true);
				}
				break;
			}
		}
	}

	@Override
	public Matrix getDragMatrix()
	{
		// DragArea inverts this matrix in hitTest to map touch points into this target's
		// coordinates.
		return deleteArea.matrix;
	}
}
