package com.sytetor.gdprmanager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

/**
 * Class containing miscellaneous utilities.
 */

class Utilities {

    /**
     * Default animation duration.
     */
    public static final int ANIMATION_DURATION = 200;

    /**
     * Converts DP to pixels.
     * @param dp Dp to convert.
     * @return Pixels.
     */
    static int dpToPx(int dp) {
        // Uses the system display density and truncates. For example, 10 dp at density 2.75 is
        // 27.5, which becomes 27 px.
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    /**
     * Converts pixels to DP.
     * @param px Pixels to convert.
     * @return DP.
     */
    static int pxToDp(int px) {
        // Truncates too, so 27 px at 2.75 becomes 9.8, then 9 dp. A round trip can lose 1.
        float dp = px / Resources.getSystem().getDisplayMetrics().density;
        return (int) dp;
    }

    /**
     * Gets the height of a TextView based on its parent's measured width, text, and font styling.
     * @param view TextView to get the height of.
     * @return Height of the TextView.
     */
    private static int getHeight(TextView view) {
        // The parent must already be measured. Otherwise its width is 0 and the layout is computed
        // at zero width.
        int parentWidth = ((View)view.getParent()).getMeasuredWidth();
        Typeface typeface = view.getTypeface();
        float textSize = view.getTextSize();
        int padding = view.getPaddingLeft();
        CharSequence charSequence = view.getText();

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);
        boolean includePadding = padding != 0;
        // The left padding doubles as extra spacing added to each line, and the font padding is
        // included only when that padding is nonzero.
        return new StaticLayout(charSequence, textPaint, parentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, padding, includePadding).getHeight();
    }

    /**
     * Measure the height of a view.
     * @param view View to get the height of.
     * @return Height of the view.
     */
    private static int measureHeight(View view) {
        int height;
        // Buttons are TextViews but are measured as ordinary views instead of through a text
        // layout.
        if (view instanceof TextView && !(view instanceof Button)) {
            height = getHeight((TextView)view);
        }
        else {
            view.measure(-1, -2);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Generate a value animator to use to change a view's height.
     * @param view View to change the height of.
     * @param startHeight View's initial height.
     * @param endHeight View's finishing height.
     * @param endRunnable Runnable to run when the animation completes.
     * @return ValueAnimator that can be started to perform the animation.
     */
    private static ValueAnimator generateValueAnimator(final View view, int startHeight, int endHeight, final Runnable endRunnable) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame sets a fixed layout height and requests a new layout.
                view.getLayoutParams().height = (Integer)valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            // endRunnable must not be null. Android also calls this after a cancel, so the end
            // step runs then too.
            public void onAnimationEnd(Animator animator) {
                endRunnable.run();
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    /**
     * Animate the view from being hidden to being visible.
     * @param view The view to animate.
     * @param endRunnable Runnable to run when the animation finishes.
     */
    static void animateVisible(final View view, @Nullable final Runnable endRunnable) {
        // Already visible: no animation, and the callback runs synchronously.
        if (view.getVisibility() == View.VISIBLE) {
            if (endRunnable != null) {
                endRunnable.run();
            }
        }
        else {
            // Measured before the height is forced to 1 px, which is where the animation starts.
            int height = measureHeight(view);
            view.getLayoutParams().height = 1;
            view.setVisibility(View.VISIBLE);
            ValueAnimator animator = generateValueAnimator(view, 1, height, new Runnable() {
                public void run() {
                    // Restores WRAP_CONTENT so later content changes resize the view instead of
                    // keeping the animated height.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Animate a view from being visible to being gone.
     * @param view The view to animate.
     * @param endRunnable Runnable to run when the animation finishes.
     */
    static void animateGone(final View view, @Nullable final Runnable endRunnable) {
        // Already gone: no animation, and the callback runs synchronously.
        if (view.getVisibility() == View.GONE) {
            if (endRunnable != null) {
                endRunnable.run();
            }
        }
        else {
            int height = measureHeight(view);
            ValueAnimator animator = generateValueAnimator(view, height, 0, new Runnable() {
                public void run() {
                    // The layout height is left at 0 here. animateVisible sets it again before
                    // showing the view.
                    view.setVisibility(View.GONE);
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Instantaneously set a view to be visible.
     * @param view View to make visible.
     */
    static void makeVisible(View view) {
        // No animation. A hide animation leaves the layout height at 0; that is reset to
        // WRAP_CONTENT, as animateVisible does. Other heights, such as a 1dp divider, stay.
        if (view.getLayoutParams().height == 0) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Instantaneously set a view to be gone.
     * @param view View to make gone.
     */
    static void makeGone(View view) {
        view.setVisibility(View.GONE);
    }
}
