/*
 * Pixel heuristics over a captured game-board bitmap: each public method samples fixed fractions
 * of the image's width and height and either answers a yes/no question or returns one sampled
 * color. Colors are compared channel by channel, mostly as a sum of absolute red, green and blue
 * differences against a fixed limit. sampleBackgroundColor reads the same point at which
 * findTileEdgeColor starts its scan. extractTileMask builds a black-and-white mask and calls
 * floodFillMask, which shares its visited array, to keep only the black regions connected to a
 * band of rows below the middle. hasScoreBar relies on ImageUtils for orientation and the
 * status-bar offset.
 */
package app.vision.board2;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.ImageUtils;
import app.board.ScreenInset;

import java.util.Stack;

public class BoardImageUtils {
    /**
     * Looks for a tile border in a patch near the right edge. The loop variable y spans 75% to 90%
     * of the width and is passed as the column; x spans 15% to 25% of the height and is passed as
     * the row. On a cell that is not light, it returns true when the tile color's strongest
     * channel falls below 70% of the same channel two columns to the left. On a light cell, it
     * tests the tile color's weakest channel against a threshold instead.
     */
    public static boolean hasTileEdge(Bitmap board, int color, int cellColor) {
        final int width = board.getWidth();
        final int height = board.getHeight();

        final int cellR = Color.red(color);
        final int cellG = Color.green(color);
        final int cellB = Color.blue(color);

        // A cell counts as light only when all three channels of cellColor exceed 250, which
        // switches the test from darkening to a mirror comparison.
        final boolean lightCell = (Color.red(cellColor) > 250 && Color.green(cellColor) > 250 && Color.blue(cellColor) > 250);

        boolean eR = false;
        boolean eG = false;
        boolean eB = false;

        // Exactly one of eR, eG and eB is set, marking the tile color's strongest channel; ties go
        // to red, then green.
        if (cellR >= cellG && cellR >= cellB) { eR = true; }
        else if (cellG >= cellR && cellG >= cellB) { eG = true; }
        else { eB = true; }

        boolean dR = false;
        boolean dG = false;
        boolean dB = false;
        // Example: tile color (200, 80, 40) makes red the strongest channel and blue the weakest,
        // so threshold = min(40 + 100, 200) = 140.
        int threshold;

        // The weakest channel of the tile color, raised and capped, is the threshold on light cells.
        if (cellR <= cellG && cellR <= cellB) { dR = true; threshold = Math.min(cellR + 100, 200); }
        else if (cellG <= cellR && cellG <= cellB) { dG = true; threshold = Math.min(cellG + 100, 200); }
        else { dB = true; threshold = Math.min(cellB + 100, 200); }

        for (int y = (int)(width * 0.75); y < width * 0.9; y++)
            for (int x = (int)(height * 0.15); x < height * 0.25; x++) {
                int p = board.getPixel(y, x);

                int r = Color.red(p);
                int g = Color.green(p);
                int b = Color.blue(p);

                // The pixel two columns to the left on the same row is the reference for the
                // darkening test below.
                p = board.getPixel(y-2, x);
                int r2 = Color.red(p);
                int g2 = Color.green(p);
                int b2 = Color.blue(p);

                if (!lightCell) {
                    // Example: with red strongest, a pixel red of 100 against 160 two columns left
                    // gives 100 < 112, so an edge is reported.
                    if (eR && r < r2 * 0.7) return true;
                    if (eG && g < g2 * 0.7) return true;
                    if (eB && b < b2 * 0.7) return true;
                } else {

                    // On a light cell, a pixel whose weakest channel exceeds the threshold is
                    // compared with its mirror at column width - y; a summed difference of 50 or
                    // more means the two sides differ.
                    if (dR && r > threshold || dG && g > threshold || dB && b > threshold) {
                        p = board.getPixel(width-y, x);
                        int r3 = Color.red(p);
                        int g3 = Color.green(p);
                        int b3 = Color.blue(p);

                        int diff = Math.abs(r - r3) + Math.abs(g - g3) + Math.abs(b - b3);

                        if (diff >= 50)
                            return true;
                    }
                }
            }

        // No pixel in the patch passed either test.
        return false;
    }

