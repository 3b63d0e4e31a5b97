/*
 * Shows the app's legal notices in a dialog: the text comes from the raw resource legal, read in
 * full while the view is built, next to a privacy link handled by PrivacyLinkClickListener and an
 * OK button handled by LegalDialogCloseListener. Creating the fragment records a screen view with
 * AnalyticsHelper.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.wordgame.AnalyticsHelper;

import com.sytetor.wordbreakerfull.R;

public class LegalDialog extends DialogFragment {
    /**
     * Reads line by line and appends '\n' after each line, so line endings become '\n' and the
     * text ends with one: a resource holding "A\r\nB" gives "A\nB\n". On an IOException, the error
     * text is appended after whatever was already read.
     */
    private String readLegalText(Context context) {
        InputStream eulaStream = context.getResources().openRawResource(R.raw.legal);
        InputStreamReader inputReader = new InputStreamReader(eulaStream);
        BufferedReader buffReader = new BufferedReader(inputReader);
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = buffReader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            text.append("Error reading EULA File");
        }

        return text.toString();
    }

    public static LegalDialog newInstance() {
        LegalDialog fragment = new LegalDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_legal, container, false);

        TextView privacyTextView = (TextView) view.findViewById(R.id.tv_privacy_link);
        // Painted in the default link colour so the plain TextView looks like a link. Clicks go to
        // PrivacyLinkClickListener.
        privacyTextView.setTextColor(privacyTextView.getLinkTextColors().getDefaultColor());
        privacyTextView.setOnClickListener(new PrivacyLinkClickListener(this));

        final TextView legalView = (TextView) view.findViewById(R.id.tv_legal_notices);
        // The file is read on the calling thread each time the view is built, using the activity
        // as context.
        legalView.setText(readLegalText(getActivity()));

        final Button button = (Button) view.findViewById(R.id.btn_ok);
        button.setOnClickListener(new LegalDialogCloseListener(this));
        // Gives the OK button focus, so a keyboard or D-pad can close the dialog at once.
        button.requestFocus();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Class.toString() adds a "class " prefix, so the screen name is "class
        // com.sytetor.wordbreakerfull.ui.LegalDialog".
        AnalyticsHelper.trackScreen(getActivity(), LegalDialog.class.toString());
    }
}
