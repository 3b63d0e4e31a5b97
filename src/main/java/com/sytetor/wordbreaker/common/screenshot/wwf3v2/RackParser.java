/*
 * Locates the seven rack tiles along the bottom of a game screenshot and turns each into a board
 * square through the shared tile parser. parseRack first records the tablet flag and density,
 * which the helpers below read, then finds the blue line, derives the tile size from it, and crops
 * one square per slot at a computed x and a shared y. Tiles the parser cannot read are saved as
 * image files and collected as unknown tiles, which getUnknownTiles exposes until the next
 * parseRack call clears them. Phone and tablet layouts use different pixel rules for each
 * measurement.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public class RackParser {
    /**
     * Fixed slot count: it sizes the result array, drives the crop loop and, on phones, divides
     * the screenshot width into tile widths.
     */
    public static final int NUM_RACK_TILES = 7;

    protected Context mContext;
    protected TileParser mTileParser;
    /**
     * Cleared and refilled on every parseRack call; the getter hands out this same list, so
     * callers see its contents replaced by the next parse.
     */
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();

    // Screen density multiplier
    float mDensity;

    // Whether the tablet layout metrics apply to the current screenshot
    boolean mUseTabletMetrics = false;

    public RackParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
    }

    public BoardSquare[] parseRack(Bitmap screenshot, StatusBarMetrics statusBarMetrics, List<LetterRatio> letterRatios, float density) {
        // Must be set before any helper runs, since the blue-line search, the tile size and the x
        // positions all branch on it.
        mUseTabletMetrics = Wwf3v2ScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);
        mDensity = density;

        BoardSquare[] result = new BoardSquare[NUM_RACK_TILES];

        int blueTopY = getTopOfBlue(screenshot, statusBarMetrics);
        float tileWH = getTileWH(screenshot, statusBarMetrics, blueTopY);

        // Tiles sit above the blue line with a 4 dp gap; for example blueTopY 1800, density 2 and
        // tileWH 154.29 give (int)(1800 - 8 - 154.29) = 1637.
        int tileY = (int)(blueTopY - (int)(4 * mDensity) - tileWH);

        mUnknownTiles.clear();
        int unknownTileCount = 0;

        for (int i=0; i<NUM_RACK_TILES; i++) {
            int tileX = findTileStartX(screenshot, i, statusBarMetrics, tileWH);

            // Crops a tileWH square, truncated to whole pixels; Bitmap.createBitmap throws
            // IllegalArgumentException if the square runs past the screenshot, and this call is
            // not inside the try below.
            Bitmap rackTileBitmap = Bitmap.createBitmap(screenshot, tileX, tileY, (int) tileWH, (int) tileWH);

            try {
                result[i] = mTileParser.parseTile(rackTileBitmap, letterRatios, true, false);
            } catch (Exception e) {
                result[i] = new BoardSquare();
                result[i].mLetter = '?';
            }

            // Empty slots come back as a space and blank tiles as '.', so only unreadable tiles
            // take this path.
            if (result[i].mLetter == '?') {
                // The counter only advances for unknown tiles, so names run 0URackTile.png,
                // 1URackTile.png and so on, with no gaps for readable slots.
                String unknownTileFileName = Integer.toString(unknownTileCount) + "URackTile.png";
                // A separate crop is saved and recycled at once, because rackTileBitmap is still
                // needed for the scaled copy below.
                Bitmap unknownTileBitmap = Bitmap.createBitmap(screenshot, tileX, tileY, (int) tileWH, (int) tileWH);
                ScreenshotTools.addTileBitmap(mContext, unknownTileFileName, unknownTileBitmap);
                unknownTileBitmap.recycle();

                Bitmap smallTileBitmap = ScreenshotTools.scaleBitmapWithBlur(rackTileBitmap, TileParser.EXPECTED_TILE_WH, TileParser.EXPECTED_TILE_WH);
                // A tile with no score mark counts as blank, checked on the same 32 by 32 blurred
                // scale the tile parser uses.
                boolean isBlankTile = !Wwf3v2ScreenshotTools.hasScore(smallTileBitmap);
                // Ratios are whatever the shared tile parser computed last, which for a tile that
                // reached classification is this tile.
                int[] ratios = mTileParser.getLastRatios();
                UnknownTile unknownTile = new UnknownTile(unknownTileFileName, 0, i, false, isBlankTile, false, ratios);
                mUnknownTiles.add(unknownTile);
                smallTileBitmap.recycle();

                unknownTileCount++;
            }

            rackTileBitmap.recycle();
        }

        return result;
    }

    /**
     * The top of the board image is the boundary between the blue of the rack background and the black
     * of the current turn indicator.
     */
    private int getTopOfBlue(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        // Start 3 pixels up from the bottom and slide up past the black, then until we see the rack color
        int y = screenshot.getHeight() - ScreenshotTools.getNavigationBarHeight(screenshot, statusBarMetrics) - 3;

        int x = 0;
        if (mUseTabletMetrics) {
            // For the tablet screenshot, we shift over to the center
            x = screenshot.getWidth() / 2;
        }

        int r = Color.red(screenshot.getPixel(x, y));
        int g = Color.green(screenshot.getPixel(x, y));
        int b = Color.blue(screenshot.getPixel(x, y));

        // Slide up if we see black
        while (r < 5 && g < 5 && b < 5) {
            // Each step moves one row up; a column that stays black would take y below 0, where
            // getPixel throws IllegalArgumentException.
            y--;

            r = Color.red(screenshot.getPixel(x, y));
            g = Color.green(screenshot.getPixel(x, y));
            b = Color.blue(screenshot.getPixel(x, y));
        }

        // Chroma, the spread between the largest and smallest channel, separates gray pixels from
        // coloured ones; for example (160, 165, 158) gives c = 7.
        int c = 0;
        int max = Math.max(Math.max(r, g), b);
        int min = Math.min(Math.min(r, g), b);
        c = max - min;

        // Stops at the first pixel that is mid gray, every channel 141 to 199 with chroma under
        // 10, or, on tablets only, one with red 101 to 199 and chroma under 30; the returned y is
        // that matching row itself.
        while ( !((r > 140 && r < 200) &&
                (g > 140 && g < 200) &&
                (b > 140 && b < 200) &&
                c < 10)
                &&
                !(mUseTabletMetrics &&
                (r > 100 && r < 200) &&
                c < 30) ){
            y--;

            r = Color.red(screenshot.getPixel(x, y));
            g = Color.green(screenshot.getPixel(x, y));
            b = Color.blue(screenshot.getPixel(x, y));

            max = Math.max(Math.max(r, g), b);
            min = Math.min(Math.min(r, g), b);
            c = max - min;
        }

        return y;
    }

    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }

    /**
     * Returns the tile side in pixels as a float so slot positions can add up fractional widths;
     * phones split the whole screenshot width into seven, for example 1080 / 7 = 154.29.
     */
    protected float getTileWH(Bitmap bitmap, StatusBarMetrics statusBarMetrics, int blueTopY) {
        float tileWH = 0;

        if (mUseTabletMetrics) {
            int lineY = blueTopY;
            int x = bitmap.getWidth() - 1;
            if (ScreenshotTools.isLandscapeScreenshot(bitmap)) {
                // Back up a bit if we're in landscape mode
                x = (int) (bitmap.getWidth() - 300 * mDensity);
            }

            int midX = x / 2;

            int r = Color.red(bitmap.getPixel(midX, lineY));
            int g = Color.green(bitmap.getPixel(midX, lineY));
            int b = Color.blue(bitmap.getPixel(midX, lineY));

            // Walks left along the blue line from the midpoint while every channel stays above
            // 120.
            while (r > 120 && g > 120 && b > 120) {
                midX--;

                r = Color.red(bitmap.getPixel(midX, lineY));
                g = Color.green(bitmap.getPixel(midX, lineY));
                b = Color.blue(bitmap.getPixel(midX, lineY));
            }

            // Steps back onto the last light pixel, so midX is the left end of the light run; for
            // example x = 1535 gives a midpoint of 767, and a run ending at 367 yields (767 - 367)
            // / 3.5 = 114.29 pixels per tile.
            midX++;

            // Half of the rack spans three and a half tiles
            tileWH = (x / 2 - midX) / 3.5f;
        } else {
            tileWH = bitmap.getWidth() / (float) NUM_RACK_TILES;
        }

        return tileWH;
    }

    protected int findTileStartX(Bitmap screenshot, int tilePosition, StatusBarMetrics statusBarMetrics, float tileWH) {
        int tileX = 0;
        // Holds the whole screenshot width in dp and is used only by the phone formula.
        float tileWHDp = screenshot.getWidth() / mDensity;

        if (mUseTabletMetrics) {
            // The right limit is the smaller of the bitmap width and the status bar's right edge,
            // less one; the rack is centred on half of it.
            int leftUsableX = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
            if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                // Back up off the edge if we're in landscape mode
                leftUsableX -= 350 * mDensity;
            }
            int midX = leftUsableX / 2;

            // Seven tiles centred on midX: slot 0 starts three and a half tile widths left of it
            // and each later slot adds one tileWH.
            tileX = (int) (midX - (int) (3.5 * tileWH) + (tileWH * tilePosition));
        } else {
            // Phone slots split the width in dp minus 24 dp seven ways, add 3 dp of gap per slot
            // and a 2 dp margin, then scale to pixels; a 1080 pixel screen at density 3 is 360 dp,
            // so slot 2 starts at (336 / 7 * 2 + 6 + 2) * 3 = 312.
            tileX = (int) (((tileWHDp - 24f) / NUM_RACK_TILES * tilePosition + tilePosition * 3 + 2f) * mDensity);
        }

        return tileX;
    }

    /**
     * Takes the higher of the tile tops probed at the left edge and at the right usable edge,
     * since a smaller y is higher on screen; tablets probe only x = 0.
     */
    protected int findTileStartY(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        int tileY;

        int leftUsableX = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        int leftTileTop = findTileStartYWithX(screenshot, statusBarMetrics, 0);
        int rightTileTop = leftTileTop;
        if (!mUseTabletMetrics) {
            rightTileTop = findTileStartYWithX(screenshot, statusBarMetrics, leftUsableX);
        }
        tileY = Math.min(leftTileTop, rightTileTop);

        return tileY;
    }

    private int findTileStartYWithX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int x) {
        int tileTop = screenshot.getHeight() - 1;

        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            // Back off a bit from the absolute right edge if we're in landscape mode
            if (x >= 350 * mDensity) {
                x = (int) (x - 350 * mDensity);
            }
        }

        // The scan starts on the bottom row above the navigation bar.
        tileTop -= ScreenshotTools.getNavigationBarHeight(screenshot, statusBarMetrics);

        if (mUseTabletMetrics) {
            // First move above the blue
            int r = Color.red(screenshot.getPixel(x, tileTop));
            // Climbs while red is 13 to 99 or exactly 0, so it stops at the first pixel whose red
            // is 1 to 12 or 100 and above.
            while ((r < 100 && r > 12) || r == 0) {
                tileTop--;
                r = Color.red(screenshot.getPixel(x, tileTop));
            }
        } else {
            int r = Color.red(screenshot.getPixel(x, tileTop));

            // Climbs past dark pixels with red below 30, then lifts by one tile width less one
            // pixel, width / 7 - 1, to reach the tile top.
            while (r < 30) {
                tileTop--;
                r = Color.red(screenshot.getPixel(x, tileTop));
            }

            tileTop -= screenshot.getWidth() / NUM_RACK_TILES - 1;
        }

        return tileTop;
    }
}
