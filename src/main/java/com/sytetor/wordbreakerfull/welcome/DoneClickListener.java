/*
 * Handles the theme page's done button by clearing two stored flags through the preference
 * helpers, then reporting RESULT_OK and closing the welcome activity.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.app.Activity;
import android.view.View;

import app.wordgame.PreferencesHelper;
import com.sytetor.wordbreakerfull.PrefsHelper;

class DoneClickListener implements View.OnClickListener {
    final ThemeFragment fragment;

    DoneClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreferencesHelper.setResetEnabled(fragment.activity, false);
        PrefsHelper.setEulaShown(fragment.activity, false);
        // The result is set before finish so that it is delivered to the activity that started
        // this one.
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
}
