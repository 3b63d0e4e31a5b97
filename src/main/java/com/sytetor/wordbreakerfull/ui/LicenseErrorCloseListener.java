package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class LicenseErrorCloseListener implements View.OnClickListener {

	final LicenseErrorDialog dialog;

	LicenseErrorCloseListener(LicenseErrorDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Any click on the view dismisses the dialog.
	 */
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
