/*
 * A clickable span over a cross-referenced word in a definition; clicking it runs a new lookup of
 * that word in the same dialog.
 */
package com.sytetor.wordbreakerfull.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

class WordLinkSpan extends ClickableSpan {
	final DefinitionDialogFragment definition;

	final String word;

	WordLinkSpan(DefinitionDialogFragment definition, String word) {
		this.definition = definition;
		this.word = word;
	}

	@Override
	public void onClick(View widget) {
		definition.fetchDefinition(word);
	}
}
