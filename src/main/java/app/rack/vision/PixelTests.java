/*
 * Pixel probes that classify tile and screen images by sampling fixed fractions or offsets of a
 * bitmap's width and height and comparing color channels against hard-coded thresholds.
 * TileRecognizer applies most checks to a tile crop and its 32x32 rescale. binarizeRegion uses
 * floodFill to turn a tile into black-on-white that keeps only dark shapes crossing a band just
 * below the middle, and isBlank reads that output through isBlackPixel. hasRackEdge instead reads
 * the full screenshot to choose the rack layout RackScanner measures.
 */
package app.rack.vision;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.ImageUtils;
import app.board.ScreenInset;

import java.util.Stack;

public class PixelTests {
    /**
     * Reports an empty slot when none of five probes shows the light tile color: one five rows
     * below the top centre, and four stacked on the column four pixels in from the right edge
     * around mid-height, which on the 32x32 rescale are (16,5) and (28,15) to (28,18).
     */
    public static boolean isEmptySlot(Bitmap bm) {
        int offsetH = bm.getWidth();
        int offsetV = bm.getHeight() / 2;
        return !isLightPixel(bm, offsetH / 2, 5) &&
                !isLightPixel(bm, offsetH - 4, offsetV - 1) &&
                        !isLightPixel(bm, offsetH - 4, offsetV) &&
                                !isLightPixel(bm, offsetH - 4, offsetV + 1) &&
                                    !isLightPixel(bm, offsetH - 4, offsetV + 2);
    }
    /**
     * Looks for any dark pixel in rows 4 to 6 across the right half, stopping two columns short of
     * the edge; callers treat a false result as a blank tile.
     */
    public static boolean hasTopBorder(Bitmap bm) {
        int dim = bm.getWidth();
        for (int y = 4; y <= 6; y++)
            for (int x = dim / 2; x < dim - 2; x++)
                if (isDarkPixel(bm, x, y))
                    return true;
        return false;
    }
    /**
     * Scans the middle row from 10% to 75% of the width, which is columns 3 to 24 for a 32-pixel
     * width, and reports blank when none of those pixels is exact black.
     */
    public static boolean isBlank(Bitmap bm) {
        int dim = bm.getWidth();
        int midI = (int)(0.75 * dim);
        int midJ = (int)(0.1 * dim);
        int midY = bm.getHeight() / 2;
        for (int x = midJ; x <= midI; x++)
            if (isBlackPixel(bm, x, midY))
                return false;
        return true;
    }
    /**
     * Samples rows height-8, height-6 and height-4 over the right half, which are rows 24, 26 and
     * 28 on the 32x32 rescale.
     */
    public static boolean hasRedAtBottom(Bitmap bm) {
        int dim = bm.getWidth();
        int x, y;
        for (y = bm.getHeight() - 8; y < bm.getHeight() - 2; y+=2)
            for (x = dim / 2; x < dim; x++) {
                int pixel = bm.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                if (red > 220 && green < 100)
                    return true;
            }
        return false;
    }

