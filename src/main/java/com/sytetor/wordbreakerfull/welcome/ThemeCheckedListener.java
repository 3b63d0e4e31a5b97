/*
 * Forwards a theme radio selection to ThemeFragment, recording the checked id before calling
 * applyTheme, because applyTheme reads that field.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.widget.RadioGroup;

class ThemeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ThemeFragment fragment;

    ThemeCheckedListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.selectedThemeId = checkedId;
        fragment.applyTheme();
    }
}
