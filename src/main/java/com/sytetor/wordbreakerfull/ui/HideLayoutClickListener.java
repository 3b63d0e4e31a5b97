/*
 * Hides the given layout when clicked, after first calling
 * GdprManager.resetPrivacyPolicyUpdated().
 */
package com.sytetor.wordbreakerfull.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import app.consent.dialog.GdprManager;

class HideLayoutClickListener implements View.OnClickListener {

    final WordSolver solver;
    final ConstraintLayout layout;

    HideLayoutClickListener(WordSolver solver, ConstraintLayout layout) {

        this.solver = solver;
        this.layout = layout;

    }

    @Override
    public void onClick(View view) {

        GdprManager.resetPrivacyPolicyUpdated();

        // GONE is used instead of INVISIBLE, so the layout also gives up its space in the parent.
        layout.setVisibility(View.GONE);

    }

}
