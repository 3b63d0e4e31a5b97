/*
 * Runs after a card's explanation has grown in: animates both buttons into view, and once decline
 * finishes, RequestFocusTask reads focusAccept to decide whether accept gets focus.
 */
package app.consent.dialog;

class ExpandCardTask implements Runnable {
    final ConsentCard card;
    final boolean focusAccept;

    ExpandCardTask(ConsentCard card, boolean focusAccept) {
        this.card = card;
        this.focusAccept = focusAccept;
    }

    @Override
    public void run() {
        CardAnimations.show(card.acceptButton, null);
        CardAnimations.show(card.declineButton, new RequestFocusTask(this));
    }
}
