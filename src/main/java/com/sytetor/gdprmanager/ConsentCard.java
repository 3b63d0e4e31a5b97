package com.sytetor.gdprmanager;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/*package-private*/ class ConsentCard {

    /*package-private*/ final String key;
    private boolean isFirstCard;
    /*package-private*/ CardView cardView;
    TextView textViewTitle;
    Button buttonAccept;
    Button buttonDecline;
    ImageView collapseButton;
    boolean isCollapsed = true;
    boolean userIsDoneWithCard;
    private final String titleText, explanation, optional;
    private View divider;
    private TextView textViewExplanation;
    private TextView textViewOptional;

    private final static int EXPANDED = R.drawable.baseline_arrow_drop_up_black_24;
    private final static int COLLAPSED = R.drawable.baseline_arrow_drop_down_black_24;


    ConsentCard(String titleText, String explanation, String optional, String key, boolean isFirstCard) {
        this.titleText = titleText;
        this.explanation = explanation;
        this.optional = optional;
        this.key = key;
        this.isFirstCard = isFirstCard;
        this.userIsDoneWithCard = false;
    }

    void initCard(final CardView cardView) {
        this.cardView = cardView;
        textViewTitle = cardView.findViewById(R.id.textViewCardTitle);
        textViewExplanation = cardView.findViewById(R.id.textViewCardExplanation);
        textViewOptional = cardView.findViewById(R.id.textViewCardOptional);
        buttonAccept = cardView.findViewById(R.id.buttonAcceptCard);
        buttonDecline = cardView.findViewById(R.id.buttonDeclineCard);
        collapseButton = cardView.findViewById(R.id.imageButtonCollapseCardView);
        divider = cardView.findViewById(R.id.divider);

        textViewTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // the Typeface.BOLD_ITALIC here is irrelevant
                    // we just want to make sure there is a difference in typeface for the focused field
                    textViewTitle.setTypeface(textViewTitle.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    textViewTitle.setTypeface(textViewTitle.getTypeface(), Typeface.BOLD);
                }
            }
        });

        setTextFields();
        if (isFirstCard) {
            buttonAccept.getParent().requestChildFocus(buttonAccept, buttonAccept);
            buttonAccept.requestFocus();
            isFirstCard = false;

            // only start expanded if it should be focused
            expand();
        } else {
            expand();
            collapse();
        }
    }

    private void setTextFields() {
        textViewTitle.setText(titleText);
        textViewExplanation.setText(explanation);
        textViewOptional.setText(optional);
        if (optional.isEmpty()) {
            Utilities.makeGone(textViewOptional);
        } else {
            Utilities.makeVisible(textViewOptional);
        }
    }

    private void setCollapseButtonState(int resId) {
        collapseButton.setImageResource(resId);
    }

    void toggleCollapsedState() {
        if (isCollapsed) {
            animateExpand(false);
        } else {
            animateCollapse();
        }
    }

    void collapse() {
        isCollapsed = true;
        Utilities.makeGone(textViewExplanation);
        if (!userIsDoneWithCard) {
            Utilities.makeGone(buttonAccept);
            Utilities.makeGone(buttonDecline);
            Utilities.makeGone(divider);
        }
        if (buttonDecline.isSelected() && !optional.isEmpty()) {
            Utilities.makeVisible(textViewOptional);
        } else {
            Utilities.makeGone(textViewOptional);
        }
        setCollapseButtonState(COLLAPSED);
    }

    void expand() {
        isCollapsed = false;
        Utilities.makeVisible(textViewExplanation);
        if (!optional.isEmpty()) Utilities.makeVisible(textViewOptional);
        Utilities.makeVisible(buttonAccept);
        Utilities.makeVisible(buttonDecline);
        Utilities.makeVisible(divider);
        setCollapseButtonState(EXPANDED);
    }

    void animateCollapse() {
        isCollapsed = true;

        final Runnable hideDivider = new Runnable() {
            @Override
            public void run() {
                Utilities.makeGone(divider);
            }
        };
        final Runnable hideOptional = new Runnable() {
            @Override
            public void run() {
                if (buttonDecline.isSelected() && !optional.isEmpty()) {
                    Utilities.animateVisible(textViewOptional, null);
                } else {
                    Utilities.animateGone(textViewOptional, null);
                }
            }
        };

        Utilities.animateGone(textViewExplanation, new Runnable() {
            @Override
            public void run() {
                if (!userIsDoneWithCard) {
                    // if we are still dealing with this card, we need the lower set of elements
                    buttonAccept.clearFocus();
                    buttonDecline.clearFocus();
                    Utilities.animateGone(buttonAccept, null);
                    Utilities.animateGone(buttonDecline, hideOptional);
                    new Handler().postDelayed(hideDivider, 200);
                } else {
                    hideOptional.run();
                }
            }
        });
        setCollapseButtonState(COLLAPSED);
    }

    void animateExpand(final boolean requestFocus) {
        isCollapsed = false;
        Utilities.makeVisible(divider);

        Utilities.animateVisible(textViewExplanation, new Runnable() {
            @Override
            public void run() {
                Utilities.animateVisible(buttonAccept, null);
                Utilities.animateVisible(buttonDecline, new Runnable() {
                    @Override
                    public void run() {
                        if (requestFocus) {
                            // only ask for focus if asked to (due to the OS scrolling everything when we ask for focus)
                            buttonAccept.getParent().requestChildFocus(buttonAccept, buttonAccept);
                            buttonAccept.requestFocus();
                        }

                        if (!optional.isEmpty()) Utilities.animateVisible(textViewOptional, null);
                    }
                });
            }
        });
        setCollapseButtonState(EXPANDED);
    }

    void accept() {
        buttonAccept.setSelected(true);
        buttonDecline.setSelected(false);
        buttonAccept.clearFocus();
    }

    void decline() {
        buttonDecline.setSelected(true);
        buttonAccept.setSelected(false);
        buttonDecline.clearFocus();
    }

}
