package com.sytetor.wordbreakerfull.ui;

import android.view.View;
import android.widget.CheckBox;

import com.sytetor.wordbreakerfull.PrefsHelper;

/**
 * Close button for the evolved JPEG warning. It saves the don't-show-again choice, then calls
 * dismiss().
 */
class CloseClickListener implements View.OnClickListener {
    final JpegEvolvedWarningDialogFragment fragment;
    final CheckBox checkBox;

    CloseClickListener(JpegEvolvedWarningDialogFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Checked stores false; unchecked leaves the stored value as it was.
        if (this.checkBox.isChecked()) {
            PrefsHelper.setEvolvedJpegDialogShown(fragment.getActivity(), false);
        }

        fragment.dismiss();
    }
}
