/*
 * Presents a cancelable dialog offering server-side OCR, whose message switches to a "required"
 * text when created with the required flag. The flag travels through fragment arguments so it
 * survives re-creation. The OK button hands this fragment and the "don't show again" checkbox to
 * ServerOcrToggleListener.
 */
package com.sytetor.wordbreakerfull.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;

public class UseServerOCRDialog extends DialogFragment {

    /**
     * Read from arguments in onCreate, which runs before onCreateView uses it.
     */
    private boolean required;
    ServerOCRDialogClosedListener closedListener;

    /**
     * The flag goes into the arguments under "is_required_key". That key must match the one read
     * back in onCreate.
     */
    public static UseServerOCRDialog newInstance(boolean required) {
        UseServerOCRDialog frag = new UseServerOCRDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_required_key", required);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);

        // Reading from arguments rather than a constructor field restores the flag after the
        // system re-creates the fragment.
        required = getArguments().getBoolean("is_required_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_use_ocr, container, false);

        // When not required, the layout's default message text stays.
        if (required) {
            TextView requiredMessageView = (TextView)v.findViewById(R.id.use_ocr_message_tv);
            requiredMessageView.setText(R.string.use_server_ocr_message_required);
        }

        CheckBox doNotShowCB = (CheckBox) v.findViewById(R.id.i_dont_want_this_checkbox);

        Button okButton = (Button)v.findViewById(R.id.enable_server_ocr_ok_button);
        okButton.setOnClickListener(new ServerOcrToggleListener(this, doNotShowCB));

        return v;
    }

    /**
     * Stored in a package-visible field, so same-package classes such as the OK button's listener
     * can reach it; it stays null until setClosedListener is called.
     */
    public interface ServerOCRDialogClosedListener {
        void onClosed(boolean enabled);
    }

    public void setClosedListener(ServerOCRDialogClosedListener listener) {
        closedListener = listener;
    }
}
