/*
 * Hides a view with GONE, so it stops taking layout space, then runs the optional follow-up action
 * when it is not null.
 */
package app.consent.dialog;

import android.view.View;

final class HideViewRunnable implements Runnable {
	final View view;
	final Runnable endAction;

	HideViewRunnable(View view, Runnable endAction) {
		this.view = view;
		this.endAction = endAction;
	}

	@Override
	public void run() {
		this.view.setVisibility(View.GONE);
		if (this.endAction != null) {
			this.endAction.run();
		}
	}
}
