/*
 * Animates view heights to open and close parts of a consent card. show measures the view's full
 * height, sets its layout height to 1, makes it visible and animates the height up. hide animates
 * from the measured height down to 0. Both wrap onEnd in a runnable handed to the animator, and
 * run onEnd at once if the view is already visible or gone respectively. makeVisible and makeGone
 * change visibility without animation.
 */
package app.consent.dialog;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helper class for common animations.
 */

class CardAnimations {
    /**
     * Truncates toward zero; for example, 600 dp at density 2.0 gives 1200 px, and at density 1.5
     * gives 900 px.
     */
    static int dpToPx(int dp) {
        final float SCALE = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * SCALE);
    }

    static void show(final View view, Runnable onEnd) {
        if (view.getVisibility() == View.VISIBLE) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }

        int height = measureHeight(view);

        // Starts at 1 px, the same value the animation begins from, so the view takes almost no
        // space when it first becomes visible.
        view.getLayoutParams().height = 1;

        view.setVisibility(View.VISIBLE);

        Runnable r = new HeightResetRunnable(view, onEnd);

        ValueAnimator animator = animateHeight(view, 1, height, r);

        animator.start();
    }

    private static int measureHeight(View view) {
        int result;

        // Plain text views are measured by laying out their text directly. Buttons, although they
        // are TextViews, go through the normal measure pass with the other views.
        if ((view instanceof TextView) && !(view instanceof Button)) {
            result = measureTextHeight((TextView) view);
        } else {
            // The layout constants are passed directly as measure specs.
            view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            result = view.getMeasuredHeight();
        }

        return result;
    }

    /**
     * Lays the text out at the parent's measured width, so the parent must already have been
     * measured; an unmeasured parent gives width 0. The left padding is used as the extra line
     * spacing, and font padding is included only when that padding is non-zero.
     */
    private static int measureTextHeight(TextView tv) {
        View parent = (View) tv.getParent();
        int width = parent.getMeasuredWidth();

        Typeface typeface = tv.getTypeface();
        float textSize = tv.getTextSize();
        int padding = tv.getPaddingLeft();
        CharSequence text = tv.getText();
        boolean includePad = padding != 0;

        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);

        StaticLayout myStaticLayout = new StaticLayout(text, paint, width,
                Layout.Alignment.ALIGN_NORMAL, 1, padding,
                includePad);

        return myStaticLayout.getHeight();
    }

    static void makeVisible(View view) {
        // A hide animation leaves the layout height at 0; that is reset to WRAP_CONTENT, as show
        // does. Other heights, such as a 1dp divider, stay.
        if (view.getLayoutParams().height == 0) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the animator configured for 200 ms with ease-in-out but does not start it; show and
     * hide start it themselves.
     */
    private static ValueAnimator animateHeight(View view, int from, int to,
                                               Runnable endRunnable) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);

        ViewHeightUpdater updater = new ViewHeightUpdater(view);
        EndActionListener listener = new EndActionListener(endRunnable);

        animator.addUpdateListener(updater);
        animator.addListener(listener);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        return animator;
    }

    /**
     * If the view is already gone, onEnd runs immediately and nothing is animated.
     */
    static void hide(final View view, Runnable onEnd) {
        if (view.getVisibility() == View.GONE) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }

        int height = measureHeight(view);

        Runnable r = new HideViewRunnable(view, onEnd);

        ValueAnimator animator = animateHeight(view, height, 0, r);

        animator.start();
    }

    static void makeGone(View view) {
        view.setVisibility(View.GONE);
    }
}
