/*
 * Shows the evolved JPEG warning as a dialog with its own layout and wires each control to a
 * helper listener: the download button to DownloadClickListener with the application's store type,
 * the legacy algorithm checkbox to LegacyAlgorithmListener on the default "wwf_legacy_algorithm"
 * preference, and the close button to CloseClickListener with the don't-show-again checkbox.
 * However the dialog closes, onDismiss passes it on to the optional listener.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.wordgame.StoreType;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;

public class JpegEvolvedWarningDialogFragment extends DialogFragment {
    public interface JpegEvolvedWarningDialogFragmentListener {
        void onWarningDismissed();
    }

    /**
     * Optional; when null, dismissal is not reported.
     */
    private JpegEvolvedWarningDialogFragmentListener listener;

    public static JpegEvolvedWarningDialogFragment newInstance() {
        JpegEvolvedWarningDialogFragment fragment = new JpegEvolvedWarningDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_jpeg_evolved_warning, container, false);

        // The application context must be a WordBreakerFullApplication, or this cast fails.
        StoreType storeType = ((WordBreakerFullApplication)getActivity().getApplicationContext()).getStoreType();
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final CheckBox cb = (CheckBox) view.findViewById(R.id.dont_show_again_cb);

        final Button downloadButton = (Button) view.findViewById(R.id.button_download);
        downloadButton.setOnClickListener(new DownloadClickListener(this, storeType));

        final CheckBox legacyAlgorithmCheckBox = (CheckBox) view.findViewById(R.id.use_legacy_algorithm_cb);
        // The saved value is applied before the change listener is attached, so restoring it while
        // building the view does not log an event, pop up the legacy warning or rewrite the
        // preference.
        legacyAlgorithmCheckBox.setChecked(sharedPref.getBoolean("wwf_legacy_algorithm", false));

        legacyAlgorithmCheckBox.setOnCheckedChangeListener(new LegacyAlgorithmListener(this, sharedPref));

        final Button closeButton = (Button) view.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new CloseClickListener(this, cb));

        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back press and outside touch may close it, and those closes also reach onDismiss.
        setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class finishes its own dismissal before the listener hears of it.
        super.onDismiss(dialog);

        if (this.listener != null) {
            this.listener.onWarningDismissed();
        }
    }

    public void setListener(JpegEvolvedWarningDialogFragmentListener listener) {
        this.listener = listener;
    }
}
