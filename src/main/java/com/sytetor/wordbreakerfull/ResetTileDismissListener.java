/*
 * Button handler for the result dialog built by the tile training reset listener; it only
 * dismisses that dialog.
 */
package com.sytetor.wordbreakerfull;

import android.content.DialogInterface;

class ResetTileDismissListener implements DialogInterface.OnClickListener {
    final ResetTileTrainingListener owner;
    ResetTileDismissListener(ResetTileTrainingListener owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
