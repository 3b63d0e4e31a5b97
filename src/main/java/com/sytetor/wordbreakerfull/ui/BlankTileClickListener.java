/*
 * Records the letter button tapped in the blank-tile dialog and closes the dialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class BlankTileClickListener implements View.OnClickListener {

    private final BlankTileSelectDialog dialog;
    private final int index;

    BlankTileClickListener(BlankTileSelectDialog dialog, int index) {

        this.dialog = dialog;
        this.index = index;

    }

    @Override
    public void onClick(View v) {

        // Expects the clicked view to be a SquareButton with at least one character of text, and
        // keeps its first character.
        BlankTileSelectDialog.initialLetter = ((SquareButton) v).getText().charAt(0);

        int selectedIndex = this.index;

        // Stores the index given at construction in the dialog's static field, where other code
        // can read it after the dismiss.
        BlankTileSelectDialog.selectedIndex = selectedIndex;

        dialog.dismiss();

    }

}
