/*
 * Marks focus on a card's title by changing only its typeface style: bold italic while the title
 * has focus, plain bold after it loses focus.
 */
package app.consent.dialog;

import android.graphics.Typeface;
import android.view.View;

class CardFocusListener implements View.OnFocusChangeListener {
    final ConsentCard card;

    CardFocusListener(ConsentCard card) {
        this.card = card;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            card.titleView.setTypeface(card.titleView.getTypeface(), Typeface.BOLD_ITALIC);
        } else {
            card.titleView.setTypeface(card.titleView.getTypeface(), Typeface.BOLD);
        }
    }
}
