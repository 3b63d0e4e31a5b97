/*
 * Handles a click on a card's decline button: selects decline, animates the card closed, records
 * the choice with the dialog, then opens the first undecided card.
 */
package app.consent.dialog;

import android.view.View;

class DeclineClickListener implements View.OnClickListener {
    final GdprConsentDialog owner;
    final ConsentCard card;

    DeclineClickListener(GdprConsentDialog owner, ConsentCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.selectDecline();
        card.expand();
        owner.onCardAccepted(card);
        owner.expandNextCard();
    }
}
