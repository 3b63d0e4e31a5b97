/*
 * Reads the seven rack tiles from the bottom of a screenshot. parseRack finds the rack's left edge
 * from the last pixel row and derives the tile size and gap from the inner width. It places the
 * tile row just above the top of the coloured bottom band, then crops each tile at a fixed stride
 * and passes it to the TileParser. Unreadable tiles are saved as image files and collected as
 * UnknownTile entries for getUnknownTiles. The findTileStart and findRackEndX helpers are
 * alternative position estimates, and they depend on mDensity and mUseTabletMetrics having been
 * set by parseRack.
 */
package com.sytetor.wordbreaker.common.screenshot.wwffbm;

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

    protected TileParser mTileParser;
    protected Context mContext;
    public final static int NUM_RACK_TILES = 7;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    /**
     * Both fields are set at the start of parseRack, and the helper methods read them.
     */
    boolean mUseTabletMetrics = false;
    float mDensity;

    public RackParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
    }

    public BoardSquare[] parseRack(Bitmap screenshot, StatusBarMetrics statusBarMetrics, List<LetterRatio> letterRatios, float density) {
        mUseTabletMetrics = WwfFbmScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);
        mDensity = density;
        BoardSquare[] rack = new BoardSquare[NUM_RACK_TILES];

        int rackStartX = findRackStartX(screenshot);
        int tileWH = getTileWH(screenshot, rackStartX, statusBarMetrics);
        // Tiles sit 4 dp above the top of the bottom band, so their top row is that boundary minus
        // 4 dp minus one tile height.
        int eightLines = (int) ((float)getTopOfBlue(screenshot, rackStartX) - (int)(density*4f) - tileWH);

        mUnknownTiles.clear();
        int unknownCnt = 0;
        for (int t=0; t<NUM_RACK_TILES; t++) {
            int y = eightLines;

            // Tile t starts half a gap in from the rack edge, then one gap plus one tile per step.
            // With a 1080 px width and a 20 px edge, the gap is 6 and the tile is 142, so tiles
            // start at 23 + 148t. Tile 6 then ends at 1053.
            int tx = getRackTileBorder(screenshot, rackStartX) / 2 + rackStartX
                    + (getRackTileBorder(screenshot, rackStartX) + tileWH) * t;

            Bitmap letterBitmap = Bitmap.createBitmap(screenshot, tx, y, tileWH, tileWH);
            try {
                rack[t] = mTileParser.parseTile(letterBitmap, letterRatios);
            } catch (Exception e) {
                rack[t] = new BoardSquare();
                rack[t].mLetter = '?';
            }

            if (rack[t].mLetter == '?') {
                UnknownTile unknownTile1;
                Bitmap x32TileBitmap = ScreenshotTools.scaleBitmapWithBlur(letterBitmap, 32, 32);
                String coreFilename = Integer.toString(unknownCnt);
                String filename = coreFilename + "URackTile.png";

                // Despite the name, this is a full-size crop of the same area. It is what gets
                // written to file, while the 32×32 copy is only used to check for a score.
                Bitmap x32BitmapTemp = Bitmap.createBitmap(screenshot, tx, y, tileWH, tileWH);
                ScreenshotTools.addTileBitmap(mContext, filename, x32BitmapTemp);
                x32BitmapTemp.recycle();

                unknownCnt++;
                boolean isBeige = !WwfFbmScreenshotTools.hasScore(x32TileBitmap);
                // Rack entries never check for the red tile.
                boolean isRed = false;
                int[] ratios = mTileParser.getLastRatios();
                // row is set to 0
                unknownTile1 = new UnknownTile(filename, 0, t, false, isBeige, isRed, ratios);
                mUnknownTiles.add(unknownTile1);
                x32TileBitmap.recycle();
            }
            letterBitmap.recycle();
        }
        return(rack);
    }


    public ArrayList<UnknownTile> getUnknownTiles() {
        return(mUnknownTiles);
    }

    /**
     * Splits the inner width into seven slots and subtracts one gap: (1080 − 40) / 7 − 6 = 142.57,
     * which truncates to 142.
     */
    protected int getTileWH(Bitmap screenshot, int borderLeft, StatusBarMetrics statusBarMetrics) {
        int tWH;

        tWH = (int)((screenshot.getWidth() - borderLeft * 2) / 7.0f - getRackTileBorder(screenshot, borderLeft));
        return(tWH);
    }

    private int getRackTileBorder(Bitmap screenshot, int borderLeft) {
        // Uses integer division before doubling, so 1040 / 320 = 3 becomes a 6 px gap. Widths
        // under 320 px give 0.
        int xl = (screenshot.getWidth() - borderLeft * 2) / 320 * 2;
        return (xl);
    }

    /**
     * Phones: each slot is (width in dp − 14) / 7 plus 2 dp per index and a 2 dp inset, scaled
     * back to pixels. At 360 dp and density 3, tile 1 starts at (49.43 + 2 + 2) × 3 = 160. Tablets
     * centre a band 66% of the usable width and step by 76 units on an 800-unit scale.
     */
    protected int findTileStartX(Bitmap screenshot, int tileIndex,
                             StatusBarMetrics statusBarMetrics) {
        float screenWidth = screenshot.getWidth() / mDensity;

        int startX;

        if (mUseTabletMetrics) {
            int screenshotWidth = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
            if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                screenshotWidth = (int) (screenshotWidth - (mDensity * 350f));
            }

            startX = (int) ((screenshotWidth - (int) (0.66 * screenshotWidth)) / 2 + ((tileIndex * 70 + 1.5) + (tileIndex * 6)) * (screenshotWidth / 800.0));
        } else {
            startX = (int) (((screenWidth - 14) / 7 * tileIndex + tileIndex * 2 + 2f) * mDensity);
        }

        return (startX);
    }

    /**
     * Samples the row 30 dp above the bottom from both sides, the same way the board's rack-end
     * search does. The minimum keeps the higher of the two results, and tablets use only the left
     * probe.
     */
    protected int findTileStartY(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        int y, x;
        int red;

        y = (int) (screenshot.getHeight() - 1 - (mDensity * 30f));
        x = 0;
        red = Color.red(screenshot.getPixel(x, y));
        while (red < 35) {
            x++;
            red = Color.red(screenshot.getPixel(x, y));
        }
        // move in from the edge of the border
        x += 4;
        int xLeft = findTileStartYWithX(screenshot, statusBarMetrics, x);

        // try from the right side
        x = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        red = Color.red(screenshot.getPixel(x, y));
        while (red < 35) {
            x--;
            red = Color.red(screenshot.getPixel(x, y));
        }
        int xRight;
        if (mUseTabletMetrics) {
            xRight = xLeft;
        } else {
            x -= 4;
            xRight = findTileStartYWithX(screenshot, statusBarMetrics, x);
        }
        int foldY = Math.min(xLeft, xRight);

        return(foldY);
    }

    /**
     * Climbs from the last row past near-black and near-white pixels (all channels < 10 or all >
     * 245). Then, on tablets from the centre column, it keeps climbing while red < 75 and returns
     * the first row with red ≥ 75.
     */
    private int getTopOfBlue(Bitmap screenshot, int x) {
        int y = screenshot.getHeight() - 1;
        int red, green, blue;
        red = Color.red(screenshot.getPixel(x, y));
        green = Color.green(screenshot.getPixel(x, y));
        blue = Color.blue(screenshot.getPixel(x, y));
        while (((red < 10 && green < 10 && blue < 10)) || (red > 245 && green > 245 && blue > 245)) {
            y--;
            red = Color.red(screenshot.getPixel(x, y));
            green = Color.green(screenshot.getPixel(x, y));
            blue = Color.blue(screenshot.getPixel(x, y));
        }
        if (mUseTabletMetrics) {
            x = screenshot.getWidth() / 2;
        }
        red = Color.red(screenshot.getPixel(x, y));
        while (red < 75) {
            y--;
            red = Color.red(screenshot.getPixel(x, y));
        }
        return (y);
    }

    /**
     * After climbing past pixels that fail the layout's colour test, it steps back down one row
     * and then 2 dp + 1 px lower, truncated. At density 3 that is 7 px.
     */
    private int findTileStartYWithX(Bitmap screenshot, StatusBarMetrics statusBarMetrics,
                                    int x) {
        int y;
        int red, blue;

        y = (int) (screenshot.getHeight() - 1 - (mDensity * 30f));
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            if (x >= mDensity * 350f) {
                x = (int) (x - (mDensity * 350f));
            }
        }
        final int navigationBarHeight = ScreenshotTools.getNavigationBarHeight(screenshot, statusBarMetrics);
        y -= navigationBarHeight;
        int achtMoveFaktor = 2;

        if (mUseTabletMetrics) {
            red = Color.red(screenshot.getPixel(x, y));
            while (((red < 100) && (red > 12)) || (red == 0)) {
                y--;
                red = Color.red(screenshot.getPixel(x, y));
            }
        } else {
            red = Color.red(screenshot.getPixel(x, y));
            blue = Color.blue(screenshot.getPixel(x, y));

            while (((blue < 230) && (red > 12)) || (red == 0)) {
                y--;
                red = Color.red(screenshot.getPixel(x, y));
                blue = Color.blue(screenshot.getPixel(x, y));
            }
        }
        y++;
        y = (int) (y + (mDensity * achtMoveFaktor + 1f));

        return (y);
    }

    private int findRackStartX(Bitmap screenshot) {
        int x, y;
        x = 0;
        y = screenshot.getHeight() - 1;
        int red;
        red = Color.red(screenshot.getPixel(x, y));
        while (red < 35) {
            x += 1;
            red = Color.red(screenshot.getPixel(x, y));
        }
        return (x);
    }

    /**
     * Mirrors findRackStartX from the right edge of the visible area, returning the last column
     * whose red channel reaches 35.
     */
    private int findRackEndX(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        int x, y;

        y = screenshot.getHeight() - 1;
        int screenWidth = Math.min(screenshot.getWidth(), statusBarMetrics.getRight());
        x = screenWidth - 1;
        int red = Color.red(screenshot.getPixel(x, y));
        while (red < 35) {
            x -= 1;
            red = Color.red(screenshot.getPixel(x, y));
        }
        return (x);
    }
}
