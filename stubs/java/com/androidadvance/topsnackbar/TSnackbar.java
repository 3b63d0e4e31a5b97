// Stand-in for com.androidadvance.topsnackbar.TSnackbar (TSnackbar library, not served by Maven
// Central): the members the app calls; show() puts the bar at the top of the given view's parent.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class TSnackbar {

    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;

    private TSnackbar(ViewGroup parent, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext());
    }

    /**
     * Drops the text, unlike TSnackbar, whose make shows it as the bar's message.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new TSnackbar(parent, duration);
    }

    /**
     * Ignores the color, unlike TSnackbar, which colors the action text.
     */
    public TSnackbar setActionTextColor(int color) {
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, duration);
    }
}
