/*
 * Shows the JPEG warning as a dialog with its own layout: the yes button gets a YesClickListener
 * and the no button a JpegWarningOkListener, each given this fragment and the don't-show-again
 * checkbox. Any dismissal, including a cancel, is passed on to the optional listener from
 * onDismiss.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.sytetor.wordbreakerfull.R;

public class JpegWarningDialogFragment extends DialogFragment {
    public interface JpegWarningDialogFragmentListener {
        void onWarningDismissed();
    }
    /**
     * Optional; when null, dismissals are not reported.
     */
    private JpegWarningDialogFragmentListener listener;

    public static JpegWarningDialogFragment newInstance() {
        JpegWarningDialogFragment fragment = new JpegWarningDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_jpeg_warning, container, false);

        final CheckBox cb = (CheckBox) view.findViewById(R.id.dont_show_again_cb);

        final Button yesButton = (Button) view.findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new YesClickListener(this, cb));

        final Button noButton = (Button) view.findViewById(R.id.button_no);
        noButton.setOnClickListener(new JpegWarningOkListener(this, cb));

        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cancelling by back press or outside touch still ends in onDismiss, so the listener hears
        // of it too.
        setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (this.listener != null) {
            this.listener.onWarningDismissed();
        }
    }

    public void setListener(JpegWarningDialogFragmentListener listener) {
        this.listener = listener;
    }
}
