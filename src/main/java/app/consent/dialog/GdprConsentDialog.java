/*
 * Builds a non-cancelable consent dialog from cards that are added before it is shown. addCard
 * fills cardList and cardCount; onCreateDialog copies the list into cards, inflates one CardView
 * per card, wires its listeners and restores any saved choices. Each accept or decline goes
 * through onCardAccepted, which stores the key in decidedKeys and the choice in GdprManager, and
 * shows the done button once every card is decided. expandNextCard then opens the first card still
 * undecided. onDismiss passes a dismissal on only after the done button has set dismissed.
 */
package app.consent.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Dialog to gather consent data.
 *
 * <p>Usage:
 *
 * <p><ul>
 * <li>{@link #setPolicyUrl(String)} -- sets the link to the consent policy.</li>
 * <li>{@link #addCard(String[])} -- Creates a consent option containing [ (string) Title,
 *  (string) Explanation,  (string) Implications, (string) Key].</li>
 *  <li>{@link #addCard(String[])} returns the Dialog, so usage can be chained.
 *</ul></p>
 *
 * <p>This dialog saves in progress state in its instance state.
 *
 */

public class GdprConsentDialog extends DialogFragment {
    /**
     * Formatted into the overview text when the dialog is created, so it must be set before the
     * dialog is shown.
     */
    private String policyUrl;

    private Button doneButton;
    private Activity activity;

    private ArrayList<ConsentCard> cardList;
    private HashSet<String> decidedKeys;

    // The array is built from the list when the dialog is created.
    private ConsentCard[] cards;
    /**
     * Counts the cards added with addCard. Arrays for saved state are sized by it, and it is
     * compared with decidedKeys to decide when the done button appears.
     */
    private int cardCount;

    // Set by the done button; dismissals only go through once it is set.
    boolean dismissed;

    // User defined dismiss listener.
    DialogInterface.OnDismissListener dismissListener;

    public GdprConsentDialog() {
        cardCount = 0;
        dismissed = false;
        cardList = new ArrayList<>();
    }

    /**
     * Scans the cards in the order they were added and animates open the first undecided one, with
     * focus on its accept button; if every card is decided, nothing happens. For example, with
     * cards 0 and 2 decided, card 1 opens. The click listeners call onCardAccepted first, so the
     * card just decided is already skipped.
     */
    final void expandNextCard() {
        for (int index = 0; index < cardCount; index++) {
            if (!cards[index].decided) {
                cards[index].finishCollapse(true);
                return;
            }
        }
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = a;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "StringFormatInvalid"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance, and with it cardList and cardCount, when the activity is
        // recreated.
        setRetainInstance(true);

        // Together with the dialog's own setCancelable(false), this stops back presses and outside
        // taps from closing it, leaving the done button as the way out.
        setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Cards added after this point are not in the array; all cards must be added before the
        // dialog is created.
        cards = cardList.toArray(new ConsentCard[cardList.size()]);

        // Rebuilt empty on each creation; restoreState refills it through onCardAccepted. Keys
        // count once each, so cards that share a key count as one decision.
        decidedKeys = new HashSet<>();


        Dialog dialog = new Dialog(activity, StyleIds.Dialog);
        int id = activity.getApplicationInfo().labelRes;
        String appName = getString(id);
        dialog.setTitle(getString(StringIds.gdpr_consent_title, appName));

        dialog.setContentView(LayoutIds.gdpr_dialog);

        dialog.setCancelable(false);

        // The platform title view may not exist in this dialog's layout, so it is only restyled
        // when found.
        TextView titleView = dialog.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setTextColor(Color.BLACK);
        }

        sizeDialog(dialog);

        // Re-sizes the dialog after every layout pass of the activity's window, for example after
        // a rotation changes the screen size.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this, dialog));

        TextView explanationView = dialog.findViewById(ViewIds.textViewGDPR_explanation);

        explanationView.setClickable(true);
        explanationView.setMovementMethod(LinkMovementMethod.getInstance());
        // The policy URL is formatted into the HTML string, and the link movement method makes its
        // links respond to taps.
        explanationView.setText(Html.fromHtml(activity.getString(StringIds.gdpr_consent_overview,
                policyUrl)));

        doneButton = dialog.findViewById(ViewIds.buttonDone);
        // With no cards, the done button stays visible, so the dialog can be closed at once.
        if (cardCount != 0) {
            doneButton.setVisibility(View.GONE);
        }
        doneButton.setOnClickListener(
                new DoneClickListener(this, dialog));

        LinearLayout scrollLayout = dialog.findViewById(ViewIds.gdprScrollViewLinearLayout);

        // Each card gets its own CardView; the arrow icon and the title share one toggle listener.
        for (ConsentCard card : cards) {
            CardView view = new CardView(activity);
            view.setCardBackgroundColor(getResources().getColor(ColorIds.off_white));
            view.setCardElevation(9f);
            view.setUseCompatPadding(true);
            inflater.inflate(LayoutIds.gdpr_consent_card, view);

            card.bindViews(view);

            ToggleClickListener toggle = new ToggleClickListener(this, card);
            card.expandIcon.setOnClickListener(toggle);
            card.titleView.setOnClickListener(toggle);
            card.acceptButton.setOnClickListener(
                    new AcceptClickListener(this, card));
            card.declineButton.setOnClickListener(
                    new DeclineClickListener(this, card));

            scrollLayout.addView(view);
        }

        Space bottomSpace = new Space(activity);
        bottomSpace.setMinimumWidth(10);
        bottomSpace.setMinimumHeight(10);
        scrollLayout.addView(bottomSpace);

        // Restored only after every card's views are bound, because restoreState selects buttons
        // and may show the done button.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any dismissal before the done button is pressed is swallowed: neither the fragment nor
        // the user listener sees it.
        if (dismissed) {
            super.onDismiss(dialogInterface);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Three parallel arrays are indexed like cards; both selection flags are saved, so the
        // state with neither button selected can be restored.
        boolean[] collapsed = new boolean[cardCount];
        boolean[] accepted = new boolean[cardCount];
        boolean[] declined = new boolean[cardCount];
        for (int index = 0; index < cardCount; index++) {
            collapsed[index] = cards[index].collapsed;
            accepted[index] = cards[index].acceptButton.isSelected();
            declined[index] = cards[index].declineButton.isSelected();
        }
        outState.putBooleanArray("collapsed", collapsed);
        outState.putBooleanArray("accepted", accepted);
        outState.putBooleanArray("declined", declined);
        super.onSaveInstanceState(outState);
    }

    public void setPolicyUrl(String inputUrl) {
        policyUrl = inputUrl;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * A missing array becomes all false, so with no saved state each card is restored open and
     * undecided.
     */
    private boolean[] defaultedArray(boolean[] input) {
        return input == null ? new boolean[cardCount] : input;
    }

    private void restoreState(Bundle savedInstanceState) {
        boolean[] collapsed = defaultedArray(savedInstanceState.getBooleanArray("collapsed"));
        boolean[] accepted = defaultedArray(savedInstanceState.getBooleanArray("accepted"));
        boolean[] declined = defaultedArray(savedInstanceState.getBooleanArray("declined"));
        for (int index = 0; index < cardCount; index++) {
            // Accept is checked before decline, so accept wins if both flags are set.
            // onCardAccepted writes the choice to GdprManager again and counts the key toward the
            // done button.
            if (accepted[index]) {
                cards[index].selectAccept();
                onCardAccepted(cards[index]);
                cards[index].decided = true;
            } else if (declined[index]) {
                cards[index].selectDecline();
                onCardAccepted(cards[index]);
                cards[index].decided = true;
            }

            // Saved closed cards are opened and then closed, so they end with the same view state
            // as at first bind.
            if (collapsed[index]) {
                cards[index].hideControls();
                cards[index].collapse();
            } else {
                cards[index].hideControls();
            }
        }
    }

    /**
     * Caps the dialog at 600 by 800 dp in portrait or 800 by 600 dp in landscape, and fills the
     * screen along any side within the cap. For example, a 1600 by 2560 px portrait screen at
     * density 2 gives limits of 1200 and 1600 px, so the window is 1200 wide and 1600 minus the
     * navigation bar high. Before the decor view is laid out, both sizes are 0 and the dialog uses
     * MATCH_PARENT both ways.
     */
    void sizeDialog(Dialog dialog) {
        Window window = dialog.getWindow();

        final int screenWidth = activity.getWindow().getDecorView().getWidth();
        final int screenHeight = activity.getWindow().getDecorView().getHeight();

        final int limitX;
        final int limitY;
        if (screenWidth > screenHeight) {
            // landscape
            limitX = CardAnimations.dpToPx(800);
            limitY = CardAnimations.dpToPx(600);
        } else {
            // portrait
            limitX = CardAnimations.dpToPx(600);
            limitY = CardAnimations.dpToPx(800);
        }

        window.setLayout(
                screenWidth <= limitX ? WindowManager.LayoutParams.MATCH_PARENT : limitX,
                screenHeight > limitY ? (limitY - getNavigationBarHeight())
                        : WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Get the height of the navigation bar.
     *
     * @return The height of the navigation bar, or 0 if it is unknown.
     */
    public int getNavigationBarHeight() {
        // getResources needs the fragment to be attached to an activity, so a detached fragment
        // reports 0.
        if (getActivity() == null) return 0;
        final Resources resources = getResources();
        int result = 0;
        // Looks up the platform dimension by name; an identifier of 0 means it does not exist and
        // the height stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Called for both accept and decline. The permission stored is whether accept is selected, so
     * the caller must set the selection first. Deciding the same card again overwrites the stored
     * choice without growing decidedKeys, and the card turns light green either way.
     */
    void onCardAccepted(ConsentCard card) {
        decidedKeys.add(card.key);

        GdprManager.setPermitted(card.key, card.acceptButton.isSelected());

        if (decidedKeys.size() == cardCount) {
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setSelected(true);
            doneButton.requestFocus();
        }
        card.cardView.setCardBackgroundColor(
                activity.getResources().getColor(ColorIds.very_light_green));
        card.decided = true;
    }

    /**
     * Add a card to the dialog.
     *
     * @param inputArray the four fields of the card: [Title, Description, Detail, configKey]
     * @return a chainable reference to the dialog.
     */
    public GdprConsentDialog addCard(String[] inputArray) {
        // Exactly four fields are required; any other length throws before the card is created.
        if (inputArray.length != 4) {
            throw new ArrayIndexOutOfBoundsException("Card length must be 4");
        }
        String title = inputArray[0];
        String description = inputArray[1];
        String detail = inputArray[2];
        String configKey = inputArray[3];
        // Only the first card added starts open.
        ConsentCard newCard = new ConsentCard(title, description, detail, configKey,
                cardList.size() == 0);
        cardList.add(newCard);
        ++cardCount;

        return this;
    }
}
