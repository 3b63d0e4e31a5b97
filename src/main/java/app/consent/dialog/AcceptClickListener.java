/*
 * Handles a click on a card's accept button: selects accept, animates the card closed, records the
 * choice with the dialog, then opens the first undecided card.
 */
package app.consent.dialog;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final GdprConsentDialog owner;
    final ConsentCard card;

    AcceptClickListener(GdprConsentDialog owner, ConsentCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.selectAccept();
        card.expand();
        owner.onCardAccepted(card);
        owner.expandNextCard();
    }
}
