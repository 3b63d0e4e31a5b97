/*
 * Handles clicks on a card's arrow icon and title by toggling the card between open and closed,
 * animating either way without moving focus.
 */
package app.consent.dialog;

import android.view.View;

/**
 * Click listener for the toggle button.
 */
class ToggleClickListener implements View.OnClickListener {
    final GdprConsentDialog owner;
    final ConsentCard card;

    ToggleClickListener(GdprConsentDialog owner, ConsentCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.toggle();
    }
}
