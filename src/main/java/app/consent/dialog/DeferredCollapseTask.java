/*
 * Runs after a card's explanation has shrunk away. For an undecided card, it clears focus from
 * both buttons and animates them away. It runs endAction when the decline animation ends and posts
 * delayedAction 200 ms later, the same length as the animation. For a decided card, whose buttons
 * stay, it runs endAction at once.
 */
package app.consent.dialog;

import android.os.Handler;

class DeferredCollapseTask implements Runnable {
    final ConsentCard card;
    final Runnable endAction;
    final Runnable delayedAction;

    DeferredCollapseTask(ConsentCard card, Runnable endAction, Runnable delayedAction) {
        this.card = card;
        this.endAction = endAction;
        this.delayedAction = delayedAction;
    }

    @Override
    public void run() {
        if (!card.decided) {
            card.acceptButton.clearFocus();
            card.declineButton.clearFocus();

            CardAnimations.hide(card.acceptButton, null);
            CardAnimations.hide(card.declineButton, endAction);

            new Handler().postDelayed(delayedAction, 200);
        } else {
            endAction.run();
        }
    }
}
