/*
 * Shows a license error that can't be cancelled and is kept across activity recreation. The title
 * and message come from setTitle and setMessage, and the continue button starts labelled with a
 * count of 5. Each new view posts countdownRunnable, a LicenseCountdownTask holding this fragment,
 * one second later, and onDestroyView removes it. The button, its base label and the count are
 * package-private fields beside that task.
 */
package com.sytetor.wordbreakerfull.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;

public class LicenseErrorDialog extends DialogFragment {
    /**
     * Empty until the setters run; they are read only in onCreateView, so they must be set before
     * the view is built.
     */
    private String title = "";
    private String message = "";

    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment.
     */
    final Handler handler = new Handler();
    Button continueButton;
    String continueText;
    int countdown;
    Runnable countdownRunnable;

    public LicenseErrorDialog() {
        super();
        // Built once, so the instance removed in onDestroyView is the same one posted in
        // onCreateView.
        this.countdownRunnable = new LicenseCountdownTask(this);
    }

    public static LicenseErrorDialog newInstance() {
        LicenseErrorDialog fragment = new LicenseErrorDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.license_error_dialog, container, false);

        // Reset for every new view, so a recreated dialog starts again from 5.
        this.countdown = 5;

        final TextView lvlText = (TextView) view.findViewById(R.id.license_error_title_textview);
        final TextView text = (TextView) view.findViewById(R.id.license_error_textview);
        this.continueButton = (Button) view.findViewById(R.id.license_error_continue_button);
        final Button cancelButton = (Button) view.findViewById(R.id.license_error_cancel_button);

        lvlText.setText(title);

        text.setText(message);

        // No space is added: a continue_text of "Continue" gives "Continue(5)".
        String buttonText = getActivity().getString(R.string.continue_text) + String.format("(%d)", this.countdown);
        continueButton.setText(buttonText);

        continueButton.setOnClickListener(new LicenseErrorCloseListener(this));

        cancelButton.setOnClickListener(new LicenseErrorExitListener(this));

        this.handler.postDelayed(this.countdownRunnable, 1000);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back press and outside touch are ignored.
        setCancelable(false);
        setRetainInstance(true);

        this.continueText = getActivity().getString(R.string.continue_text);
    }

    @Override
    public void onDestroyView() {
        // Keeps the retained dialog through a recreate; the new view restarts the countdown.
        handler.removeCallbacks(countdownRunnable);
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
