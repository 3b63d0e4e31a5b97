/*
 * Animates a view's height: on each ValueAnimator frame it writes the animated value into the
 * view's layout height and asks for a new layout.
 */
package app.consent.dialog;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
	final View view;

	ViewHeightUpdater(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs the animated value to be an Integer, as an int-valued animator gives; a
		// Float value would throw ClassCastException here.
		this.view.getLayoutParams().height = (int) animation.getAnimatedValue();
		// Changing the LayoutParams field alone does not trigger a new measure pass, so the new
		// height appears only after this request.
		this.view.requestLayout();
	}
}
