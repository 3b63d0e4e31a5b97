package com.sytetor.wordbreakerfull.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import app.consent.dialog.GdprManager;

/**
 * Hides a layout when the user dismisses it from the screen.
 */
class DismissOverlayClickListener implements View.OnClickListener
{
	final BoardSolver solver;
	final ConstraintLayout layout;

	DismissOverlayClickListener(BoardSolver solver, ConstraintLayout layout)
	{
		this.solver = solver;
		this.layout = layout;
	}

	public void onClick(
		final View v)
	{
		// The privacy-policy-updated flag is reset on every dismissal, whichever layout this
		// listener hides.
		GdprManager.resetPrivacyPolicyUpdated();

		// Hide the overlay
		layout.setVisibility(View.GONE);
	}
}
