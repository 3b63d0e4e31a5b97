/*
 * Counts down taps in the about dialog toward developer mode, and uses the dialog's clickCount as
 * the shared counter.
 */
package com.sytetor.wordbreakerfull.ui;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;

import app.wordgame.PreferencesHelper;

class DeveloperUnlockListener implements View.OnClickListener {

    private final AboutDialog dialog;
    private final Button bm;

    DeveloperUnlockListener(AboutDialog dialog, Button bm) {

        this.dialog = dialog;
        this.bm = bm;

    }

    @Override
    public void onClick(View v) {

        // At zero it shows a short snackbar (-1 is the short duration), makes button bm visible
        // and saves developer mode. The count is not decreased here, so every later tap repeats
        // this.
        if (dialog.clickCount == 0) {

            Snackbar.make(v, "You're a developer Harry!", -1).show();

            bm.setVisibility(View.VISIBLE);

            PreferencesHelper.setDeveloperMode(dialog.getContext(), true);

        } else if (dialog.clickCount < 4) {

            // Counts 1 to 3 show the remaining taps before the decrement, and higher counts
            // decrease silently. Example: starting from 5, two silent taps, then messages for 3, 2
            // and 1, then unlock.
            Snackbar.make(v, dialog.clickCount +
                    " clicks until you're a developer.", -1).show();
            dialog.clickCount--;

        } else
            dialog.clickCount--;

    }

}
