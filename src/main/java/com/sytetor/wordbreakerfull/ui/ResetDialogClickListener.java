/*
 * Asks for confirmation before a reset when the reset view in the about dialog is clicked.
 */
package com.sytetor.wordbreakerfull.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;

class ResetDialogClickListener implements View.OnClickListener {

    private final AboutDialog dialog;

    ResetDialogClickListener(AboutDialog dialog) {

        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        FragmentActivity activity = dialog.getActivity();

        // The GenericDialog is built on the about dialog's activity, with the theme's error
        // drawable as its title icon. "Yes" goes to ResetConfirmListener, which resets the app.
        // "No" goes to DismissDialogListener, which only closes the prompt. Nothing is reset until
        // "yes" is pressed.
        final GenericDialog.Builder builder =
                new GenericDialog.Builder(activity);
        builder.setTitle(R.string.reset_title)
                .setTitleIcon(GameUtils.resolveThemeAttribute(activity, R.attr.errorDrawable))
                .setMessage(R.string.reset_desc).
                setPositiveButton(dialog.getString(R.string.yes), new ResetConfirmListener(this, activity)).
                setNegativeButton(dialog.getString(R.string.no), new DismissDialogListener(this)).show();

    }

}
