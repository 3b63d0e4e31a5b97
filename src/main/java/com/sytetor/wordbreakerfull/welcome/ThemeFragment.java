/*
 * Welcome page for choosing a visual theme. onCreateView installs ThemeCheckedListener and then
 * checks the radio button that matches the stored theme. Each later check change stores its id in
 * selectedThemeId and calls applyTheme. applyTheme saves the chosen theme and recreates the
 * activity only when it differs from the stored one. The back and done buttons either move the
 * pager back one page or finish the welcome flow.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.wordgame.PreferencesHelper;
import app.wordgame.Theme;
import com.sytetor.wordbreakerfull.R;

public class ThemeFragment extends Fragment {
    WelcomeActivity activity;
    /**
     * Holds the radio id from the latest check change; an id other than the three theme buttons
     * matches no case and changes nothing.
     */
    int selectedThemeId;

    public ThemeFragment() {
    }

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    final void applyTheme() {
        Theme currentTheme = PreferencesHelper.getTheme(activity);
        switch (selectedThemeId) {
            case R.id.welcome_theme_classic:
                // Recreating only on a real change prevents an endless restart, since onCreateView
                // checks the stored theme on every creation.
                if(currentTheme != Theme.CLASSIC) {
                    PreferencesHelper.setTheme(activity, Theme.CLASSIC);
                    // recreate rebuilds the activity and its fragments, and onCreateView then
                    // checks the button for the theme just saved, which matches and so does not
                    // recreate again.
                    activity.recreate();
                }
                break;
            case R.id.welcome_theme_light:
                if(currentTheme != Theme.LIGHT) {
                    PreferencesHelper.setTheme(activity, Theme.LIGHT);
                    activity.recreate();
                }
                break;
            case R.id.welcome_theme_dark:
                if(currentTheme != Theme.DARK) {
                    PreferencesHelper.setTheme(activity, Theme.DARK);
                    activity.recreate();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // activity is only set in onCreateView, so nothing here runs before then.
        if(activity != null) {
            activity.updatePageIndicator(activity.pager.getCurrentItem());
            // Unlike the mode page, this page enables swiping as soon as it has an activity,
            // without waiting on any flag.
            activity.pager.setPagingEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.welcome_layout_theme, container, false);
        activity = (WelcomeActivity)getActivity();
        ((RadioGroup)rootView.findViewById(R.id.welcome_theme_group)).setOnCheckedChangeListener(new ThemeCheckedListener(this));
        // A stored theme outside these three cases leaves every button unchecked.
        switch(PreferencesHelper.getTheme(activity)) {
            case CLASSIC:
                ((RadioButton)rootView.findViewById(R.id.welcome_theme_classic)).setChecked(true);
                break;
            case LIGHT:
                ((RadioButton)rootView.findViewById(R.id.welcome_theme_light)).setChecked(true);
                break;
            case DARK:
                ((RadioButton)rootView.findViewById(R.id.welcome_theme_dark)).setChecked(true);
                break;

        }
        rootView.findViewById(R.id.welcome_theme_back).setOnClickListener(new PreviousPageClickListener(this));
        rootView.findViewById(R.id.welcome_theme_done).setOnClickListener(new DoneClickListener(this));
        return rootView;
    }
}
