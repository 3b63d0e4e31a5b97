/*
 * Holds the texts and views of one consent option and switches it between an open state and a
 * closed state. When open, the explanation, buttons and divider show with an up arrow; when
 * closed, a down arrow shows. hideControls and collapse apply these states at once, while
 * finishCollapse and expand animate the opening and the closing and hand later steps to task
 * runnables. The collapsed flag tracks the state being moved to, and decided records that the user
 * chose; a decided card keeps its accept and decline buttons visible when closed. bindViews must
 * run first, since every view field is null until then.
 */
package app.consent.dialog;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Represents a Card in the Dialog.
 */

class ConsentCard {
    private static final int ARROW_UP = ResourceIds.baseline_arrow_drop_up_black_24;
    private static final int ARROW_DOWN = ResourceIds.baseline_arrow_drop_down_black_24;
    private final String titleText;
    private final String explanationText;

    /**
     * Shown under the card only when it is non-empty; an empty string keeps its view gone in every
     * state.
     */
    final String optionalText;
    final String key;
    CardView cardView;
    TextView titleView;
    private TextView explanationView;
    TextView optionalView;
    Button acceptButton;
    Button declineButton;
    ImageView expandIcon;
    View divider;
    /**
     * True means the card is closed or is animating toward closed; toggle reads it to pick the
     * direction.
     */
    boolean collapsed = true;
    /**
     * Cleared by the first bindViews, so it affects only that call.
     */
    private boolean initiallyExpanded;
    boolean decided;

    ConsentCard(String title, String explanation, String optional, String key, boolean expanded) {
        titleText = title;
        explanationText = explanation;
        optionalText = optional;
        this.key = key;
        initiallyExpanded = expanded;
        decided = false;
    }

    private void bindText() {
        titleView.setText(titleText);
        explanationView.setText(explanationText);
        optionalView.setText(optionalText);
        if (optionalText.isEmpty()) {
            CardAnimations.makeGone(optionalView);
        } else {
            CardAnimations.makeVisible(optionalView);
        }
    }

    /**
     * Focus is cleared so that the selected button does not keep the focus highlight after the
     * click.
     */
    void selectDecline() {
        declineButton.setSelected(true);
        acceptButton.setSelected(false);
        declineButton.clearFocus();
    }

    /**
     * Opens the card without animation and marks it as not collapsed. makeVisible also resets any
     * height left at 0 by an earlier hide back to WRAP_CONTENT.
     */
    void hideControls() {
        collapsed = false;
        CardAnimations.makeVisible(explanationView);
        if (!optionalText.isEmpty()) {
            CardAnimations.makeVisible(optionalView);
        }
        CardAnimations.makeVisible(acceptButton);
        CardAnimations.makeVisible(declineButton);
        CardAnimations.makeVisible(divider);
        setIcon(ARROW_UP);
    }

    /**
     * When collapsed is set, the card animates open without moving focus; otherwise it animates
     * closed.
     */
    void toggle() {
        if (collapsed) {
            finishCollapse(false);
        } else {
            expand();
        }
    }

    void bindViews(CardView cardView) {
        this.cardView = cardView;
        titleView = cardView.findViewById(ViewIds.textViewCardTitle);
        explanationView = cardView.findViewById(ViewIds.textViewCardExplanation);
        optionalView = cardView.findViewById(ViewIds.textViewCardOptional);
        acceptButton = cardView.findViewById(ViewIds.buttonAcceptCard);
        declineButton = cardView.findViewById(ViewIds.buttonDeclineCard);
        expandIcon = cardView.findViewById(ViewIds.imageButtonCollapseCardView);
        divider = cardView.findViewById(ViewIds.divider);

        titleView.setOnFocusChangeListener(new CardFocusListener(this));

        bindText();
        // The first card added opens with focus on its accept button. Every other card is first
        // opened with hideControls and then closed with collapse, so its views get reset heights
        // before the closed-state views are removed.
        if (initiallyExpanded) {
            acceptButton.getParent().requestChildFocus(acceptButton, acceptButton);
            acceptButton.requestFocus();
            initiallyExpanded = false;
            hideControls();
        } else {
            hideControls();
            collapse();
        }
    }

    /**
     * Animates the card closed. The explanation shrinks first; then DeferredCollapseTask removes
     * the buttons of an undecided card and runs ShowDetailsTask, and HideDividerTask removes the
     * divider. collapsed is set before the animation starts, so a toggle made during it animates
     * the card open again.
     */
    void expand() {
        collapsed = true;

        HideDividerTask hideDividerTask = new HideDividerTask(this);
        ShowDetailsTask showDetailsTask = new ShowDetailsTask(this);

        CardAnimations.hide(explanationView, new DeferredCollapseTask(this, showDetailsTask, hideDividerTask));

        setIcon(ARROW_DOWN);
    }

    /**
     * Closes the card at once. The buttons and divider stay visible if a choice was already made.
     */
    void collapse() {
        collapsed = true;
        CardAnimations.makeGone(explanationView);
        if (!decided) {
            CardAnimations.makeGone(acceptButton);
            CardAnimations.makeGone(declineButton);
            CardAnimations.makeGone(divider);
        }
        // When closed, the optional text shows only after a decline and only if it has text; for
        // example, an accepted card always hides it.
        if (declineButton.isSelected() && !optionalText.isEmpty()) {
            CardAnimations.makeVisible(optionalView);
        } else {
            CardAnimations.makeGone(optionalView);
        }

        setIcon(ARROW_DOWN);
    }

    private void setIcon(int resource) {
        expandIcon.setImageResource(resource);
    }

    /**
     * Animates the card open: the divider appears at once and the explanation grows in.
     * ExpandCardTask then shows the buttons and, when sendFocus is true, moves focus to accept.
     */
    void finishCollapse(boolean sendFocus) {
        collapsed = false;
        CardAnimations.makeVisible(divider);
        CardAnimations.show(explanationView, new ExpandCardTask(this, sendFocus));

        setIcon(ARROW_UP);
    }

    void selectAccept() {
        acceptButton.setSelected(true);
        declineButton.setSelected(false);
        acceptButton.clearFocus();
    }
}
