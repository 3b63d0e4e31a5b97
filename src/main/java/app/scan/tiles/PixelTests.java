/*
 * Holds static colour-threshold tests and a binarizing transform on Bitmap pixels, used by the
 * extractors and the classifier. The fixed row offsets in hasTileBorder and hasRedMarker suit the
 * 32×32 scaled crops they receive here. binarizeRegion keeps only dark strokes connected to a band
 * a little below mid-height, which lets isEmptyRack and the feature scoring ignore specks
 * elsewhere.
 */
package app.scan.tiles;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.ScreenInset;

import java.util.Stack;

/**
 * Stateless boolean predicates and image transforms that operate on raw pixels.
 * None of the methods retain state between calls; all coordinates are absolute
 * pixel offsets or fractions of the bitmap dimensions passed in.
 */
public class PixelTests {

    /**
     * True when any pixel in rows 4–6, from mid-width to width-3, passes isLetterPixel.
     */
    public static boolean hasTileBorder(Bitmap bm) {
        int size = bm.getWidth();
        for (int line = 4; line <= 6; line++) {
            for (int col = size / 2; col < size - 2; col++) {
                if (isLetterPixel(bm, col, line)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when no opaque-black pixel lies on the middle row between 10% and 75% of the width; for
     * a 32-wide image that is columns 3–24.
     */
    public static boolean isEmptyRack(Bitmap bitmap) {
        int right = (int) (((double) bitmap.getWidth()) * 0.75d);
        int left = (int) (((double) bitmap.getWidth()) * 0.1d);
        int row = bitmap.getHeight() / 2;
        for (int col = left; col <= right; col++) {
            if (isBlackPixel(bitmap, col, row)) {
                return false;
            }
        }
        return true;
    }

    /**
     * All six samples must fail the background test: two near the top, at quarter and half width,
     * and four near the right edge around mid-height.
     */
    public static boolean isBlankTile(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int midline = bitmap.getHeight() / 2;
        return !isTileBackground(bitmap, width / 2, 5) && !isTileBackground(bitmap, width / 4, 5) && !isTileBackground(bitmap, width - 4, midline - 1) && !isTileBackground(bitmap, width - 4, midline) && !isTileBackground(bitmap, width - 4, midline + 1) && !isTileBackground(bitmap, width - 4, midline + 2);
    }

    /**
     * For height 32 this checks rows 24, 26 and 28 across the right half, matching strong red with
     * low green.
     */
    public static boolean hasRedMarker(Bitmap bm) {
        int width = bm.getWidth();
        for (int row = bm.getHeight() - 8; row < bm.getHeight() - 2; row += 2) {
            for (int col = width / 2; col < width; col++) {
                int pixel = bm.getPixel(col, row);
                if (Color.red(pixel) > 220 && Color.green(pixel) < 80) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pixels inside the inclusive rectangle with blue above 200, or blue below 30 with red below
     * 100, become black; all others become white.
     */
    public static Bitmap binarizeRegion(Bitmap bitmap, int left, int top, int right, int bottom) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                int intensity = 255;
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    int blue = Color.blue(pixel);
                    int red = Color.red(pixel);
                    if (blue > 200 || (blue < 30 && red < 100)) {
                        intensity = 0;
                    }
                }
                bin.setPixel(x, y, Color.argb(255, intensity, intensity, intensity));
            }
        }
        boolean[] visited = new boolean[(width * height)];
        // Seeds come from a band at 56.25%–62.5% of the height, e.g. rows 18–19 of a 32-high
        // image, inset by 10% of the height on each side.
        for (int row = (int) (((double) bitmap.getHeight()) * 0.5625d); row < ((int) (((double) bitmap.getHeight()) * 0.625d)); row++) {
            for (int col = (int) (((double) bitmap.getHeight()) * 0.1d); ((double) col) < ((double) width) - (((double) bitmap.getHeight()) * 0.1d); col++) {
                if (Color.blue(bin.getPixel(col, row)) == 0) {
                    visited = floodFill(bin, visited, col, row);
                }
            }
        }
        // Whitens every pixel not reached by a flood fill, removing dark regions not connected to
        // the seed band.
        for (int x2 = 0; x2 < width; x2++) {
            for (int y2 = 0; y2 < height; y2++) {
                if (!visited[(y2 * width) + x2]) {
                    bin.setPixel(x2, y2, Color.argb(255, 255, 255, 255));
                }
            }
        }
        return bin;
    }

    public static boolean isLetterPixel(Bitmap bm, int x, int y) {
        int pixel = bm.getPixel(x, y);
        return (Color.red(pixel) < 195 && Color.green(pixel) < 170) || (Color.red(pixel) > 210 && Color.green(pixel) > 210 && Color.blue(pixel) > 130);
    }

    public static boolean isTileBackground(Bitmap bm, int x, int y) {
        int pixel = bm.getPixel(x, y);
        return Color.red(pixel) >= 195 && Color.green(pixel) >= 165 && Color.blue(pixel) <= 155;
    }

    public static boolean isBlackPixel(Bitmap bitmap, int x, int y) {
        // Matches only fully opaque pure black, the value binarizeRegion writes for dark pixels.
        return -16777216 == bitmap.getPixel(x, y);
    }

    /**
     * Iterative 4-neighbour fill over pixels whose blue is 0, using an explicit stack to avoid
     * deep recursion. Moves down or right stop one short of the last row and column, so those are
     * never marked.
     */
    private static boolean[] floodFill(Bitmap map, boolean[] visited, int x, int y) {
        int width = map.getWidth();
        int height = map.getHeight();
        Stack<Integer> toCheck = new Stack<>();
        toCheck.push(Integer.valueOf((y * width) + x));
        while (!toCheck.isEmpty()) {
            int offset = toCheck.pop().intValue();
            int imageX = offset % width;
            int imageY = offset / width;
            int base = imageY * width;
            int i = base + imageX;
            visited[i] = true;
            if (imageY > 0) {
                int nextPos = i - width;
                if (!visited[nextPos] && Color.blue(map.getPixel(imageX, imageY - 1)) == 0) {
                    toCheck.push(Integer.valueOf(nextPos));
                }
            }
            if (imageY + 1 < height - 1) {
                int nextPos2 = i + width;
                if (!visited[nextPos2] && Color.blue(map.getPixel(imageX, imageY + 1)) == 0) {
                    toCheck.push(Integer.valueOf(nextPos2));
                }
            }
            if (imageX > 0 && !visited[i - 1] && Color.blue(map.getPixel(imageX - 1, imageY)) == 0) {
                toCheck.push(Integer.valueOf(base + imageX + -1));
            }
            if (imageX + 1 < width - 1 && !visited[i + 1] && Color.blue(map.getPixel(imageX + 1, imageY)) == 0) {
                toCheck.push(Integer.valueOf(base + imageX + 1));
            }
        }
        return visited;
    }

    /**
     * Returns false for every bitmap and inset.
     */
    public static boolean isLargeScreen(Bitmap bitmapShot, ScreenInset noti) {
        return false;
    }
}
