package com.sytetor.wordbreaker.common.screenshot.wwf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

/**
 * Class to perform various tasks on a Bitmap screenshot of the Word with
 * Friends game
 * 
 * 
 */
public class WWFScreenshotTools {

    /**
     * Scans row 6 from the middle to three pixels short of the right edge (16 to 28 on 32 px). Any
     * non-yellow pixel counts as a score.
     */
    public static boolean hasScore(Bitmap smallBitmap) {
        boolean hasSCore = false;
        int startx = smallBitmap.getWidth() - 3;
        int endX = smallBitmap.getWidth() / 2;
        int typicalY = 6;

        for (int x = endX; x < startx; x++) {
            boolean yellow = isPointYellow(smallBitmap, x, typicalY);
            if (!yellow) {
                hasSCore = true;
                break;
            }
        }

        return hasSCore;
    }

    /**
     * This is the special red tile that has white text on its background
     * 
     * @param smallBitmap
     * @return true if red pixels are found in the lower right part of the tile
     */
    public static boolean isRedBullshitTile(Bitmap smallBitmap) {
        boolean isRedBullshitTile = false;
        int height = smallBitmap.getHeight();
        int startx = smallBitmap.getWidth() / 2;

        // Rows h-8, h-6 and h-4 (24, 26, 28 on 32 px) across the right half, looking for red above
        // 180 with green below 20.
        for (int y = height - 8; y < height - 2; y += 2) {
            for (int x = startx; x < smallBitmap.getWidth(); x++) {
                int color = smallBitmap.getPixel(x, y);
                if (Color.red(color) > 180 && Color.green(color) < 20) {
                    isRedBullshitTile = true;
                    break;
                }
            }
            if (isRedBullshitTile) {
                break;
            }
        }

        return isRedBullshitTile;
    }

