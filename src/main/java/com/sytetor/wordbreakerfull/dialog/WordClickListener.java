/*
 * Opens the definition dialog's word as a Wordnik word page in the browser, with the word
 * percent-encoded by Uri.encode so spaces or reserved characters stay inside one path segment.
 */
package com.sytetor.wordbreakerfull.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The underlined word opens its page on Wordnik in the browser.
 */
class WordClickListener implements View.OnClickListener {
	final DefinitionDialogFragment definition;

	WordClickListener(DefinitionDialogFragment definition) {
		this.definition = definition;
	}

	public void onClick(View view) {
		definition.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wordnik.com/words/" + Uri.encode(definition.word))));
	}
}
