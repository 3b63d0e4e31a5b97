package com.sytetor.wordbreakerfull.ui;

import android.view.View;
import android.widget.CheckBox;

import com.sytetor.wordbreakerfull.PrefsHelper;

class JpegWarningOkListener implements View.OnClickListener {

	final JpegWarningDialogFragment fragment;
	final CheckBox checkBox;

	JpegWarningOkListener(final JpegWarningDialogFragment fragment, final CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(final View arg0) {
		// An unchecked box leaves the preference untouched. Either way, dismiss is called on the
		// fragment afterwards.
		if (checkBox.isChecked()) {
			PrefsHelper.setEvolvedJpegDialogShown(fragment.getActivity(), false);
		}
		fragment.dismiss();
	}

}
