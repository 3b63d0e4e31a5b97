/*
 * Handles a check of the mode-1 radio button: it stores "1" under "mode_select", unchecks the
 * other mode button passed to the constructor, marks ModeFragment as ready, and enables both the
 * continue button and pager swiping.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sytetor.wordbreakerfull.R;

class ModeOneListener implements CompoundButton.OnCheckedChangeListener {
    final ModeFragment fragment;
    final RadioButton button;

    ModeOneListener(ModeFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putString("mode_select", "1").apply();
            // Clearing the paired button keeps the two mode choices exclusive.
            button.setChecked(false);
            fragment.ready = true;
            fragment.activity.findViewById(R.id.welcome_mode_continue).setEnabled(true);
            fragment.activity.pager.setPagingEnabled(true);
        }
    }
}
