/*
 * Pixel tests used by the tile, board and rack parsers on single tile bitmaps and on the full
 * screenshot. Colour predicates for yellow tile faces, score or mark pixels and pure black
 * underlie the checks for empty, blank and marked tiles, and each check samples fixed rows or
 * columns of a tile that is expected to be 32 pixels square. cropAndConvertToBlackAndWhite
 * thresholds a tile and then keeps only the black regions connected to rows 18 and 19, using
 * findAdjacentPixels as a stack-based flood fill. useTabletMetrics measures a coloured band at the
 * bottom-left of the screenshot to choose between two layout models.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;

import java.util.Stack;

public class NewWwfScreenshotTools {
    /**
     * Scans rows 4 to 6 over the right half of the tile, stopping two pixels short of the edge,
     * and returns on the first score-coloured pixel.
     */
    public static boolean hasScore(Bitmap bmp) {
        int width = bmp.getWidth();

        for (int y = 4; y <= 6; y++) {
            for (int x = width / 2; x < width - 2; x++) {
                if (isPointScore(bmp, x, y))
                    return true;
            }
        }

        return false;
    }

    public static boolean isEmptyTile(Bitmap bmp) {
        int width = bmp.getWidth();
        int center = bmp.getHeight() / 2;

        // The tile is empty when none of seven sample points is yellow: two on row 5, at half and
        // at quarter width, and five near the right edge around the vertical centre.
        return !(isPointYellow(bmp, width / 2, 5) ||
                isPointYellow(bmp, width / 4, 5) ||
                isPointYellow(bmp, width - 4, center - 1) ||
                isPointYellow(bmp, width - 4, center) ||
                isPointYellow(bmp, width - 4, center + 1) ||
                isPointYellow(bmp, width - 4, center + 2) ||
                isPointYellow(bmp, width - 3, center));
    }

    /**
     * Expects the black-and-white bitmap: it counts as letterless when no pure black pixel lies on
     * the middle row from x = 3 to three quarters of the width inclusive, which is x = 3..24 for a
     * 32-pixel tile.
     */
    public static boolean isBlankTile(Bitmap bmp) {
        int width = (int) (bmp.getWidth() * .75);
        int y = bmp.getHeight() / 2;

        for (int x = 3; x <= width; x++) {
            if (isPointBlack(bmp, x, y))
                return false;
        }

        return true;
    }

    public static boolean hasDiacriticMark(Bitmap bmp) {
        boolean hasDiacritic = false;

        // Looks for score-coloured pixels in rows 4 to 6 from a quarter to just under half the
        // width, which is x = 8..15 for width 32.
        for (int x = (int) (bmp.getWidth() * .25); x < bmp.getWidth() * .5; x++) {
            for (int y = 4; y <= 6; y++) {
                if (isPointScore(bmp, x, y)) {
                    hasDiacritic = true;
                    break;
                }
            }
        }

        return hasDiacritic;
    }

    public static boolean hasCedillaMark(Bitmap bmp) {
        int y = bmp.getHeight() - 2;
        int center = bmp.getWidth() / 2;

        // Samples the second-to-last row at the four pixels from centre-2 to centre+1, which is x
        // = 14..17 for width 32.
        for (int x = center - 2; x < center + 2; x++) {
            if (isPointScore(bmp, x, y))
                return true;
        }

        return false;
    }

    public static boolean isRedBullshitTile(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Checks rows height-8, height-6 and height-4 over the right half for a strongly red
        // pixel, meaning red above 220 and green below 80.
        for (int y = height - 8; y < height - 2; y += 2) {
            for (int x = width / 2; x < width; x++) {
                int pixel = bmp.getPixel(x, y);
                if (Color.red(pixel) > 220 && Color.green(pixel) < 80)
                    return true;
            }
        }

        return false;
    }

    /**
     * Pixels inside the inclusive box minX..maxX by minY..maxY turn black when blue is above 200,
     * or when blue is below 25 and red below 100; every other pixel turns white. The output has
     * the same size as the input.
     */
    public static Bitmap cropAndConvertToBlackAndWhite(Bitmap bitmap, int minX, int minY, int maxX, int maxY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bwBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int value;

        // convert all pixels to either black or white
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                    int blue = Color.blue(pixel);
                    int red = Color.red(pixel);
                    value = blue > 200 || (blue < 25 && red < 100) ? 0 : 255;
                } else {
                    value = 255;
                }

                pixel = Color.argb(255, value, value, value);

                bwBmp.setPixel(x, y, pixel);
            }
        }

        // track all pixels that are connected to the letter mask
        boolean foundPixels[] = new boolean[width * height];
        // Seeds a fill from every black pixel in rows 18 and 19 between x = 2 and width-3, so only
        // black regions that touch those rows survive. The bitmap therefore needs at least 20
        // rows. The same foundPixels array is reused, so regions that are already marked are not
        // grown again.
        for (int x, y = 18; y < 20; y++)
            for (x = 2; x < width - 2; x++)
                if (Color.blue(bwBmp.getPixel(x, y)) == 0)
                    foundPixels = findAdjacentPixels(bwBmp, foundPixels, x, y);

        // turn all pixels that are not connected to the letter mask white
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (!foundPixels[y * width + x])
                    bwBmp.setPixel(x, y, Color.argb(255, 255, 255, 255));

        return bwBmp;
    }

    /*
     * Marks foundPixels[] for every pixel reachable from the point (x,y). Based
     * on an algorithm called "flood fill".
     */
    private static boolean[] findAdjacentPixels(Bitmap bitmap, boolean[] foundPixels, int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelPos;

        // List of pixels that have been found but not yet probed, and keeping
        // the algorithm simple this just tracks pixel positions
        Stack<Integer> pixelsToProbe = new Stack<Integer>();
        // Positions are encoded as y * width + x and decoded with modulo and division.
        pixelsToProbe.push(y * width + x);
        while (!pixelsToProbe.isEmpty()) {
            pixelPos = pixelsToProbe.pop();
            x = pixelPos % width;
            y = pixelPos / width;
            // A pixel is marked when it is popped rather than when it is pushed, so it can be
            // queued twice before then; marking it again changes nothing.
            foundPixels[y * width + x] = true;

            if (y > 0 && !foundPixels[(y - 1) * width + x] && Color.blue(bitmap.getPixel(x, y - 1)) == 0)
                pixelsToProbe.push((y - 1) * width + x);
            // Only black neighbours are followed. Downward and rightward steps stop before the
            // last row and the last column.
            if (y + 1 < height - 1 && !foundPixels[(y + 1) * width + x] && Color.blue(bitmap.getPixel(x, y + 1)) == 0)
                pixelsToProbe.push((y + 1) * width + x);

            if (x > 0 && !foundPixels[y * width + x - 1] && Color.blue(bitmap.getPixel(x - 1, y)) == 0)
                pixelsToProbe.push(y * width + x - 1);

            if (x + 1 < width - 1 && !foundPixels[y * width + x + 1] && Color.blue(bitmap.getPixel(x + 1, y)) == 0)
                pixelsToProbe.push(y * width + x + 1);
        }

        return foundPixels;
    }

    public static boolean isPointYellow(Bitmap bmp, int x, int y) {
        int pixel = bmp.getPixel(x, y);

        return Color.red(pixel) >= 195 && Color.green(pixel) >= 165 && Color.blue(pixel) <= 155;
    }

    public static boolean isPointScore(Bitmap bmp, int x, int y) {
        int pixel = bmp.getPixel(x, y);

        // Two bands count: a darker pixel with red below 195 and green below 170, or a very light
        // one with red and green above 210 and blue above 130.
        return (Color.red(pixel) < 195 && Color.green(pixel) < 170)
                || (Color.red(pixel) > 210 && Color.green(pixel) > 210 && Color.blue(pixel) > 130);
    }

    public static boolean isPointBlack(Bitmap bmp, int x, int y) {
        int pixel = bmp.getPixel(x, y);

        // Matches only exact opaque black, which is the value the black-and-white conversion
        // writes.
        return Color.BLACK == pixel;
    }

    public static boolean useTabletMetrics(Bitmap bmp, StatusBarMetrics metrics) {
        // Landscape screenshots always use tablet metrics.
        if (ScreenshotTools.isLandscapeScreenshot(bmp))
            return true;

        // Starting above the navigation bar at x = 0, it skips near-black rows (red below 2) to
        // find the bottom, steps up 4 more rows, then climbs while red stays between 16 and 179 to
        // find the top.
        int y = bmp.getHeight() - 1 - ScreenshotTools.getNavigationBarHeight(bmp, metrics);
        while (Color.red(bmp.getPixel(0, y)) < 2)
            y--;

        int bottom = y;
        y -= 4;
        while (Color.red(bmp.getPixel(0, y)) < 180 && Color.red(bmp.getPixel(0, y)) > 15)
            y--;
        int top = y;

        // The band height is taken as a percentage of bottom; for example, bottom 1800 and top
        // 1650 give 150 / 1800 = 8.3%, which is below 10, so tablet metrics are chosen.
        float barSize = (bottom - top) / (float) bottom * 100.0f;

        return barSize < 10;
    }
}
