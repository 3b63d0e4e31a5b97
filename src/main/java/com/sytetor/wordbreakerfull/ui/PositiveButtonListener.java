/*
 * Sends a positive-button click to the host activity, cast to GenericFragmentDialogListener,
 * tagged with the fragment's tag to identify the dialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;

class PositiveButtonListener implements DialogInterface.OnClickListener {
    final GenericFragmentDialog dialog;

    PositiveButtonListener(GenericFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        ((GenericFragmentDialog.GenericFragmentDialogListener) this.dialog.getActivity())
                .onButtonClicked( this.dialog.getTag(), GenericFragmentDialog.GenericFragmentDialogButton.POSITIVE_BUTTON );
    }
}
