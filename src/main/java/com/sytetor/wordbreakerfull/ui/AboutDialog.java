/*
 * Builds the about dialog from its layout: shows the app's version name, hides the reset button
 * unless developer mode is on, and hands each clickable view a listener that receives this dialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.wordgame.PreferencesHelper;

import com.sytetor.wordbreakerfull.R;

public class AboutDialog extends DialogFragment {

    // Taps on the version text left before developer mode unlocks.
    int clickCount = 6;

    public static AboutDialog newInstance() {
        return new AboutDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_about, container, false);

        TextView versionView = (TextView) view.findViewById(R.id.tv_about_version);
        // The version name comes from the package manager's entry for this app; if that lookup
        // fails, the same format string is filled with "?.?.?" instead.
        try {
            versionView.setText(getString(R.string.about_version, getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText(getString(R.string.about_version, "?.?.?"));
        }

        Button resetButton = (Button) view.findViewById(R.id.btn_about_reset);
        // The reset listener is attached even while the button is hidden, so making the button
        // visible is all it takes for it to work.
        resetButton.setOnClickListener(new ResetDialogClickListener(this));
        if (!PreferencesHelper.isDeveloperMode(getContext()))
            resetButton.setVisibility(View.GONE);
        // The version text's listener is given the reset button so it can act on that button once
        // developer mode is unlocked.
        versionView.setOnClickListener(new DeveloperUnlockListener(this, resetButton));

        view.findViewById(R.id.tv_about_legal).setOnClickListener(new LegalLinkClickListener(this));
        view.findViewById(R.id.tv_about_privacy).setOnClickListener(new PrivacyLinkClickListener(this));
        view.findViewById(R.id.iv_about_close).setOnClickListener(new AboutDialogCloseListener(this));
        view.findViewById(R.id.btn_about_ok).setOnClickListener(new AboutDialogDismissListener(this));

        return view;
    }
}
