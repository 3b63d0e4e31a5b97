/*
 * Clears the blank-tile choice and closes the dialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class BlankTileClearListener implements View.OnClickListener {

    private final BlankTileSelectDialog dialog;

    BlankTileClearListener(BlankTileSelectDialog dialog) {

        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        // Copies the static selectedLetter into initialLetter and sets selectedIndex to -1, which
        // means no index is chosen.
        BlankTileSelectDialog.initialLetter = BlankTileSelectDialog.selectedLetter;
        BlankTileSelectDialog.selectedIndex = -1;

        dialog.dismiss();

    }

}
