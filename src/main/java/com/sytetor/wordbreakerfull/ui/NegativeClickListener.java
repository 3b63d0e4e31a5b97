/*
 * Handles the negative button of a GenericDialog: it tells the caller's listener with
 * BUTTON_NEGATIVE, then dismisses.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

	final GenericDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	NegativeClickListener(GenericDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;		
	}
	
	@Override
	public void onClick(View v) {	
		if(listener != null)
			listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		
		// The dialog is dismissed even when no listener was given.
		dialog.dismiss();
	}

}
