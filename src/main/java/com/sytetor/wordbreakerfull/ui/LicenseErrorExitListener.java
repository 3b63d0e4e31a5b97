/*
 * Quits the whole process with status zero on any click; the dialog reference is stored but
 * unused.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;

class LicenseErrorExitListener implements View.OnClickListener {

	final LicenseErrorDialog dialog;

	LicenseErrorExitListener(LicenseErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		System.exit(0);
	}

}
