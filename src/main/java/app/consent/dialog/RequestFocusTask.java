/*
 * Runs once a card's buttons have grown in: if focus was requested, it asks the parent to bring
 * accept into focus and focuses it, then animates in any optional text.
 */
package app.consent.dialog;

class RequestFocusTask implements Runnable {
    final ExpandCardTask task;

    RequestFocusTask(ExpandCardTask task) {this.task = task;}

    @Override
    public void run() {
        if (task.focusAccept) {
            task.card.acceptButton.getParent().requestChildFocus(task.card.acceptButton, task.card.acceptButton);
            task.card.acceptButton.requestFocus();
        }
        if (!task.card.optionalText.isEmpty()) {
            CardAnimations.show(task.card.optionalView, null);
        }
    }
}