    /**
     * Builds a same-sized black-on-white copy in three passes: threshold every pixel, flood-fill
     * from each black pixel in a horizontal band, then whiten every black pixel no fill reached.
     */
    public static Bitmap binarizeRegion(Bitmap bm, int left, int top, int right, int bottom) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        Bitmap bin = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                int pixel = bm.getPixel(x, y);
                int blue = Color.blue(pixel);
                int red = Color.red(pixel);
                // Dark means strongly blue, or low in both blue and red; pixels outside the
                // inclusive left/top/right/bottom box are forced white.
                boolean dark = (blue > 200 || (blue < 25 && red < 100));
                int color = (x < left || x > right || y < top || y > bottom) ? 255 : dark ? 0 : 255;
                bin.setPixel(x, y, Color.argb(255, color, color, color));
            }

        boolean[] visited = new boolean[w * h];
        // The seed band covers rows from 56.25% up to, but not including, 62.5% of the height, and
        // its column margin is 10% of the height rather than the width; a 100x100 tile gives rows
        // 56 to 62 and columns 10 to 89.
        int midJ = (int)(0.1 * h);
        int midI = (int)(0.625 * h);
        int midY = (int)(0.5625 * h);
        for (int j = midY; j < midI; j++) {
            for (int i = midJ; i < w - midJ; i++) {
                int pixel = bin.getPixel(i, j);
                int color = Color.blue(pixel);
                if (color == 0)
                    floodFill(bin, visited, i, j);
            }
        }

        // Black pixels not connected to the band are erased here, so isBlank and the cell scores
        // see only shapes that cross it.
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (!visited[y * w + x]) {
                    int color = Color.blue(bin.getPixel(x, y));
                    if (color == 0) {
                        bin.setPixel(x, y, Color.argb(255, 255, 255, 255));
                    }
                }
            }
        }
        return bin;
    }
    public static boolean hasBottomMarker(Bitmap bm) {
        int y = (int)(0.95 * bm.getHeight());
        int x0 = bm.getWidth() / 2;
        for (int x = x0 - 2; x < x0 + 2; x++)
            if (isDarkPixel(bm, x, y))
                return true;
        return false;
    }
    /**
     * Any dark pixel in the block from 25% to just under 50% of the width and from 15% to 20% of
     * the height counts; the inner loop walks rows.
     */
    public static boolean hasDarkGap(Bitmap bm) {
        int i = (int)(0.25 * bm.getWidth());
        boolean found = false;
        while (i < 0.5 * bm.getWidth()) {
            int x0 = (int)(0.15 * bm.getHeight());
            int x1 = (int)(0.20 * bm.getHeight());
            int x = x0;
            while (x <= x1) {
                if (isDarkPixel(bm, i, x)) {
                    found = true;
                    break;
                }
                x++;
            }
            i++;
        }
        return found;
    }

    public static boolean isLightPixel(Bitmap bm, int x, int y) {
        int pixel = bm.getPixel(x, y);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        return red >= 195 && green >= 160 && blue <=155;
    }
    /**
     * True for low red with low green, and also for a pale pixel whose three channels are all
     * high.
     */
    public static boolean isDarkPixel(Bitmap bm, int x, int y) {
        int pixel = bm.getPixel(x, y);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        return (red < 195 && green < 155) || (red > 210 && green > 170 && blue > 130);
    }
    /**
     * Iterative four-way fill over packed indices y*w+x: each popped pixel is marked visited, and
     * its unvisited neighbours whose blue channel is 0 are pushed. The shared visited array is
     * updated in place, so later seeds skip pixels an earlier fill already covered.
     */
    private static boolean[] floodFill(Bitmap bmp, boolean[] visited, int startX, int startY) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Stack<Integer> stack = new Stack<>();
        stack.push(startX + startY * w);
        while (!stack.isEmpty()) {
            int pixel = stack.pop();
            int x = pixel % w;
            int y = pixel / w;
            visited[y * w + x] = true;
            if (y > 0 && !visited[(y - 1) * w + x] && Color.blue(bmp.getPixel(x, y - 1)) == 0)
                stack.push((y - 1) * w + x);
            if (y + 1 < h - 1 && !visited[(y + 1) * w + x] && Color.blue(bmp.getPixel(x, y + 1)) == 0)
                stack.push((y + 1) * w + x);
            if (x > 0 && !visited[y * w + x - 1] && Color.blue(bmp.getPixel(x - 1, y)) == 0)
                stack.push(y * w + (x - 1));
            if (x + 1 < (w - 1) && !visited[y * w + x + 1] && Color.blue(bmp.getPixel(x + 1, y)) == 0)
                stack.push(y * w + (x + 1));
        }
        return visited;
    }
    public static boolean isBlackPixel(Bitmap bm, int x, int y) {
        int pixel = bm.getPixel(x, y);
        // Exact match against opaque black, the value binarizeRegion writes for dark pixels.
        return -16777216 == pixel;
    }
    /**
     * Detects whether the rack uses the centered layout: always in landscape,
     * otherwise when the pixel a few rows above the rack's bottom edge is bright blue.
     */
    public static boolean hasRackEdge(Bitmap bm, ScreenInset bottomInset) {
        if (ImageUtils.isLandscape(bm))
            return true;
        int bottom = bm.getHeight() - 1 - ImageUtils.computeStatusBarOffset(bm, bottomInset) - 2;
        int r = Color.red(bm.getPixel(0, bottom));
        int g = Color.green(bm.getPixel(0, bottom));
        int b = Color.blue(bm.getPixel(0, bottom));
        // First climbs past near-black rows, where every channel is below 5, stopping at row 0 at
        // the latest.
        while (bottom > 0 && r < 5 && g < 5 && b < 5) {
            r = Color.red(bm.getPixel(0, --bottom));
            g = Color.green(bm.getPixel(0, bottom));
            b = Color.blue(bm.getPixel(0, bottom));
        }
        int maxRGB = Math.max(Math.max(r, g), b);
        int minRGB = Math.min(Math.min(r, g), b);
        int diffRGB = maxRGB - minRGB;
        // Stops at neutral gray or a narrow off-white band, or at the top row.
        while (bottom > 0 && !((r > 140 && r < 200 && g > 140 && g < 200 && b > 140 && b < 200 && diffRGB < 10) ||
                    (r > 230 && r < 240 && g > 228 && g < 238 && b > 225 && b < 235))) {
            r = Color.red(bm.getPixel(0, --bottom));
            g = Color.green(bm.getPixel(0, bottom));
            b = Color.blue(bm.getPixel(0, bottom));
            maxRGB = Math.max(Math.max(r, g), b);
            minRGB = Math.min(Math.min(r, g), b);
            diffRGB = maxRGB - minRGB;
        }
        // The result comes from the pixel four rows above the stop row; a stop within four rows of
        // the top returns false instead of reading outside the bitmap.
        int top = bottom - 4;
        if (top < 0) return false;
        int aboveBottom = bm.getPixel(0, top);
        return Color.blue(aboveBottom) > 200;
    }
}
