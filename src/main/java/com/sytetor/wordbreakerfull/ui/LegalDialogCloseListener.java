package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class LegalDialogCloseListener implements View.OnClickListener {

	final LegalDialog dialog;

	LegalDialogCloseListener(LegalDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The clicked view is ignored, and every click calls dismiss on the dialog.
	 */
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
