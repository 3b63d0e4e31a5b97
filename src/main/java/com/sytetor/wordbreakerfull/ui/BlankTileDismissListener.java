/*
 * When the blank-letter dialog closes, reads the static selection fields of BlankTileSelectDialog.
 * It resets the source tile if that tile is in evaluate mode, and if the selected letter differs
 * from the initial one, it writes the initial letter as a blank onto the owner's view and marks
 * the game modified.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;

class BlankTileDismissListener implements DialogInterface.OnDismissListener {
	final LetterDragListener owner;

	BlankTileDismissListener(LetterDragListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A negative index means there is no source tile to reset.
		if (BlankTileSelectDialog.selectedIndex >= 0) {
			DragLetterView v = (DragLetterView) owner.view.letterTracker.get(BlankTileSelectDialog.selectedIndex);
			if (v.isEvaluateMode()) {
				v.resetTile();
			}
		}
		if (BlankTileSelectDialog.initialLetter != BlankTileSelectDialog.selectedLetter) {
			owner.view.letter.letter = BlankTileSelectDialog.initialLetter;
			owner.view.letter.blank = true;
			owner.view.setLetter(owner.view.letter);
			owner.view.gameController.setModified(true);
			owner.view.dragArea.invalidate();
		}
	}
}
