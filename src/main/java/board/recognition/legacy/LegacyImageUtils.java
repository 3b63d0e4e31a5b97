/*
 * Static pixel tests for a single board cell, written for 32 by 32 scaled cells with fixed rows
 * and width fractions, plus a binarizer that keeps only ink connected to the middle rows. Most
 * tests return on the first matching pixel. hasUmlautDots and binarizeRegion share one ink rule: a
 * pixel is ink when red and blue are below 70 with green below 127, or when green is below 127
 * with blue above 20. floodFill serves binarizeRegion only.
 */
package board.recognition.legacy;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

public class LegacyImageUtils {
    /**
     * Checks rows 2 and 3 across the second quarter of the width, which is x 8 to 15 in a 32-pixel
     * cell.
     */
    public static boolean hasUmlautDots(Bitmap bitmap) {
        for (int x = (int)(bitmap.getWidth()*0.25); x < bitmap.getWidth()*0.5; x++) {
            for (int y = 2; y < 4; y++) {

                int p = bitmap.getPixel(x, y);
                int red = Color.red(p);
                int green = Color.green(p);
                int blue = Color.blue(p);

                if ((red < 70 && green < 127 && blue < 70) || (green < 127 && blue > 20))
                    return true;
            }
        }
        return false;
    }

    /**
     * True when row 16, from 3 pixels in on each side, has any pixel with red below 100; only red
     * is tested.
     */
    public static boolean hasDarkRow(Bitmap bitmap) {
        for (int x = 3; x < bitmap.getWidth()-3; x++) {
            int p = bitmap.getPixel(x, 16);
            if (Color.red(p) < 100)
                return true;
        }
        return false;
    }

    /**
     * Dark means every channel is at most 100; column 0 is never checked.
     */
    public static boolean isMiddleRowBlank(Bitmap bitmap) {
        boolean isMiddleRowBlank = true;

        int midY = bitmap.getHeight() / 2;
        int startX = 1;

        for (int x = startX; x < bitmap.getWidth(); x++) {
            if (LegacyImageUtils.isDarkPixel(bitmap, x, midY)) {
                isMiddleRowBlank = false;
                break;
            }
        }

        return isMiddleRowBlank;
    }

    /**
     * Checks row 5 from 60 to 80 percent of the width, x 19 to 25 in a 32-pixel cell; any pixel
     * with red above 230, green above 200 and blue below 200 makes the row not clear.
     */
    public static boolean isTopRowClear(Bitmap b) {
        int startX = (int)(b.getWidth()*0.6);
        int endX = (int)(b.getWidth()*0.8);

        for (int x = startX; x < endX; x++) {
            int p = b.getPixel(x, 5);

            if (Color.red(p) > 230 && Color.green(p) > 200 && Color.blue(p) < 200)
                return false;
        }

        return true;
    }

    /**
     * A square image counts as portrait.
     */
    public static boolean isLandscape(Bitmap bitmap) {
        boolean landscape;

        if (bitmap.getWidth() > bitmap.getHeight())
            landscape = true;
        else
            landscape = false;
        return landscape;
    }

    /**
     * Scans x from 2 up to a third of the width (2 to 9 when 32 wide) on row 2, then jumps to rows
     * 29 through height minus 3, which for 32 rows is just row 29. A strongly red, low-green pixel
     * or a blue, near-zero-red pixel counts as a marker.
     */
    public static boolean hasSpecialMarker(Bitmap normCellBitmap) {
        int halfWidth = normCellBitmap.getWidth() / 3;

        int y = 2;

        while (y < normCellBitmap.getHeight() - 2) {
            for (int x = 2; x < halfWidth; x++) {
                int p = normCellBitmap.getPixel(x, y);

                if (Color.red(p) > 170 && Color.green(p) < 40)
                    return true;

                if (Color.blue(p) > 120 && Color.red(p) < 20)
                    return true;
            }

            if (y == 2)
                y = 29;
            else
                y++;
        }

        return false;
    }

    public static boolean isDarkPixel(Bitmap bitmap, int x, int y) {
        int p = bitmap.getPixel(x, y);
        return (Color.red(p) >= 0 && Color.red(p) <= 100)
                && (Color.green(p) >= 0 && Color.green(p) <= 100)
                && (Color.blue(p) >= 0 && Color.blue(p) <= 100);
    }

    /**
     * Returns a new image the same size as the input: pixels inside the inclusive rectangle that
     * pass the ink rule become black, and all others white.
     */
    public static Bitmap binarizeRegion(Bitmap bitmap, int left, int top, int right, int bottom) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap binBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int p = bitmap.getPixel(x, y);

                int b = 255;

                if (x >= left && x <= right && y >= top && y <= bottom) {
                    int red = Color.red(p);
                    int green = Color.green(p);
                    int blue = Color.blue(p);

                    if ((red < 70 && green < 127 && blue < 70) || (green < 127 && blue > 20))
                        b = 0;
                }

                binBitmap.setPixel(x, y, Color.argb(0xFF, b, b, b));
            }
        }

        // Pixels reached by a flood fill are marked here; every unmarked pixel is whitened
        // afterwards, so ink not connected to a seed disappears.
        boolean[] visited = new boolean[width * height];

        // Keep only the dark regions that touch rows 16 and 17
        for (int i = 16; i < 18; i++) {
            // Seeds lie on rows 16 and 17 between x=2 and 70 percent of the width, 2 to 22 for a
            // 32-pixel cell.
            for (int x = 2; x < width * 0.7; x++) {
                int checkPixel = binBitmap.getPixel(x, i);

                if (Color.blue(checkPixel) == 0) {
                    visited = floodFill(binBitmap, visited, x, i);
                }
            }
        }

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (!visited[y * width + x])
                    binBitmap.setPixel(x, y, Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            }
        }

        return binBitmap;
    }

    /**
     * Fills four-way with a stack of y*w+x offsets, marking each popped pixel and pushing
     * unvisited neighbours whose blue is 0, which in a black-and-white image means black pixels.
     * The same array is updated and returned.
     */
    private static boolean[] floodFill(Bitmap bitmap, boolean[] visited, int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Stack stack = new Stack();
        stack.push(y * w + x);

        while (!stack.isEmpty()) {
            int p = (Integer)stack.pop();
            int px = p % w;
            int py = p / w;

            int offset = py * w + px;

            visited[offset] = true;

            // up
            if (py > 0 && !visited[(py - 1) * w + px]) {
                int pix = bitmap.getPixel(px, py - 1);
                if (Color.blue(pix) == 0) {
                    stack.push(offset - w);
                }
            }

            // down
            if (py + 1 < h - 1 && !visited[(py + 1) * w + px]) {
                int pix = bitmap.getPixel(px, py + 1);
                if (Color.blue(pix) == 0) {
                    stack.push(offset + w);
                }
            }

            // left
            if (px > 0 && !visited[offset - 1]) {
                int pix = bitmap.getPixel(px - 1, py);
                if (Color.blue(pix) == 0) {
                    stack.push(offset - 1);
                }
            }

            // right
            if (px + 1 < w - 1 && !visited[offset + 1]) {
                int pix = bitmap.getPixel(px + 1, py);
                if (Color.blue(pix) == 0) {
                    stack.push(offset + 1);
                }
            }
        }

        return visited;
    }
}
