/*
 * Sets a view's layout height back to WRAP_CONTENT, then runs the optional follow-up action when
 * it is not null.
 */
package app.consent.dialog;

import android.view.View;
import android.view.ViewGroup;

final class HeightResetRunnable implements Runnable {
	final View view;
	final Runnable endAction;

	HeightResetRunnable(View view, Runnable endAction) {
		this.view = view;
		this.endAction = endAction;
	}

	@Override
	public void run() {
		this.view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (this.endAction != null) {
			this.endAction.run();
		}
	}
}
