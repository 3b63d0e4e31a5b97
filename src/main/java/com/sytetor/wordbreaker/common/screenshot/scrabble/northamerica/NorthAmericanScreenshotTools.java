/*
 * Pixel tests and a cleanup step for North American Scrabble tiles and screenshots. Most tests
 * sample fixed rows or fractions of a tile's width and compare RGB channels against thresholds, so
 * they assume tiles already scaled to a known size, such as the 32x32 cells BoardParser produces.
 * cropAndConvertToBlackAndWhite thresholds a tile to black and white, then keeps only the dark
 * regions reachable from rows 16 and 17, using findAdjacentPixels as a flood fill.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

public class NorthAmericanScreenshotTools {

    /**
     * Scans row 16, skipping three pixels at each side, and reports a score as soon as a pixel has
     * red below 100; on a 32-pixel tile that covers x 3 to 28.
     */
    public static boolean hasScore(Bitmap origTileBitmap) {
        boolean hasScore = false;
        int width = origTileBitmap.getWidth();

        for (int x = 3; x < width - 3; x++) {
            int color = origTileBitmap.getPixel(x, 16);
            int red = Color.red(color);
            if (red < 100) {
                hasScore = true;
                break;
            }
        }

        return hasScore;
    }

    /**
     * Checks row 5 from 60% to 80% of the width, x 19 to 25 on a 32-pixel tile; a single pixel
     * with high red, high green and blue under 200 marks the tile as not empty.
     */
    public static boolean isEmptyTile(Bitmap tileBitmap) {
        boolean isEmptyTile = true;

        int xStart = (int) ((double)tileBitmap.getWidth() * .6);
        int xEnd = (int) ((double)tileBitmap.getWidth() * .8);

        for (int x = xStart; x < xEnd; x++) {
            int color = tileBitmap.getPixel(x, 5);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (red > 230 && green > 200 && blue < 200) {
                isEmptyTile = false;
                break;
            }
        }

        return isEmptyTile;
    }

    /**
     * The tile counts as blank unless a pixel of the middle row, from x 1 onward, is almost black.
     */
    public static boolean isBlankTile(Bitmap tileBitmap) {
        boolean isBoardTileBlank = true;
        int width = tileBitmap.getWidth();
        int height = tileBitmap.getHeight();

        int y = height / 2;
        for (int x = 1; x < width; x++) {
            if (isPointAlmostBlack(tileBitmap, x, y)) {
                isBoardTileBlank = false;
                break;
            }
        }
        return isBoardTileBlank;
    }

    public static boolean hasDiacriticMark(Bitmap tileBitmap) {
        boolean hasDiacriticMark = false;

        // Diacritic Marks are centered around x 125/500-250/500 of tiles.
        int x = (int) ((double)tileBitmap.getWidth() * 0.25);
        // Probes rows 2 and 3 for x from a quarter to half the width; the break leaves only the
        // row loop, so scanning goes on but the result stays true.
        while (x < ((double)tileBitmap.getWidth() * .5)) {
            for (int y = 2; y < 4; y++) {
                int color = tileBitmap.getPixel(x, y);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Same dark test as the black-and-white conversion: a dark greenish pixel, or
                // green under 127 with blue over 20.
                if ((red < 70 && green < 127 && blue < 70)) {
                    hasDiacriticMark = true;
                    break;
                } else if ((green < 127 && blue > 20)) {
                    hasDiacriticMark = true;
                    break;
                }
            }
            x++;
        }
        return hasDiacriticMark;
    }

    public static boolean isRedBullshitTile(Bitmap tileBitmap) {
        boolean isRedBullshitTile = false;
        int width = tileBitmap.getWidth();
        int height = tileBitmap.getHeight();

        // Only rows 2 and 29 are checked.
        int y = 2;
        // For a 32-pixel tile y goes 2, then 29, then 30 ends the loop; a tile 31 pixels high or
        // less stops after row 2, because 29 is not below height minus 2.
        while (y < height - 2) {
            // Only the left third is scanned, x 2 to 9 on a 32-pixel tile; a strongly red pixel,
            // or a blue one with almost no red, returns at once.
            for (int x = 2; x < width / 3; x++) {
                int color = tileBitmap.getPixel(x, y);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                if (red > 170 && green < 40) {
                    return true;
                } else if (blue > 120 && red < 20) {
                    return true;
                }
            }
            if (y == 2) {
                y = 29;
            } else {
                y++;
            }
        }
        return isRedBullshitTile;
    }

    /**
     * True only for an exact match with opaque black.
     */
    public static boolean isPointBlack(Bitmap tileBitmap, int x, int y) {
        return (Color.BLACK == tileBitmap.getPixel(x, y));
    }

    public static boolean isPointAlmostBlack(Bitmap tileBitmap, int x, int y) {
        int color = tileBitmap.getPixel(x, y);
        // The >= 0 parts always hold, so this amounts to each channel being at most 100.
        return (Color.red(color) >= 0 && Color.red(color) <= 100 && Color.green(color) >= 0 && Color.green(color) <= 100 && Color.blue(color) >= 0 && Color.blue(color) <= 100);
    }

    /**
     * Returns a new bitmap of the same size; the crop bounds are inclusive, and pixels outside
     * them always become white.
     */
    public static Bitmap cropAndConvertToBlackAndWhite(Bitmap tileBitmap,
                                                       int leftCropX,
                                                       int topCropY,
                                                       int rightCropX,
                                                       int bottomCropY) {
        int width = tileBitmap.getWidth();
        int height = tileBitmap.getHeight();
        int pixelsSize = width * height;

        Bitmap blackAndWhiteBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Dark pixels inside the crop area become black, everything else white.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = tileBitmap.getPixel(x, y);
                int value = 255;
                if ((x >= leftCropX && x <= rightCropX) &&
                        (y >= topCropY && y <= bottomCropY)) {
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    if ((red < 70 && green < 127 && blue < 70) || (green < 127 && blue > 20)) {
                        value = 0;
                    }
                }
                blackAndWhiteBitmap.setPixel(x, y, Color.argb(255,value,value,value));
            }
        }

        // Keep only the black regions connected to rows 16-17.
        boolean[] keepers = new boolean[pixelsSize];
        // Seeds come from rows 16 and 17 between x 2 and 70% of the width; dark regions that do
        // not touch them are whitened below.
        for (int y = 16; y < 18; y++) {
            for (int x = 2; x < (double)width * .7; x++) {
                int color = blackAndWhiteBitmap.getPixel(x,y);
                if (Color.blue(color) == 0) {
                    keepers = findAdjacentPixels(blackAndWhiteBitmap, keepers, x, y);
                }
            }
        }

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int offset = y * width + x;
                if (!keepers[offset]) {
                    blackAndWhiteBitmap.setPixel(x, y, Color.argb(255,255,255,255));
                }
            }
        }

        return blackAndWhiteBitmap;
    }

    /**
     * Iterative flood fill with a stack over 4-neighbours whose blue is 0; it marks keepers in
     * place by offset y times width plus x and returns the same array.
     */
    private static boolean[] findAdjacentPixels(Bitmap tileBitmap, boolean[] keepers, int x, int y) {
        int width = tileBitmap.getWidth();
        int height = tileBitmap.getHeight();
        Stack<Integer> pixelsToVisit = new Stack<Integer>();
        pixelsToVisit.push(y * width + x);

        while (!pixelsToVisit.isEmpty()) {
            int startPosition = pixelsToVisit.pop();

            int visitX = (startPosition % width);
            int visitY = (startPosition / width);
            int offset = visitY * width + visitX;
            // A pixel can be pushed twice before it is visited, and marking it again here does no
            // harm.
            keepers[offset] = true;

            // Above
            if (visitY > 0) {
                int newOffset = (visitY - 1) * width + visitX;
                if (!keepers[newOffset]) {
                    int color = tileBitmap.getPixel(visitX, visitY -1);
                    if (Color.blue(color) == 0) {
                        pixelsToVisit.push(newOffset);
                    }
                }
            }

            // Below
            if (visitY + 1 < height - 1) {
                int newOffset = (visitY + 1) * width + visitX;
                if (!keepers[newOffset]) {
                    int color = tileBitmap.getPixel(visitX, visitY + 1);
                    if (Color.blue(color) == 0) {
                        pixelsToVisit.push(newOffset);
                    }
                }
            }

            // Left
            if (visitX > 0) {
                int newOffset = visitY * width + (visitX - 1);
                if (!keepers[newOffset]) {
                    int color = tileBitmap.getPixel(visitX -1, visitY);
                    if (Color.blue(color) == 0) {
                        pixelsToVisit.push(newOffset);
                    }
                }
            }

            // Right
            if (visitX + 1 < width - 1) {
                int newOffset = visitY * width + (visitX + 1);
                if (!keepers[newOffset]) {
                    int color = tileBitmap.getPixel(visitX + 1, visitY);
                    if (Color.blue(color) == 0) {
                        pixelsToVisit.push(newOffset);
                    }
                }
            }
        }

        return keepers;
    }

    /**
     * A square bitmap counts as portrait.
     */
    public static boolean isLandscape(Bitmap screenBitmap) {
        return screenBitmap.getWidth() > screenBitmap.getHeight();
    }
}
