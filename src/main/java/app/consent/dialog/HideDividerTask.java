/*
 * Removes a card's divider without animation; DeferredCollapseTask posts it 200 ms after an
 * undecided card's buttons start to shrink.
 */
package app.consent.dialog;

class HideDividerTask implements Runnable {
    final ConsentCard card;

    HideDividerTask(ConsentCard card) {this.card = card;}

    @Override
    public void run() {
        CardAnimations.makeGone(card.divider);
    }
}
