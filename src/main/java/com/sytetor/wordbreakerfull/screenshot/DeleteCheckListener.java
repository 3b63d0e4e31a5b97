package com.sytetor.wordbreakerfull.screenshot;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Saves the delete checkbox state so onCreate restores it. finishWithResult deletes based on the
 * checkbox itself.
 */
class DeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenParserActivity activity;

    DeleteCheckListener(ScreenParserActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("pref_delete_screenshot", checked);
        editor.apply();
    }
}