    /**
     * Scans rows 4 to 6 from 75% of the width to 5 pixels short of the right edge, comparing each
     * pixel with its mirror at width - x. Each pair with a summed channel difference of at least
     * 30 adds one to score, and two or more such pairs return true. Example: width 400 covers x =
     * 300..395 on each of three rows, which is 288 comparisons.
     */
    public static boolean hasTopRightMarks(Bitmap board) {
        final int width = board.getWidth();

        int score = 0;

        for (int y = 4; y <= 6; y++)
            for (int x = (int) (width * 0.75); x < width-4; x++) {
                int pixel = board.getPixel(x, y);

                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);

                pixel = board.getPixel(board.getWidth() - x, y);
                int r2 = Color.red(pixel);
                int g2 = Color.green(pixel);
                int b2 = Color.blue(pixel);

                int diff = Math.abs(r - r2) + Math.abs(g - g2) + Math.abs(b - b2);

                if (diff >= 30) score++;
            }

        return (score > 1);
    }

    /**
     * Returns false as soon as any pixel on the middle row is exactly black, from 10% of the width
     * up to 75% inclusive (the bound held in width).
     */
    public static boolean isMiddleRowClear(Bitmap board) {
        final int width = (int)(board.getWidth() * 0.75);
        final int start = (int)(board.getWidth() * 0.1);
        final int y = board.getHeight() / 2;

        for (int x = start; x <= width; x++)
            if (isBlackPixel(board, x, y))
                return false;

        return true;
    }

    /**
     * Samples the row at half the height, not the top. The scan starts at 10% of the width (held
     * in y) and steps by a tenth of the width, at least 2, up to half the width; any channel under
     * 240 fails. Example: width 400 samples x = 40, 80, 120 and 160.
     */
    public static boolean isTopRowWhite(Bitmap board) {
        final int height = board.getHeight();
        final int width = board.getWidth();

        final int y = (int)(board.getWidth() * 0.1);
        final int row = height / 2;

        final int step = Math.max(2, width / 10);

        for (int x = y; x < (width / 2); x += step) {
            int pixel = board.getPixel(x, row);
            if (Color.red(pixel) < 240 || Color.green(pixel) < 240 || Color.blue(pixel) < 240)
                return false;
        }

        return true;
    }

    /**
     * Checks rows height-8, height-6 and height-4 across the right half for a strongly red pixel,
     * meaning red above 220 and green below 100; blue is ignored.
     */
    public static boolean hasRedBonusAtBottom(Bitmap board) {
        final int width = board.getWidth();
        final int start = board.getHeight() - 8;
        final int end = board.getHeight() - 2;
        final int step = 2;
        final int cntr = width / 2;

        for (int y = start; y < end; y += step)
            for (int x = cntr; x < width ; x++) {
                int pixel = board.getPixel(x, y);
                int r = Color.red(pixel);
                int g = Color.green(pixel);

                if (r > 220 && g < 100) {
                    return true;
                }
            }

        return false;
    }

    /**
     * True when any pixel from 25% up to half the width, on rows 15% to 20% of the height
     * inclusive, is near color by isColorNear. The labeled break stops both loops at the first
     * hit.
     */
    public static boolean hasColorRegion(Bitmap board, int color) {
        final int start = (int)(board.getWidth() * 0.25);
        final double mid = board.getWidth() * 0.5;
        final int y = (int)(board.getHeight() * 0.15);
        final int height = (int)(board.getHeight() * 0.20);

        boolean found = false;

        outer:
        for (int x = start; x < mid; x++) {
            for (int t = y; t <= height; t++) {
                if (isColorNear(board, x, t, color)) {
                    found = true;
                    break outer;
                }
            }
        }

        return found;
    }

    /**
     * Accepts a pixel that is near white (red and blue at least 220, green at least 230), one that
     * matches a single exact color, or one in a narrow band with red 225 to 231, green 198 to 204
     * and blue at least 252.
     */
    public static boolean isCreamPixel(Bitmap board, int x, int y) {
        int pixel = board.getPixel(x, y);

        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);

        if 		(red >= 220 && green >= 230 && blue >= 220) return true;
        else if (red == 186 && green == 215 && blue == 123) return true;
        else if (red >= 225 && red <= 231 && green >= 198 && green <= 204 && blue >= 252) return true;

        return false;
    }

    /**
     * Tests the four pixels cx-2 to cx+1 on the row at 95% of the height and stops at the first
     * one near color.
     */
    public static boolean hasBottomColorBand(Bitmap board, int color) {
        final int y = (int)(board.getHeight() * 0.95);
        final int cx = board.getWidth() / 2;

        boolean found = false;

        for (int x1 = cx - 2; x1 < cx + 2; x1++)
            if (isColorNear(board, x1, y, color)) {
                found = true;
                break;
            }

        return found;
    }

    /**
     * Compares the whole ARGB value, so only opaque black with alpha 255 and RGB 0 matches; a
     * near-black pixel does not.
     */
    public static boolean isBlackPixel(Bitmap img, int x, int y) {
        return Color.BLACK == img.getPixel(x, y);
    }

    /**
     * Reads the pixel at 10% of the width on the middle row.
     */
    public static int sampleBackgroundColor(Bitmap board) {
        final int width = board.getWidth();
        final int height = board.getHeight();
        return board.getPixel((int)(width * 0.1), (int)(height * 0.5));
    }

    /**
     * Walks the middle row rightward from 10% of the width to find a tile and returns a color
     * sampled inside it, or -1 when the scan ends without a result. It watches whichever channel
     * is largest in pc (ties go to red, then green). A pixel whose watched channel falls below 55%
     * of pc's value marks the start of a tile.
     */
    public static int findTileEdgeColor(Bitmap board, int pc) {
        final int width = board.getWidth();
        final int height = board.getHeight();
        final int lx = (int)(width * 0.1);
        final int y = (int)(height * 0.5);

        int r = Color.red(pc);
        int g = Color.green(pc);
        int b = Color.blue(pc);

        boolean e0 = false;
        boolean e1 = false;
        boolean e2 = false;

        if (r >= g && r >= b) { e0 = true; }
        else if (g >= r && g >= b) { e1 = true; }
        else { e2 = true; }

        boolean inSquare = false;
        int edgeStart  = 0;

        int th = (int)(board.getWidth() * 0.15);

        // x is incremented before it is read, so the first pixel examined is lx + 1.
        for (int x = lx; x < width - lx; ) {
            x++;
            int pixel = board.getPixel(x, y);
            // g1 holds the red channel and r1 the green one, so e0 tests red against r and e1
            // tests green against g.
            int g1 = Color.red(pixel);
            int r1 = Color.green(pixel);
            int b1 = Color.blue(pixel);

            if (inSquare) {
                // Inside a tile, once the watched channel climbs back above 55% of pc's value, the
                // pixel halfway between edgeStart and x is returned. Example: width 1000 and pc
                // red 200 give a limit of 110. A red of 90 at x = 150 starts a tile and jumps x to
                // 200. A red of 120 at the next pixel, x = 201, then returns the pixel at 150 + 51
                // / 2 = 175.
                if (e0 && g1 > (int) (r * 0.55)) return board.getPixel(edgeStart + (x - edgeStart) / 2, y);
                if (e1 && r1 > (int) (g * 0.55)) return board.getPixel(edgeStart + (x - edgeStart) / 2, y);
                if (e2 && b1 > (int) (b * 0.55)) return board.getPixel(edgeStart + ((x - edgeStart) / 2), y);
                // Within 15% of the width from edgeStart the scan continues; beyond that distance
                // the midpoint is returned even if the channel never rises.
                if ((x - edgeStart) <= th) continue;
                return board.getPixel(edgeStart + ((x - edgeStart) / 2), y);
            } else {

                // A near-white pixel met before any tile ends the scan with the pixel 5% of the
                // width further right.
                if (inSquare == false && r1 > 250 && g1 > 250 && b1 > 250) {
                    return board.getPixel((int)(x + (width * 0.05)), y);
                }

                if (e0 && g1 < r * 0.55 ||
                        e1 && r1 < g * 0.55 ||
                        e2 && b1 < b * 0.55) {

                    inSquare = true;
                    edgeStart = x;
                    // Jumps 5% of the width ahead, so the exit test starts that far past edgeStart
                    // and any returned midpoint lies at least 2.5% of the width inside the tile.
                    x = (int)(x + (width * 0.05));
                }
            }
        }

        return -1;
    }

    /**
     * Builds a mask the size of board in which the loop variable y indexes columns and x indexes
     * rows. Inside the rectangle of columns ys..ye and rows xs..xe, a pixel within a summed
     * channel difference of 60 from cellColor becomes black; every other pixel becomes white. The
     * method then flood-fills from each black pixel in a band of rows and whitens everything the
     * fills did not reach, so only black regions touching that band remain.
     */
    public static Bitmap extractTileMask(Bitmap board, final int ys, final int xs, final int ye, final int xe, int cellColor) {
        final int width = board.getWidth();
        final int height = board.getHeight();

        Bitmap thresh = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int r = Color.red(cellColor);
        int g = Color.green(cellColor);
        int b = Color.blue(cellColor);

        // The outer loop runs to width and the inner one to height, matching getPixel(column,
        // row).
        for (int y = 0; y < width; y++)
            for (int x = 0; x < height; x++) {
                int np = board.getPixel(y, x);
                int lv = 255;

                if (y >= ys && y <= ye && x >= xs && x <= xe) {
                    int r1 = Color.red(np);
                    int g1 = Color.green(np);
                    int b1 = Color.blue(np);

                    int diff = Math.abs(r - r1) + Math.abs(g - g1) + Math.abs(b - b1);
                    if (diff < 60) {
                        lv = 0;
                    }
                }

                int levels = Color.argb(255, lv, lv, lv);
                thresh.setPixel(y, x, levels);
            }

        boolean[] visited = new boolean[board.getWidth() * board.getHeight()];

        // The seed band spans rows 56.25% to 62.5% of the height, and columns from 10% of the
        // height up to the width less 10% of the height. Example: a 1000x800 board seeds rows
        // 450..499 and columns 80..919.
        int x0 = (int)(board.getHeight() * 0.5625);
        int x1 = (int)(board.getHeight() * 0.625);

        for (int x = x0; x < x1; x++)
            for (int y = (int)(board.getHeight() * 0.1); y < board.getWidth() - board.getHeight() * 0.1; y++) {
                // The mask is gray, so a blue of 0 identifies black; a seed already reached by an
                // earlier fill finds no unvisited neighbors.
                if (Color.blue(thresh.getPixel(y, x)) == 0) {
                    floodFillMask(thresh, visited, y, x);
                }
            }

        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) {
                // visited uses the same row-major index, y * width + x, as floodFillMask.
                if (!visited[((y) * width) + x]) {
                    thresh.setPixel(x, y, Color.argb(255, 255, 255, 255));
                }
            }

        return thresh;
    }

    /**
     * Iterative four-neighbor flood fill over black pixels (blue 0). It uses a stack of row-major
     * indices y * width + x and marks each popped pixel in visited, the same array it returns.
     * Because marking happens on pop, a pixel can be pushed more than once before it is popped;
     * popping it again only sets its flag again.
     */
    private static boolean[] floodFillMask(Bitmap board, boolean[] visited, int tx, int ty) {
        final int width = board.getWidth();
        final int height = board.getHeight();

        Stack<Integer> pixels = new Stack<>();
        pixels.push((ty * width) + tx);

        while (!pixels.isEmpty()) {
            int point = pixels.pop();

            int x = point % width;
            int y = point / width;

            int index = (y * width) + x;
            visited[index] = true;

            if (y > 0) {
                index = ((y - 1) * width) + x;

                if (visited[index] == false) {
                    int pixel = board.getPixel(x, y - 1);

                    if (Color.blue(pixel) == 0)
                        pixels.push(index);
                }
            }

            // A neighbor is pushed only when y + 1 is below height - 1, or x + 1 below width - 1,
            // so no fill steps into the last row or last column.
            if (y + 1 < height - 1) {
                index = ((y + 1) * width) + x;

                if (visited[index] == false) {
                    int pixel = board.getPixel(x, y + 1);

                    if (Color.blue(pixel) == 0)
                        pixels.push(index);
                }
            }

            // This index is negative when x is 0, but the x > 0 check short-circuits before
            // visited is read.
            index = (y * width) + (x - 1);

            if (x > 0 && visited[index] == false) {
                int pixel = board.getPixel(x - 1, y);

                if (Color.blue(pixel) == 0)
                    pixels.push((y * width) + (x - 1));
            }

            index = (y * width) + (x + 1);

            if (x + 1 < width - 1 && visited[index] == false) {
                int pixel = board.getPixel(x + 1, y);

                if (Color.blue(pixel) == 0)
                    pixels.push((y * width) + (x + 1));
            }
        }

        return visited;
    }

    /**
     * Example: color (100, 100, 100) against pixel (120, 110, 125) gives 20 + 10 + 25 = 55, which
     * is under 60, so the pixel counts as near.
     */
    public static boolean isColorNear(Bitmap img, int x, int y, int color) {
        int r1 = Color.red(color);
        int g1 = Color.green(color);
        int b1 = Color.blue(color);

        int p = img.getPixel(x, y);

        int r2 = Color.red(p);
        int g2 = Color.green(p);
        int b2 = Color.blue(p);

        int diff = Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2);
        return (diff < 60);
    }

    /**
     * Landscape captures return true at once. Otherwise the method reads column 0, starting two
     * rows above the bottom less the status-bar offset. It skips upward over near-black rows (all
     * channels under 5), then climbs until two consecutive rows match the gray bar (each channel
     * 141 to 199, spread i under 10) or the cream bar. It then moves 3 rows higher and reports
     * whether that pixel's blue exceeds 200.
     */
    public static boolean hasScoreBar(Bitmap capture, ScreenInset insets) {
        if (ImageUtils.isLandscape(capture)) return true;

        int y = capture.getHeight() - 1;
        y -= ImageUtils.computeStatusBarOffset(capture, insets);
        y -= 2;

        int c2 = Color.red(capture.getPixel(0, y));
        int c3 = Color.green(capture.getPixel(0, y));
        int c4 = Color.blue(capture.getPixel(0, y));

        while (y > 0 && c2 < 5 && c3 < 5 && c4 < 5) {
            c2 = Color.red(capture.getPixel(0, --y));
            c3 = Color.green(capture.getPixel(0, y));
            c4 = Color.blue(capture.getPixel(0, y));
        }

        int i = Math.max(Math.max(c2, c3), c4) - Math.min(Math.min(c2, c3), c4);

        int checks = 0;

        while (true) {
            if ((c2 > 140 && c2 < 200 && c3 > 140 && c3 < 200 && c4 > 140 && c4 < 200 && i < 10) ||  // gray bar
                    (c2 > 230 && c2 < 240 && c3 > 228 && c3 < 238 && c4 > 225 && c4 < 235)) {               // cream bar
                checks++;
            } else {
                checks = 0;
            }

            // checks counts consecutive matching rows and resets on any miss, so one stray
            // matching row is not enough.
            if (checks > 1) {
                y -= 3;
                break;
            }

            // Reaching the top without two consecutive bar rows means no bar.
            if (y <= 0) return false;
            y--;
            c2 = Color.red(capture.getPixel(0, y));
            c3 = Color.green(capture.getPixel(0, y));
            c4 = Color.blue(capture.getPixel(0, y));
            i = Math.max(Math.max(c2, c3), c4) - Math.min(Math.min(c2, c3), c4);
        }

        return y >= 0 && Color.blue(capture.getPixel(0, y)) > 200;
    }
}
