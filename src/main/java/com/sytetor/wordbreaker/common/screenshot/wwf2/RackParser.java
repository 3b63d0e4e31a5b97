/*
 * Reads the seven rack tiles along the bottom of a screenshot. parseRack first chooses between the
 * tablet and phone layouts and stores the choice in mUseTabletMetrics, which getTileWH,
 * findTileStartX and findTileStartY all read, so that choice must be made before they run. Each
 * tile is cut out, scaled to 32x32 with blur and passed to the shared TileParser. A tile read as
 * '?' is saved as a numbered image and recorded as an UnknownTile, and getUnknownTiles returns
 * these until the next parse clears the list.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.TestingTools;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public class RackParser {
    public static final int NUM_RACK_TILES = 7;

    protected TileParser mTileParser = null;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    protected Context mContext;

    /**
     * Set at the start of every parseRack call; the geometry helpers read it.
     */
    boolean mUseTabletMetrics = false;

    public RackParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
    }

    public BoardSquare[] parseRack(Bitmap bitmap, StatusBarMetrics metrics, List<LetterRatio> ratios) {
        mUseTabletMetrics = NewWwfScreenshotTools.useTabletMetrics(bitmap, metrics);

        BoardSquare[] rack = new BoardSquare[NUM_RACK_TILES];

        // find the top edge of the rack tiles and their size
        int tileStartY = findTileStartY(bitmap, metrics);
        int tileWH = getTileWH(bitmap, metrics);

        // Cleared on each call so that only the current rack's unknown tiles are reported.
        mUnknownTiles.clear();

        TestingTools.Log("startY " + String.valueOf(tileStartY));
        TestingTools.Log("tileWH " + String.valueOf(tileWH));

        // i is the rack slot, while tileNum counts only unknown tiles, so saved images are
        // numbered 0, 1, 2 and so on without gaps.
        for (int i = 0, tileNum = 0; i < NUM_RACK_TILES; i++) {
            int tileStartX = findTileStartX(bitmap, i, metrics);
            Bitmap unscaledTile = Bitmap.createBitmap(bitmap, tileStartX, tileStartY, tileWH, tileWH);
            Bitmap scaledTile = ScreenshotTools.scaleBitmapWithBlur(unscaledTile, 32, 32);
            // The unscaled crop is freed at once; if the tile has to be saved it is cut again
            // below.
            unscaledTile.recycle();

            try {
                rack[i] = mTileParser.parseTile(scaledTile, ratios);
            } catch (Exception e) {
                rack[i] = new BoardSquare();
                rack[i].mLetter = '?';
            }

            if (rack[i].mLetter == '?') {
                String tileName = Integer.toString(tileNum) + "URackTile.png";
                unscaledTile = Bitmap.createBitmap(bitmap, tileStartX, tileStartY, tileWH, tileWH);
                ScreenshotTools.addTileBitmap(mContext, tileName, unscaledTile);
                unscaledTile.recycle();

                // A tile with no score pixels is recorded as a red tile.
                boolean isRedTile = !NewWwfScreenshotTools.hasScore(scaledTile);
                int ratios2[] = mTileParser.getLastRatios();
                UnknownTile unknownTile = new UnknownTile(tileName, 0, i, false, isRedTile, false, ratios2);
                mUnknownTiles.add(unknownTile);
                tileNum++;
            }

            scaledTile.recycle();
        }

        return rack;
    }

    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }

    /**
     * The tablet layout scales a 70-unit tile from an 800-unit rack area that ends at the usable
     * right edge, less 350 dp in landscape. The phone layout takes the width in dp, subtracts 2 dp
     * per tile, divides by seven and converts back to pixels. For example, 1080 px at density 3
     * gives (360 - 14) / 7 = 49.43 dp, which is 148 px.
     */
    protected int getTileWH(Bitmap bitmap, StatusBarMetrics metrics) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int tileWH;

        if (mUseTabletMetrics) {
            int right = Math.min(bitmap.getWidth(), metrics.getRight()) - 1;

            if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(bitmap))
                right -= 350 * displayMetrics.density;

            tileWH = (int) (right / 800.0 * 70.0);
        } else {
            tileWH = (int) (((bitmap.getWidth() / displayMetrics.density) - (NUM_RACK_TILES * 2)) / NUM_RACK_TILES
                    * displayMetrics.density);
        }

        return tileWH;
    }

    /**
     * The tablet layout starts at half the space to the right of 66% of the right edge, then steps
     * 76 units per tile.
     */
    protected int findTileStartX(Bitmap bitmap, int tileNum, StatusBarMetrics metrics) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int tileStartX;

        if (mUseTabletMetrics) {
            int right = Math.min(bitmap.getWidth(), metrics.getRight()) - 1;

            if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(bitmap))
                right -= 350 * displayMetrics.density;

            int left = (int) (right * .66);
            int rightSpace = right - left;

            // tiles are 70 units wide with 6 unit gaps, scaled from an 800
            // unit wide layout
            tileStartX = (int) ((rightSpace / 2) + (tileNum * 70 + 1.5 + (tileNum * 6)) * (right / 800.0));
        } else {
            // The phone layout puts tile n after n tile widths, plus 2 dp per earlier tile, plus 1
            // dp. With the numbers above, tile 2 starts at (98.86 + 4 + 1) * 3 = 311 px.
            tileStartX = (int) ((((bitmap.getWidth() / displayMetrics.density) - (NUM_RACK_TILES * 2)) / NUM_RACK_TILES
                    * tileNum + (tileNum * 2) + 1) * displayMetrics.density);
        }

        return tileStartX;
    }

    protected int findTileStartY(Bitmap bitmap, StatusBarMetrics metrics) {
        // Despite its name, y holds the rightmost usable column, which is the second place probed.
        int y = Math.min(bitmap.getWidth(), metrics.getRight()) - 1;
        int startY0 = findTileStartYWithX(bitmap, metrics, 0);
        int startY = startY0, startY1;

        // The phone layout probes both the left and the right edge and keeps the higher start,
        // that is the smaller y; the tablet layout probes only x = 0.
        if (!mUseTabletMetrics) {
            startY1 = findTileStartYWithX(bitmap, metrics, y);
            startY = Math.min(startY0, startY1);
        }

        return startY;
    }

    private int findTileStartYWithX(Bitmap bitmap, StatusBarMetrics metrics, int x) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int bottom = bitmap.getHeight() - 1;

        // In landscape tablet layout, an x at or beyond 350 dp is shifted left by 350 dp, matching
        // the narrower area the other helpers use.
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(bitmap) && x >= (350 * displayMetrics.density))
            x -= 350 * displayMetrics.density;

        // walk up from the bottom of the screen
        int y = bottom - ScreenshotTools.getNavigationBarHeight(bitmap, metrics);
        if (mUseTabletMetrics) {
            // Tablet: climbs while red is 0 or between 13 and 99.
            for (int red = Color.red(bitmap.getPixel(x, y)); (red < 100 && red > 12)
                    || red == 0; red = Color.red(bitmap.getPixel(x, y)))
                y--;
        } else {
            int red = Color.red(bitmap.getPixel(x, y));
            int blue = Color.blue(bitmap.getPixel(x, y));
            // Phone: climbs while the pixel is not bright blue and red is above 12, or while red
            // is below 2.
            while ((blue < 230 && red > 12) || red < 2) {
                y--;
                red = Color.red(bitmap.getPixel(x, y));
                blue = Color.blue(bitmap.getPixel(x, y));
            }
        }

        // The climb stops on the row above the band, so the result is one row lower plus 3 dp plus
        // 1 px; at density 3 that is y + 11.
        return (int) (y + 1 + (displayMetrics.density * 3 + 1));
    }
}
