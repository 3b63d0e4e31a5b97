/*
 * Opens Wordnik's home page in a browser through an ACTION_VIEW intent started from the dialog
 * fragment it holds, whatever view was tapped.
 */
package com.sytetor.wordbreakerfull.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The Wordnik logo opens Wordnik's site in the browser.
 */
class WordnikClickListener implements View.OnClickListener {
	final DefinitionDialogFragment definition;

	WordnikClickListener(DefinitionDialogFragment definition) {
		this.definition = definition;
	}

	public void onClick(View view) {
		definition.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wordnik.com")));
	}
}
