/*
 * Counterpart of ModeOneListener for the mode-0 radio button: on a check it stores "0", unchecks
 * the paired button passed in, marks ModeFragment as ready, and enables the continue button and
 * swiping.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sytetor.wordbreakerfull.R;

class ModeZeroListener implements CompoundButton.OnCheckedChangeListener {
    final ModeFragment fragment;
    final RadioButton button;

    ModeZeroListener(ModeFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // set preferences to zero
            if (isChecked) {
                PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putString("mode_select", "0").apply();
                // The paired button's listener receives isChecked false and does nothing, so the
                // two listeners cannot bounce off each other.
                button.setChecked(false);
                fragment.ready = true;
                fragment.activity.findViewById(R.id.welcome_mode_continue).setEnabled(true);
                fragment.activity.pager.setPagingEnabled(true);
            }
    }
}
