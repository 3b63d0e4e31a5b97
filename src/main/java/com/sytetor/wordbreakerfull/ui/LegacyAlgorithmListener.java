/*
 * Keeps the "wwf_legacy_algorithm" preference in step with the checkbox in
 * JpegEvolvedWarningDialogFragment; turning the box on also logs an analytics event and shows a
 * warning built with GenericFragmentDialog.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.wordgame.AnalyticsHelper;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;

class LegacyAlgorithmListener implements CompoundButton.OnCheckedChangeListener {
    final JpegEvolvedWarningDialogFragment fragment;
    final SharedPreferences preferences;

    LegacyAlgorithmListener(JpegEvolvedWarningDialogFragment fragment, SharedPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AnalyticsHelper.trackEvent(fragment.getActivity(), "jpeg_enhanced_enabled_legacy_algorithm", "", "");

            GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getString(R.string.attention));

            // The warning uses the theme's errorDrawable icon, resolved against the fragment's
            // activity.
            int warningDrawable = GameUtils.resolveThemeAttribute(fragment.getActivity(), R.attr.errorDrawable);
            builder.setTitleImage(warningDrawable);
            builder.setMessage(fragment.getString(R.string.legacy_algoritm_warning_msg));
            builder.setDismissButton(fragment.getString(R.string.ok));

            GenericFragmentDialog dialog = builder.create();

            // Shown with the fragment's FragmentManager under the tag "legacy_warning_key"; its
            // only button is a dismiss button, so the host activity gets no button callback.
            dialog.show(fragment.getFragmentManager(), "legacy_warning_key");
        }

        // Runs on every change, so unchecking writes false; apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("wwf_legacy_algorithm", isChecked);
        editor.apply();
    }
}
