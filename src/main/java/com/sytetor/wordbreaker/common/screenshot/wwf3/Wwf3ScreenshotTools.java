/*
 * Classifies crops of a game screenshot by testing fixed pixel positions against colour
 * thresholds, and builds a black-and-white copy of a region for later reading. Every method is
 * static and shares no state. The small predicates isPointYellow, isPointScore and isPointBlack
 * are the colour tests the tile and score checks build on. cropAndConvertToBlackAndWhite
 * thresholds the image, then uses findAdjacentPixels to flood-fill a shared boolean mask and keeps
 * only the marked pixels. useTabletMetrics walks up the leftmost column to choose a layout.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;

import java.util.Stack;

public class Wwf3ScreenshotTools {

    /**
     * Scans rows 4 to 6 from the horizontal centre to two pixels short of the right edge and stops
     * at the first pixel that passes isPointScore, so the bitmap must be at least 7 pixels tall.
     */
    public static boolean hasScore(final Bitmap b) {
        final int centerX = b.getWidth() / 2;
        for (int y = 4; y <= 6; ++y) {
            for (int x = centerX; x < b.getWidth() - 2; ++x) {
                if (isPointScore(b, x, y)) return true;
            }
        }

        return false;
    }

    /**
     * The tile counts as empty only when none of five points is yellow: row 5 at the centre, and
     * four rows around the vertical middle four pixels in from the right edge. For a height of 40
     * those rows are 19, 20, 21 and 22.
     */
    public static boolean isEmptyTile(final Bitmap b) {
        if (
            isPointYellow(b, b.getWidth() / 2, 5) ||
            isPointYellow(b, b.getWidth() - 4, b.getHeight() / 2 - 1) ||
            isPointYellow(b, b.getWidth() - 4, b.getHeight() / 2 + 0) ||
            isPointYellow(b, b.getWidth() - 4, b.getHeight() / 2 + 1) ||
            isPointYellow(b, b.getWidth() - 4, b.getHeight() / 2 + 2)
        ) {
            return false;
        }
        else return true;
    }

    /**
     * Only an exact Color.BLACK match counts. With a width of 100, x runs from 10 to 75 inclusive
     * along the middle row.
     */
    public static boolean isBlankTile(final Bitmap b) {
        final int xRangeStart = (int) (b.getWidth() * 0.10);
        final int xRangeEnd = (int) (b.getWidth() * 0.75);
        int y = b.getHeight() / 2;
        for (int x = xRangeStart; x <= xRangeEnd; ++x) {
            if (isPointBlack(b, x, y)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRedBullshitTile(final Bitmap b) {
        final int centerX = b.getWidth() / 2;
        // For a height of 40 the rows are 32, 34 and 36. A pixel matches only when red is above
        // 220 and green is below 100.
        for (int y = b.getHeight() - 8; y < b.getHeight() - 2; y += 2) { // every other row
            for (int x = centerX; x < b.getWidth(); ++x) {
                final int pixel = b.getPixel(x, y);
                if (Color.red(pixel) <= 220 || Color.green(pixel) >= 100) continue;
                return true;
            }
        }
        return false;
    }

    // Looks for a mark above the letter, between 15% and 20% of the tile height
    public static boolean hasDiacriticMark(final Bitmap b) {
        boolean retval = false;
        // The break leaves only the inner loop, so later columns are still scanned, but the result
        // stays true.
        for (int x = (int) (b.getWidth() * 0.25); x < b.getWidth() * 0.5; ++x) {
            for (int y = (int) (b.getHeight() * 0.15); y <= (int) (b.getHeight() * 0.20); ++y) {
                if (isPointScore(b, x, y)) {
                    retval = true;
                    break;
                }
            }
        }
        return retval;
    }

    public static boolean hasCedillaMark(final Bitmap b) {
        boolean retval = false;
        int y = (int) (b.getHeight() * 0.95);
        int centerX = b.getWidth() / 2;
        // Tests the four pixels from centerX-2 to centerX+1 on the row at 95% of the height.
        for (int x = centerX - 2; x < centerX + 2; ++x) {
            if (isPointScore(b, x, y)) {
                retval = true;
                break;
            }
        }
        return retval;
    }

    /**
     * The result keeps the source size rather than the box size. The box edges are inclusive, and
     * everything outside the box stays white.
     */
    public static Bitmap cropAndConvertToBlackAndWhite(final Bitmap b, int left, int top, int right, int bottom) {
        // Start with a B/W bitmap. Inside the box, strongly blue or dark pixels become black. Anything else becomes white.
        final int iWidth = b.getWidth();
        final int iHeight = b.getHeight();
        Bitmap thresholdBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < iWidth; ++x) {
            for (int y = 0; y < iHeight; ++y) {
                int pixel = b.getPixel(x, y);
                int color = 255;
                if (x < left || x > right || y < top || y > bottom) {
                    // Outside the bounding box, ignore it
                } else {
                    int blue = Color.blue(pixel);
                    int red = Color.red(pixel);
                    // A pixel turns black when blue is above 200, or when both blue is below 25
                    // and red is below 100. So red 50 with blue 10 becomes black, while red 120
                    // with blue 10 stays white.
                    if (
                        blue > 200 ||
                        !(blue >= 25 || red >= 100)
                    ) {
                        color = 0;
                    }
                }
                thresholdBitmap.setPixel(x, y, Color.argb(255, color, color, color));
            }
        }

        // Keep only black regions that reach the band between 56.25% and 62.5% of the height
        final boolean[] xx = new boolean[iWidth * iHeight];
        for (int y = (int) (b.getHeight() * 0.5625); y < (int) (b.getHeight() * 0.625); ++y) {
            for (int x = (int) (b.getHeight() * 0.10); x < (iWidth - (int) (b.getHeight() * 0.10)); ++x) {
                // Because thresholded pixels are pure grey, a zero blue channel identifies black.
                if (Color.blue(thresholdBitmap.getPixel(x, y)) != 0) continue; // not black, skip it
                // Get all adjacent contiguous pixels that are also black
                findAdjacentPixels(thresholdBitmap, xx, x, y);
            }

        }

        // Clear out everything that wasn't marked
        for (int x = 0; x < iWidth; ++x) {
            for (int y = 0; y < iHeight; ++y) {
                // Pixels left unmarked become white, which erases black regions that never touch
                // the band.
                if (!xx[(y * iWidth) + x]) {
                    thresholdBitmap.setPixel(x, y, Color.argb(255, 255, 255, 255));
                }
            }
        }

        return thresholdBitmap;
    }

    // Iterative flood fill over black pixels, marking them in xx
    private static boolean[] findAdjacentPixels(final Bitmap bm, boolean[] xx, int x, int y) {
        final int bmWidth = bm.getWidth();
        final int bmHeight = bm.getHeight();

        // Pixels are packed as y*width+x on an explicit stack, which avoids recursion depth on
        // large regions.
        Stack<Integer> toProcess = new Stack<>();
        toProcess.push((y * bmWidth) + x);
        while (!toProcess.empty()) {
            int pixelIndex = toProcess.pop();
            int px = pixelIndex % bmWidth;
            int py = pixelIndex / bmWidth;
            // Pixels are marked when popped rather than when pushed, so one pixel can be pushed
            // twice. The second visit only marks it again.
            xx[(py * bmWidth) + px] = true;
            if (py > 0 && !xx[((py - 1) * bmWidth) + px]) {
                if ((Color.blue(bm.getPixel(px, py - 1)) == 0)) {
                    toProcess.push(((py - 1) * bmWidth) + px);
                }
            }
            if (py + 1 < (bmHeight - 1) && !xx[((py + 1) * bmWidth) + px]) {
                if ((Color.blue(bm.getPixel(px, py + 1)) == 0)) {
                    toProcess.push(((py + 1) * bmWidth) + px);
                }
            }
            if (px > 0 && !xx[(py * bmWidth) + (px - 1)]) {
                if ((Color.blue(bm.getPixel(px - 1, py)) == 0)) {
                    toProcess.push((py * bmWidth) + (px - 1));
                }
            }
            if (px + 1 < (bmWidth - 1) && !xx[(py * bmWidth) + (px + 1)]) {
                if ((Color.blue(bm.getPixel(px + 1, py)) == 0)) {
                    toProcess.push((py * bmWidth) + (px + 1));
                }
            }
        }

        return xx;
    }

    public static boolean isPointYellow(Bitmap b, int x, int y) {
        int pixel = b.getPixel(x, y);
        // Warm pixels: red at least 195, green at least 160 and blue at most 155.
        return (Color.red(pixel) >= 195 && Color.green(pixel) >= 160 && Color.blue(pixel) <= 155);
    }

    public static boolean isPointScore(Bitmap b, int x, int y) {
        int pixel = b.getPixel(x, y);
        // A pixel matches if it is dark (red below 195 and green below 155) or light (red above
        // 210, green above 170 and blue above 130).
        return (Color.red(pixel) < 195 && Color.green(pixel) < 155) || (Color.red(pixel) > 210 && Color.green(pixel) > 170 && Color.blue(pixel) > 130);
    }

    public static boolean isPointBlack(Bitmap b, int x, int y) {
        return Color.BLACK == b.getPixel(x, y);
    }

    public static boolean useTabletMetrics(final Bitmap screenshot, final StatusBarMetrics metrics) {
        // Landscape screenshots always use tablet metrics.
        if (ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            return true;
        }

        // Skip near-black rows above the navigation bar, then move up to the first grey or light beige pixel
        int y = screenshot.getHeight() - 1 - ScreenshotTools.getNavigationBarHeight(screenshot, metrics) - 2;
        int r = Color.red(screenshot.getPixel(0, y));
        int g = Color.green(screenshot.getPixel(0, y));
        int b = Color.blue(screenshot.getPixel(0, y));
        while (y > 0 && r < 5 && g < 5 && b < 5) {
            --y;
            r = Color.red(screenshot.getPixel(0, y));
            g = Color.green(screenshot.getPixel(0, y));
            b = Color.blue(screenshot.getPixel(0, y));
        }
        // Delta is the spread between the largest and smallest channels, and a value below 10
        // marks a near-grey pixel.
        int delta = Math.max(Math.max(r, g), b) - Math.min(Math.min(r, g), b);
        while (y > 0 &&
            !((r > 140 && r < 200 && g > 140 && g < 200 && b > 140 && b < 200 && delta < 10) ||
             (r > 230 && r < 240 && g > 228 && g < 238 && b > 225 && b < 235))) {
            --y;
            r = Color.red(screenshot.getPixel(0, y));
            g = Color.green(screenshot.getPixel(0, y));
            b = Color.blue(screenshot.getPixel(0, y));
            delta = Math.max(Math.max(r, g), b) - Math.min(Math.min(r, g), b);
        }

        // The check looks four rows above the matched pixel, which must have blue above 200. If
        // either loop stopped at row 0, y becomes negative and the method returns false.
        y -= 4;
        return y >= 0 && Color.blue(screenshot.getPixel(0, y)) > 200;
    }
}
