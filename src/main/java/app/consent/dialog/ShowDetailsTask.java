/*
 * Used while a card closes: animates the optional text in only after a decline with non-empty
 * text, and otherwise animates it away.
 */
package app.consent.dialog;

class ShowDetailsTask implements Runnable {
    final ConsentCard card;

    ShowDetailsTask(ConsentCard card) {this.card = card;}

    @Override
    public void run() {
        if (card.declineButton.isSelected() && !card.optionalText.isEmpty()) {
            CardAnimations.show(card.optionalView, null);
        } else {
            CardAnimations.hide(card.optionalView, null);
        }
    }
}
