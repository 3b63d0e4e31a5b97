/*
 * Pixel heuristics over Android bitmaps that classify cropped tile images, sample their colours,
 * reduce a tile to a black-and-white glyph and inspect whole screenshots. Every method is static
 * and stateless, so callers pass results along themselves. The colour from getTileColor is the
 * reference for getFontColor and, as bgColor, for isPointScore and the two mark checks built on
 * it. The colour from getFontColor then drives cropAndConvertToBlackAndWhite, which uses
 * findAdjacentPixels to keep only the glyph strokes. useTabletMetrics and isPointOffLimitsInCrawl
 * work on full screenshots rather than single tiles.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3v2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;

import java.util.Stack;

public class Wwf3v2ScreenshotTools {

    /**
     * Compares each pixel in rows 4 to 6, from 75% of the width up to width minus 5, with its
     * mirror at width minus x. A pair counts when the summed RGB difference is at least 30, and
     * more than one counted pair returns true. For width 100 this gives x from 75 to 95 against 25
     * down to 5, so 63 comparisons.
     */
    public static boolean hasScore(Bitmap bmp) {
        int f_width = bmp.getWidth();
        int i_nScoreCount = 0;
        for (int y = 4; y <= 6; y++) {
            for (int x = (int) (0.75d * f_width); x < f_width - 4; x++) {
                int nColor1 = bmp.getPixel(x, y);
                int r1 = Color.red(nColor1);
                int g1 = Color.green(nColor1);
                int b1 = Color.blue(nColor1);

                int nColor2 = bmp.getPixel(bmp.getWidth() - x, y);
                int r2 = Color.red(nColor2);
                int g2 = Color.green(nColor2);
                int b2 = Color.blue(nColor2);

                if (Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2) >= 30) {
                    i_nScoreCount++;
                }
            }
        }
        if (i_nScoreCount <= 1) return false;
        return true;
    }

    /**
     * Samples the middle row from 10% of the width up to just under half, stepping by max(2,
     * width/10). For width 60 the step is 6 and x is 6, 12, 18 and 24. Any channel below 240 means
     * the tile is not empty. If the start is already past half the width, no pixel is read and the
     * result is true.
     */
    public static boolean isEmptyTile(Bitmap bmp) {
        int f_width = bmp.getWidth();
        int nOrigWidth = bmp.getWidth();
        int y = bmp.getHeight() / 2;
        int nIncrement = Math.max(2, f_width / 10);
        for (int x = (int) (nOrigWidth * 0.1d); x < f_width / 2; x += nIncrement) {
            int color = bmp.getPixel(x, y);
            if (Color.red(color) < 240 || Color.green(color) < 240 || Color.blue(color) < 240) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans every pixel of the middle row from 10% to 75% of the width, inclusive. A single
     * exactly opaque black pixel makes the tile non-blank.
     */
    public static boolean isBlankTile(Bitmap bmp) {
        int nOrigWidth = bmp.getWidth();
        int nEndX = (int) (nOrigWidth * 0.75d);
        int nOrigWidth2 = bmp.getWidth();

        int y = bmp.getHeight() / 2;
        for (int x = (int) (nOrigWidth2 * 0.1d); x <= nEndX; x++) {
            if (isPointBlack(bmp, x, y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks for a red mark in the lower right half of the tile.
     */
    public static boolean isRedBullshitTile(Bitmap bmp) {
        // For height 40 this scans rows 32, 34 and 36 across the right half of the tile.
        int f_width = bmp.getWidth();

        for (int y = bmp.getHeight() - 8; y < bmp.getHeight() - 2; y += 2) {
            for (int x = f_width / 2; x < f_width; x++) {
                int nColor = bmp.getPixel(x, y);
                if (Color.red(nColor) > 220 && Color.green(nColor) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    // Check for a diacritical mark above the letter
    public static boolean hasDiacriticMark(Bitmap bmp, int bgColor) {
        // The break only leaves the inner row loop, so the remaining columns are still scanned,
        // but the flag stays true once set. For height 40 the scanned rows are 6 to 8, in the
        // columns from 25% up to just under 50% of the width.
        boolean bHasMark = false;
        for (int x = (int) (0.25d * bmp.getWidth()); x < 0.5d * bmp.getWidth(); x++) {
            for (int y = (int) (0.15d * bmp.getHeight()); y <= (int) (0.2d * bmp.getHeight()); y++) {
                if (isPointScore(bmp, x, y, bgColor)) {
                    bHasMark = true;
                    break;
                }
            }
        }
        return bHasMark;
    }

    //Check for cedilla mark like on Ç.
    public static boolean hasCedillaMark(Bitmap bmp, int bgColor) {
        // Tests four pixels on the row at 95% of the height, from midWidth minus 2 to midWidth
        // plus 1. For width 40 these are x = 18 to 21.
        boolean bHasMark = false;
        int y = (int) (0.95d * bmp.getHeight());
        int x;
        int midWidth = bmp.getWidth() / 2;
        for (x = midWidth - 2; x < midWidth + 2; x++) {
            if (isPointScore(bmp, x, y, bgColor)) {
                bHasMark = true;
                break;
            }
        }
        return bHasMark;
    }

    /**
     * Get the color of the tile
     */
    public static int getTileColor(Bitmap bmp) {
        // The point at 10% of the width is also where getFontColor begins its scan, so that scan
        // starts on background.
        return bmp.getPixel((int) (bmp.getWidth() * 0.1d), (int) (bmp.getHeight() * 0.5d));
    }

    /**
     * Determine the font color of the letter
     * @param nTileColor - see getTileColor
     * @return the font color, or -1 if none was found
     */
    public static int getFontColor(Bitmap bmp, int nTileColor) {
        int f_width = bmp.getWidth();
        int nCurrX = (int) (bmp.getWidth() * 0.1d);
        int nOrigWidth = bmp.getWidth();
        double nEndX = (f_width) - (nOrigWidth * 0.1d);
        int y = (int) (bmp.getHeight() * 0.5d);
        int tileRed = Color.red(nTileColor);
        int tileGreen = Color.green(nTileColor);
        int tileBlue = Color.blue(nTileColor);
        int nMaxConsecutiveColoredOnMissPixels = (int) (bmp.getWidth() * 0.15d);
        boolean bFoundDiff = false;
        int nStartOfNonTileIndex = 0;
        int nDiff = 120;
        int nOrigWidth2 = bmp.getWidth();
        // nCurrX is incremented before each read, so the first sampled pixel is one past 10% of
        // the width, and the scan stops before 90% of the width.
        while (nCurrX < nEndX) {
            nCurrX++;
            int nCurrColor = bmp.getPixel(nCurrX, y);
            int currRed = Color.red(nCurrColor);
            int currGreen = Color.green(nCurrColor);
            int currBlue = Color.blue(nCurrColor);
            int nThisDiff = Math.abs(currRed - tileRed) + Math.abs(currGreen - tileGreen) + Math.abs(currBlue - tileBlue);
            // Once a run of non-tile pixels has started, it ends either on a pixel back within 120
            // of the tile colour or after more than 15% of the width. The pixel at the run's
            // midpoint is returned. For width 100 with the run starting at x=30, the jump leads to
            // the next read at x=36. A tile-coloured pixel at x=45 returns the pixel at 37. If
            // none occurs, x=46 exceeds the run limit and the pixel at 38 is returned.
            if (bFoundDiff) {
                if (nThisDiff <= nDiff || nCurrX - nStartOfNonTileIndex > nMaxConsecutiveColoredOnMissPixels) {
                    return bmp.getPixel(nStartOfNonTileIndex + ((nCurrX - nStartOfNonTileIndex) / 2), y);
                }
            } else {
                if (nThisDiff > nDiff) {
                    bFoundDiff = true;
                    nStartOfNonTileIndex = nCurrX;
                    // skip ahead past the edge of the letter
                    nCurrX = (int) (nCurrX + (nOrigWidth2 * 0.05d));
                }
            }
        }
        return -1;
    }

    /**
     * Works in three passes over a new opaque bitmap. First, pixels inside the inclusive rectangle
     * from (blackX, blackY) to (whiteX, whiteY) whose summed RGB distance to the font colour is
     * below 60 become black, and every other pixel becomes white. Next, each black pixel in a
     * horizontal band is used to flood-fill its connected black region. Finally, every pixel not
     * reached by the fill is whitened, so only black regions touching the band survive.
     */
    public static Bitmap cropAndConvertToBlackAndWhite(Bitmap cropped_bmp, int blackX, int blackY, int whiteX, int whiteY, int nTileFontColor) {
        int width = cropped_bmp.getWidth();
        int height = cropped_bmp.getHeight();
        Bitmap newBmp = null;
        newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int red = Color.red(nTileFontColor), green = Color.green(nTileFontColor), blue = Color.blue(nTileFontColor);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = cropped_bmp.getPixel(x, y);
                int finalColor = 255;
                if (x >= blackX && x <= whiteX && y >= blackY && y <= whiteY) {
                    int deltaColor = Math.abs(red - Color.red(color)) + Math.abs(green - Color.green(color)) + Math.abs(blue - Color.blue(color));
                    if (deltaColor < 60) {
                        finalColor = 0;
                    }
                }
                newBmp.setPixel(x, y, Color.argb(255, finalColor, finalColor, finalColor));
            }
        }

        // Flags are indexed y * width + x and are shared across all flood fills in the band.
        boolean[] aVisitedBlacks = new boolean[width * height];
        // For height 64 the band covers rows 36 to 39.
        for (int y = (int) (0.5625d * cropped_bmp.getHeight()); y < (int) (0.625d * cropped_bmp.getHeight()); y++) {
            for (int x = (int) (0.1d * cropped_bmp.getHeight()); x < width - (0.1d * cropped_bmp.getHeight()); x++) {
                int color = newBmp.getPixel(x, y);
                int blue2 = Color.blue(color);
                if (blue2 == 0) {
                    aVisitedBlacks = findAdjacentPixels(newBmp, aVisitedBlacks, x, y);
                }
            }
        }

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (!aVisitedBlacks[y * width + x]) {
                    newBmp.setPixel(x, y, Color.argb(255, 0xFF, 0xFF, 0xFF));
                }
            }
        }

        return newBmp;
    }

    /**
     * Finds all of the pixels that appear to be a letter, given a starting point.
     */
    private static boolean[] findAdjacentPixels(Bitmap bmp, boolean[] aVisitedBlacks, int x, int y) {
        // Performs a depth-first flood fill over 4-neighbours, using an explicit stack of linear
        // indices instead of recursion. A pixel is flagged when it is popped, so a pixel pushed
        // twice is simply flagged again. The same array passed in is updated in place and
        // returned.
        int nWidth = bmp.getWidth();
        int nHeight = bmp.getHeight();

        Stack<Integer> stack = new Stack<>();
        stack.push(x + y * nWidth);
        while (!stack.isEmpty()) {
            int nPosition = stack.pop();
            x = nPosition % nWidth;
            y = nPosition / nWidth;
            nPosition = x + y * nWidth;
            aVisitedBlacks[nPosition] = true;

            if (y > 0) { // up
                int newPosition = x + (y - 1) * nWidth;
                if (!aVisitedBlacks[newPosition] && Color.blue(bmp.getPixel(x, y - 1)) == 0) {
                    stack.push(newPosition);
                }
            }

            // The down and right steps require y+1 and x+1 to be below height-1 and width-1, so
            // the fill never enters the last row or the last column.
            if (y + 1 < nHeight - 1) { // down
                int newPosition = x + (y + 1) * nWidth;
                if (!aVisitedBlacks[newPosition] && Color.blue(bmp.getPixel(x, y + 1)) == 0) {
                    stack.push(newPosition);
                }
            }

            if (x > 0 && !aVisitedBlacks[x + y * nWidth - 1]) { // left
                if (Color.blue(bmp.getPixel(x - 1, y)) == 0) {
                    stack.push(x - 1 + y * nWidth);
                }
            }

            if (x + 1 < nWidth - 1 && !aVisitedBlacks[x + y * nWidth + 1]) { // right
                if (Color.blue(bmp.getPixel(x + 1, y)) == 0) {
                    stack.push(x + 1 + y * nWidth);
                }
            }
        }
        return aVisitedBlacks;
    }

    public static boolean isPointYellow(Bitmap bmp, int x, int y) {
        int nColor = bmp.getPixel(x, y);
        // Yellow here means red at least 195, green at least 160 and blue at most 155.
        return Color.red(nColor) >= 195 && Color.green(nColor) >= 160 && Color.blue(nColor) <= 155;
    }

    /**
     * See if the point is approximately the same color as the background color of a score tile,
     * use the tile background color i.e. (result of getTileColor) for bgColor param.
     */
    public static boolean isPointScore(Bitmap bmp, int x, int y, int bgColor) {
        // Uses the summed absolute RGB difference, which must be below 60. For example, bg
        // (200,100,50) against (220,110,70) gives 20+10+20=50, which counts as a match.
        int nBGRed = Color.red(bgColor), nBGGreen = Color.green(bgColor), nBGBlue = Color.blue(bgColor);
        int nColor = bmp.getPixel(x, y);
        return Math.abs(nBGRed - Color.red(nColor)) + Math.abs(nBGGreen - Color.green(nColor)) + Math.abs(nBGBlue - Color.blue(nColor)) < 60;
    }

    /**
     * See if the pixel is opaque black
     */
    public static boolean isPointBlack(Bitmap bmp, int x, int y) {
        // The comparison uses the full ARGB integer, so a pixel only matches when alpha is 255 and
        // all three channels are 0. A pixel of (1,0,0) does not match.
        int nOverlayBlackColor = 0xFF000000; // black
        return nOverlayBlackColor == bmp.getPixel(x, y);
    }

    /**
     * Works only in the leftmost column and returns true for any landscape screenshot. Otherwise
     * the scan starts two pixels above the navigation bar. For height 2000 and a bar of 100, that
     * is y = 1897. It first rises past near-black pixels, where every channel is below 5.
     */
    public static boolean useTabletMetrics(Bitmap screenShot, StatusBarMetrics metrics) {

        // landscape cannot be a phone
        if(ScreenshotTools.isLandscapeScreenshot(screenShot))
        {
            return true;
        }

        int y = screenShot.getHeight() - 1 - ScreenshotTools.getNavigationBarHeight(screenShot, metrics) - 2;
        int r = Color.red(screenShot.getPixel(0, y));
        int g = Color.green(screenShot.getPixel(0, y));
        int b = Color.blue(screenShot.getPixel(0, y));
        // Both upward loops stop at the top row.
        while(y > 0 && r < 5 && g < 5 && b < 5)
        {
            y--;
            r = Color.red(screenShot.getPixel(0, y));
            g = Color.green(screenShot.getPixel(0, y));
            b = Color.blue(screenShot.getPixel(0, y));
        }

        int nMaxColor = Math.max(r, Math.max(g, b));
        int nMinColor = Math.min(r, Math.min(g, b));
        int nDiff = nMaxColor - nMinColor;
        // move up until a gray or light beige pixel is found
        while (!((r > 140 && r < 200 && g > 140 && g < 200 && b > 140 && b < 200 && nDiff < 10) ||
                (r > 230 && r < 240 && g > 228 && g < 238 && b > 225 && b < 235)))
        {
            if (y <= 0) {
                return false;
            }
            y--;
            r = Color.red(screenShot.getPixel(0, y));
            g = Color.green(screenShot.getPixel(0, y));
            b = Color.blue(screenShot.getPixel(0, y));
            nMaxColor = Math.max(r, Math.max(g, b));
            nMinColor = Math.min(r, Math.min(g, b));
            nDiff = nMaxColor - nMinColor;
        }

        // Check for a strong blue component a few pixels above
        y -= 4;
        // The y >= 0 check keeps getPixel in range when the match lay within four rows of the top.
        if (y >= 0 && Color.blue(screenShot.getPixel(0, y)) > 200) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether the point has one of the colors of the screen areas that are off limits in Crawl.
     */
    public static boolean isPointOffLimitsInCrawl(Bitmap bmp, int x, int y) {
        // Returns true for light pixels with red at least 220, green at least 230 and blue at
        // least 220, or for the exact colour (186,215,123).
        boolean bInOffLimitsZone = false;
        boolean bIsNavigationBarGrey1 = Color.red(bmp.getPixel(x, y)) >= 220 && Color.green(bmp.getPixel(x, y)) >= 230 && Color.blue(bmp.getPixel(x, y)) >= 220;
        boolean bIsNavigationBarWhiteAndRemnant = (Color.red(bmp.getPixel(x, y)) == 186) && (Color.green(bmp.getPixel(x, y)) == 215) && (Color.blue(bmp.getPixel(x, y)) == 123);
        if (bIsNavigationBarGrey1 || bIsNavigationBarWhiteAndRemnant) {
            bInOffLimitsZone = true;
        }
        return bInOffLimitsZone;
    }

}
