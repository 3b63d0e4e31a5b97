package com.sytetor.wordbreakerfull.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final DefinitionDialogFragment definition;

	CloseClickListener(DefinitionDialogFragment definition) {
		// Stored so the click can be routed back to the fragment that owns the close button.
		this.definition = definition;
	}

	/**
	 * This goes through the fragment's dismiss(), which notifies the close listener before the base
	 * class runs.
	 */
	public void onClick(View view) {
		definition.dismiss();
	}
}