    public static boolean isEmptyTile(Bitmap smallBitmap, boolean isRack) {

        // count the yellow pixels near the middle of the four sides
        // if there are fewer than 2, then it is an empty tile, otherwise for board tiles
        // we do one more check: the average green of a small patch near the top is < 155
        boolean isEmpty = false;

        int w = smallBitmap.getWidth();
        int h = smallBitmap.getHeight();
        int xmiddle = w / 2;
        int ymiddle = h / 2;
        // check the top line
        int yline = 3;
        int yellowCount = 0;
        // Probes sit 3 px in from the middle of each side: (16,3), (16,28), (3,16) and (28,16) on
        // 32 px.
        if (isPointYellow(smallBitmap, xmiddle, yline)) {
            yellowCount++;
        }
        yline = h - 4;
        if (isPointYellow(smallBitmap, xmiddle, yline)) {
            yellowCount++;
        }
        int xline = 3;
        if (isPointYellow(smallBitmap, xline, ymiddle)) {
            yellowCount++;
        }
        xline = w - 4;
        if (isPointYellow(smallBitmap, xline, ymiddle)) {
            yellowCount++;
        }

        // Rack tiles need only 2 yellow probes. Board tiles must also pass the patch check below.
        if (isRack) {
            if (yellowCount < 2) {
                isEmpty = true;
            }
        } else {
            if (yellowCount >= 2) {
                yellowCount = 0;
                int xstart = xmiddle - 1;
                int xend = xmiddle + 1;
                int ystart = 3;
                int yend = 6;
                int grayCount = 0;

                // A 3x3 patch at columns 15-17, rows 3-5, hence the divide by 9. yellowCount only
                // holds each pixel here.
                for (int i = xstart; i <= xend; i++) {
                    for (int j = ystart; j < yend; j++) {
                        yellowCount = smallBitmap.getPixel(i, j);
                        grayCount += Color.green(yellowCount);
                    }
                }

                grayCount /= 9;
                if (grayCount < 155) {
                    isEmpty = true;
                }
            } else {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * Find out if an image is blank or not
     * 
     * we scan the middle row from the left up to three quarters of the width
     * and call it blank if there is no black pixel
     * 
     * @param smallBitmap
     *            - the bitmap of the 32 x 32 tile
     * @return - true if it is blank
     */
    public static boolean isBlankTile(Bitmap smallBitmap) {
        boolean isBlank = true;
        // Scans row 16 from column 1 through 24 on a 32 px tile.
        int xposMax = (int) (0.75 * smallBitmap.getWidth());
        int ypos = smallBitmap.getHeight() / 2;

        for (int x = 1; x <= xposMax; x++) {
            boolean black = isPointBlack(smallBitmap, x, ypos);
            if (black) {
                isBlank = false;
                break;
            }
        }

        return isBlank;
    }

    /**
     * Convert a tile bitmap to black and white.
     * 
     * Within the given bounds, very blue pixels and dark pixels with little red
     * become black, everything else white. Then only the black pixels connected to
     * black pixels on rows 15 to 20 are kept, the rest is turned white.
     * 
     * @param smallBitmap - the bitmap of the tile
     * @param xstart - the left bound
     * @param ystart - the top bound
     * @param xstop - the right bound
     * @param ystop - the bottom bound
     * @return the black and white bitmap
     */
    public static Bitmap cropAndConvertToBlackAndWhite(Bitmap smallBitmap, int xstart, int ystart, int xstop, int ystop) {
        int width = smallBitmap.getWidth();
        int height = smallBitmap.getHeight();
        Bitmap bw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = smallBitmap.getPixel(x, y);
                int color = 255;
                // Bounds are inclusive, and pixels outside them stay white.
                if ((x >= xstart && x <= xstop) && (y >= ystart && y <= ystop)) {
                    int blue = Color.blue(pixel);
                    int red = Color.red(pixel);
                    if (blue > 240) {
                        color = 0;
                    } else if (blue < 10 && red < 100) {
                        color = 0;
                    } else {
                        color = 255;
                    }
                }
                bw.setPixel(x, y, Color.argb(255, color, color, color));
            }
        }

        // mark the black pixels connected to the middle rows
        boolean[] marked = new boolean[width * height];
        // Seeds from rows 15-20, columns 2 to width - 7. Black components touching them are kept,
        // and everything else is whitened below.
        for (int y = 15; y <= 20; y++) {

            for (int x = 2; x < (width - 6); x++) {
                int pixel = bw.getPixel(x, y);
                int color = Color.blue(pixel);
                if (color == 0) {
                    // we are on black, find adjacent
                    marked = findAdjacentPixels(bw, marked, x, y);
                }
            }
        }

        // Now turn the unmarked pixels white
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Indexed y * width + x, the same layout findAdjacentPixels uses.
                boolean isMarked = marked[(y * width) + x];
                if (!isMarked) {
                    bw.setPixel(x, y, Color.argb(255, 255, 255, 255));
                }
            }
        }

