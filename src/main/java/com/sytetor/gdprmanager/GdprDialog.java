package com.sytetor.gdprmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

public class GdprDialog extends DialogFragment {

    private Activity context;

    private int numCards = 0;
    private ConsentCard[] cards;

    private HashSet<String> cardsConsented;
    private boolean canBeDismissed = false;
    private ArrayList<ConsentCard> cardBuilder = new ArrayList<>();

    private Button buttonDone;

    DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (canBeDismissed) {
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }


    @SuppressLint({"ClickableViewAccessibility", "StringFormatInvalid"})
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        setRetainInstance(true);
        setCancelable(false);


        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cards = cardBuilder.toArray(new ConsentCard[cardBuilder.size()]);
        cardsConsented = new HashSet<>();

        final Dialog dialog = new Dialog(context, R.style.Dialog);
        String appName = getString(context.getApplicationInfo().labelRes);
        dialog.setTitle(getString(R.string.gdpr_consent_title, appName));
        dialog.setContentView(R.layout.gdpr_dialog);
        dialog.setCancelable(false);

        // for the title we have to do it like this
        // this allows the title text to do multi-line
        // doing this in the text field in the style is overridden and doesn't work
        TextView title = dialog.findViewById(android.R.id.title);
        if (title != null) {
            title.setSingleLine(false);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // fix the dialog's size
        setDialogSize(dialog);
        // in case the orientation changes, re-center the dialog
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        setDialogSize(dialog);
                    }
                });


        // setup the overview text
        TextView textViewGdprExplanation = dialog.findViewById(R.id.textViewGDPR_explanation);
        textViewGdprExplanation.setClickable(true);
        textViewGdprExplanation.setMovementMethod(LinkMovementMethod.getInstance());
        textViewGdprExplanation.setText(Html.fromHtml(context.getString(R.string.gdpr_consent_overview)));

        buttonDone = dialog.findViewById(R.id.buttonDone);

        if (numCards != 0) {
            buttonDone.setVisibility(View.GONE);
        }
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GdprManager.setHasNotSeenDialog(false);
                canBeDismissed = true;
                dialog.dismiss();
                GdprManager.runQueuedTasks();
            }
        });

        // grab a reference to the scrollview's inner linear layout
        LinearLayout scrollViewLinearLayout = dialog.findViewById(R.id.gdprScrollViewLinearLayout);
        for (final ConsentCard card : cards) {
            CardView cardView = new CardView(context);

            cardView.setCardBackgroundColor(getResources().getColor(R.color.off_white));
            cardView.setCardElevation(9);

            cardView.setUseCompatPadding(true);

            // Setup the actual containing linear layout
            layoutInflater.inflate(R.layout.gdpr_consent_card, cardView);
            card.initCard(cardView);

            // buttons
            View.OnClickListener toggleVisibilityListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.toggleCollapsedState();
                }
            };
            card.collapseButton.setOnClickListener(toggleVisibilityListener);
            card.textViewTitle.setOnClickListener(toggleVisibilityListener);

            card.buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.accept();
                    card.animateCollapse();
                    markCardAsDone(card);
                    moveToNextCard();
                }
            });
            card.buttonDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.decline();
                    card.animateCollapse();
                    markCardAsDone(card);
                    moveToNextCard();
                }
            });

            scrollViewLinearLayout.addView(cardView);
        }
        Space space = new Space(context);
        space.setMinimumWidth(10);
        space.setMinimumHeight(10);
        scrollViewLinearLayout.addView(space);


        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }

        return dialog;
    }

    private boolean[] safe(boolean[] array) {
        if (array == null) {
            // a missing array is treated as all false
            return new boolean[numCards];
        }
        return array;
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        boolean[] isCollapsed = safe(savedInstanceState.getBooleanArray("collapsed"));
        boolean[] accept = safe(savedInstanceState.getBooleanArray("accepted"));
        boolean[] decline = safe(savedInstanceState.getBooleanArray("declined"));

        for (int i = 0; i < numCards; i++) {
            if (accept[i]) {
                cards[i].accept();
                markCardAsDone(cards[i]);
                cards[i].userIsDoneWithCard = true;
            } else if (decline[i]) {
                cards[i].decline();
                markCardAsDone(cards[i]);
                cards[i].userIsDoneWithCard = true;
            }

            if (isCollapsed[i]) {
                cards[i].expand();
                cards[i].collapse();
            } else {
                cards[i].expand();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        boolean[] isCollapsed = new boolean[numCards];
        boolean[] accept = new boolean[numCards];
        boolean[] decline = new boolean[numCards];

        for (int i = 0; i < numCards; i++) {
            isCollapsed[i] = cards[i].isCollapsed;
            accept[i] = cards[i].buttonAccept.isSelected();
            decline[i] = cards[i].buttonDecline.isSelected();
        }

        outState.putBooleanArray("collapsed", isCollapsed);
        outState.putBooleanArray("accepted", accept);
        outState.putBooleanArray("declined", decline);

        super.onSaveInstanceState(outState);
    }


    // sets the size of this dialog to be canonical
    // if the rotation doesn't change the size, don't fiddle, just set it
    private void setDialogSize(Dialog dialog) {
        final Window window = dialog.getWindow();

        final int curWidth = context.getWindow().getDecorView().getWidth();
        final int curHeight = context.getWindow().getDecorView().getHeight();

        int maxWidth, maxHeight;
        if (curWidth > curHeight) {
            maxWidth = Utilities.dpToPx(800);
            maxHeight = Utilities.dpToPx(600);
        } else {
            maxWidth = Utilities.dpToPx(600);
            maxHeight = Utilities.dpToPx(800);
        }

        int width = (curWidth <= maxWidth) ? ViewGroup.LayoutParams.MATCH_PARENT : maxWidth;
        int height = (curHeight <= maxHeight) ? ViewGroup.LayoutParams.MATCH_PARENT : maxHeight - getNavBarHeight();

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    public int getNavBarHeight() {
        // without an attached activity there is no nav bar to measure
        Activity activity = getActivity();
        if (activity == null) return 0;

        Resources resources = getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    private void markCardAsDone(ConsentCard card) {
        cardsConsented.add(card.key);
        GdprManager.setConsentGiven(card.key, card.buttonAccept.isSelected());
        if (cardsConsented.size() == numCards) {
            buttonDone.setVisibility(View.VISIBLE);
            buttonDone.setSelected(true);
            buttonDone.requestFocus();
        }
        // and turn their card green
        card.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.very_light_green));
        card.userIsDoneWithCard = true;
    }

    private void moveToNextCard() {
        // find the next un-finished card, and expand it
        for (int i = 0; i < numCards; i++) {
            if (!cards[i].userIsDoneWithCard) {
                cards[i].animateExpand(true);
                break;
            }
        }
    }

    public GdprDialog addCard(String[] values) {
        if (values.length != 4) {
            throw new ArrayIndexOutOfBoundsException("Card length must be 4");
        }
        String title = values[0];
        String explanation = values[1];
        String optional = values[2];
        String key = values[3];
        ConsentCard card;
        cardBuilder.add(card = new ConsentCard(title, explanation, optional, key,
                cardBuilder.size() == 0));
        numCards++;
        return this;
    }
}
