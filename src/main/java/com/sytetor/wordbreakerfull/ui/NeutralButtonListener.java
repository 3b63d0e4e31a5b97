/*
 * Passes a neutral-button click on to the host activity as GenericFragmentDialogListener, with the
 * fragment's tag naming which dialog it came from.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;

class NeutralButtonListener implements DialogInterface.OnClickListener {
    final GenericFragmentDialog dialog;

    NeutralButtonListener(GenericFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        ((GenericFragmentDialog.GenericFragmentDialogListener) this.dialog.getActivity())
                .onButtonClicked( this.dialog.getTag(), GenericFragmentDialog.GenericFragmentDialogButton.NEUTRAL_BUTTON );
    }
}
