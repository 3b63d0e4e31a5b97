/*
 * Closes the bag dialog through its dismiss() when the attached view is clicked, and ignores the
 * clicked view.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

/**
 * Listener to dismiss bag dialog
 */
class BagDismissListener implements View.OnClickListener {

    private final BagDialog dialog;

    BagDismissListener(BagDialog dialog){

        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }

}
