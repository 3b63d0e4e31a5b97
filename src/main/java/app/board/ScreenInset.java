/*
 * Records where the window's status bar sits and the bottom and right edges of the window's
 * visible area. fromActivity reads two rectangles from the activity's decor view and fills a fresh
 * instance from them. The constructors and setters let callers build or adjust an instance by
 * hand. The Side enum only distinguishes a bar above the content from one below it.
 */
package app.board;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

/**
 * A class used to store all dimensions of the game window, like the status bar,
 * the navigation bar, and where they are located.
 */
public class ScreenInset {
    /**
     * Defaults mean a top status bar of height 0 and an empty window extent.
     */
    private Side mLocation = Side.TOP;
    private int mTopHeight = 0;
    private int mBottom = 0;
    private int mRight = 0;

    public ScreenInset() {}

    /**
     * Leaves mRight at 0; getNavigationBarHeight reads it as the window width.
     */
    public ScreenInset(Side loc, int topHeight, int bottom) {
        mLocation = loc;
        mTopHeight = topHeight;
        mBottom = bottom;
    }

    public Side getSide() {
        return mLocation;
    }

    public void setLocation(Side location) {
        mLocation = location;
    }

    public int getTop() {
        return mTopHeight;
    }

    public void setTopHeight(int height) {
        mTopHeight = height;
    }

    public int getBottom() {
        return mBottom;
    }

    public void setBottom(int bot) {
        mBottom = bot;
    }

    public int getRight() { return mRight; }

    public void setRight(int right) { mRight = right; }

    public static ScreenInset fromActivity(Activity a) {
        Rect r = new Rect();
        Rect r2 = new Rect();
        Window window = a.getWindow();
        // The decor view's global rect covers the whole window, and the visible display frame
        // leaves out the system bars; comparing the two shows where the status bar is.
        window.getDecorView().getGlobalVisibleRect(r);
        window.getDecorView().getWindowVisibleDisplayFrame(r2);

        // Every field of this instance is overwritten below, so none of the defaults reach the
        // caller.
        ScreenInset returnMetrics = new ScreenInset();

        /*
            if the visible display frame top is at the top of the global rectangle, then the
            status bar is located at the bottom. Otherwise it is assumed the top.
         */
        if(r2.top == r.top) {
            returnMetrics.setTopHeight(0);
            returnMetrics.setLocation(Side.BOTTOM);
        }
        else {
            // Example: if the visible frame starts at y=63 while the decor view starts at y=0, the
            // recorded top height is 63.
            returnMetrics.setTopHeight(r2.top);
            returnMetrics.setLocation(Side.TOP);
        }

        // Bottom and right come from the visible frame and are later compared with the screenshot
        // size to find the nav bar.
        returnMetrics.setBottom(r2.bottom);
        returnMetrics.setRight(r2.right);

        return returnMetrics;
    }

    /**
     * fromActivity picks BOTTOM whenever the visible frame is not inset at the top, even if no bar
     * is drawn anywhere.
     */
    public enum Side {
        TOP,
        BOTTOM,
    }
}