        return bw;
    }

    /**
     * Iterative flood fill over eight neighbours using an explicit stack instead of recursion. It
     * fills and returns the same marked array.
     */
    private static boolean[] findAdjacentPixels(Bitmap bw, boolean[] marked, int x, int y) {
        int width = bw.getWidth();
        int height = bw.getHeight();

        Stack<Integer> points = new Stack<Integer>();
        int index = (y * width) + x;
        points.push(index);
        while (!points.isEmpty()) {
            index = points.pop();
            x = index % width;
            y = index / width;
            // A pixel can be pushed more than once before it is popped. Marking it again changes
            // nothing.
            marked[(y * width) + x] = true;

            if (y > 0) {
                int xprime = x;
                int yprime = y - 1;
                index = (yprime * width) + xprime;
                if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                    points.push(index);
                }
            }

            // Down and right moves stop one short of the edge, so the last row and column are
            // never marked and are always whitened.
            if (y + 1 < height - 1) {
                int xprime = x;
                int yprime = y + 1;
                index = (yprime * width) + xprime;
                if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                    points.push(index);
                }
            }

            if (x > 0) {
                int xprime = x - 1;
                int yprime = y;
                index = (yprime * width) + xprime;
                if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                    points.push(index);
                }
            }

            if (x + 1 < width - 1) {
                int xprime = x + 1;
                int yprime = y;
                index = (yprime * width) + xprime;
                if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                    points.push(index);
                }
            }

            // also check the diagonal neighbours
            if (y > 0) {
                if (x + 1 < width - 1) {
                    // up right
                    int xprime = x + 1;
                    int yprime = y - 1;
                    index = (yprime * width) + xprime;
                    if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                        points.push(index);
                    }
                }
            }
            
            if (y + 1 < height - 1) {
                if (x + 1 < width - 1) {
                    // down right
                    int xprime = x + 1;
                    int yprime = y + 1;
                    index = (yprime * width) + xprime;
                    if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                        points.push(index);
                    }
                }
            }
            
            if (y > 0) {
                if (x > 0) {
                    // up left
                    int xprime = x - 1;
                    int yprime = y - 1;
                    index = (yprime * width) + xprime;
                    if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                        points.push(index);
                    }
                }
            }
            
            if (y + 1 < height - 1) {
                if (x > 0) {
                    // down left
                    int xprime = x - 1;
                    int yprime = y + 1;
                    index = (yprime * width) + xprime;
                    if ((!marked[index]) && Color.blue(bw.getPixel(xprime, yprime)) == 0) {
                        points.push(index);
                    }
                }
            }

        }

        return marked;
    }

    /**
     * Is this point close to yellow
     * 
     * @param text
     *            - the Bitmap
     * @param x
     *            - the x coordinate (col) of the pixel
     * @param y
     *            - the y coordinate (row) of the pixel
     * @return - true if this is close to a yellow point
     */
    public static boolean isPointCloseToYellow(Bitmap text, int x, int y) {

        boolean isYellow = false;

        int color = text.getPixel(x, y);

        // Same test as isPointYellow except that green is ignored.
        if (Color.red(color) >= 210) {

            if (Color.blue(color) <= 100) {
                isYellow = true;
            }
        }

        return isYellow;
    }

    /**
     * Is this point a yellow one
     * 
     * @param text
     *            - the Bitmap
     * @param x
     *            - the x coordinate (col) of the pixel
     * @param y
     *            - the y coordinate (row) of the pixel
     * @return - true if this is a yellow point
     */
    public static boolean isPointYellow(Bitmap text, int x, int y) {

        boolean isYellow = false;

        int color = text.getPixel(x, y);

        // Yellow means red of 210 or more, green from 120 to 220, and blue of 100 or less.
        if (Color.red(color) >= 210) {
            if (Color.green(color) >= 120) {
                if (Color.green(color) <= 220) {
                    if (Color.blue(color) <= 100) {
                        isYellow = true;
                    }
                }
            }
        }

        return isYellow;
    }

    /**
     * Is this point a blue one
     * 
     * @param text
     *            - the Bitmap
     * @param x
     *            - the x coordinate (col) of the pixel
     * @param y
     *            - the y coordinate (row) of the pixel
     * @return - true if this is a blue point
     */
    public static boolean isPointBlue(Bitmap text, int x, int y) {

        boolean isBlue = false;
        // Green is not checked: red of 120 or less with blue of 120 or more counts as blue.
        int color = text.getPixel(x, y);

        // does this point represent the blue of a rack
        if (Color.red(color) <= 120) {
            if (Color.blue(color) >= 120) {
                isBlue = true;
            }
        }

        return isBlue;
    }

    /**
     * Is this point a black one
     * 
     * @param text
     *            - the Bitmap
     * @param x
     *            - the x coordinate (col) of the pixel
     * @param y
     *            - the y coordinate (row) of the pixel
     * @return - true if this is an opaque black point
     */
    public static boolean isPointBlack(Bitmap text, int x, int y) {
        final int ALL_BLACK = 0xFF000000;
        int color = text.getPixel(x, y);
        // An exact match with opaque black, as the black-and-white conversion writes. Any nonzero
        // channel or lower alpha fails.
        return (ALL_BLACK == color);
    }
}
