/*
 * Wraps a Runnable so that it runs on every end callback of the animation it listens to. The
 * action is held in a final field, so it cannot be replaced after construction.
 */
package app.consent.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the end action when a card animation ends; Android also calls this after a cancel.
 */
final class EndActionListener extends AnimatorListenerAdapter {
	final Runnable endAction;

	EndActionListener(Runnable endAction) {
		this.endAction = endAction;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.endAction.run();
	}
}
