/*
 * Dismisses the licence dialog when its OK button is clicked.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class EulaOkClickListener implements View.OnClickListener {

	final EulaDialog dialog;
	
	EulaOkClickListener(EulaDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {	
		dialog.dismiss();	
	}

}
