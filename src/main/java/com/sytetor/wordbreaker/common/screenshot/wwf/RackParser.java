package com.sytetor.wordbreaker.common.screenshot.wwf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to parse a bitmap of a bottom of the screen rack from Word with Friends 
 * 
 * 
 */
public class RackParser {

    // Handy constants
    public static final int NUM_RACK_TILES = 7;

    // The unknown tiles from the last analysis - these are saved as files of bitmaps
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();

    protected TileParser mTileParser;
    protected Context mContext;

    private int mSizeBucket = Configuration.SCREENLAYOUT_SIZE_NORMAL;

    /**
     * Thrown by findTileStartY when no rack tile is seen. parseRack turns it into seven empty
     * squares.
     */
    private class NoRackException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    public RackParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
        mSizeBucket = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
    
    /**
     * Parse the array of BoardSquare elements out of the bitmap
     * 
     * @param bitmap - the screenshot Bitmap
     * @param bottomOfBoardY - the y coordinate of the bottom of the board
     * @param statusBarMetrics - the statusBarMetrics for the device
     * @param letterRatios - the array of LetterRatios
     * @return the BoardSquare[] for the rack
     */
    public BoardSquare[] parseRack(Bitmap bitmap, int bottomOfBoardY, StatusBarMetrics statusBarMetrics,
            List<LetterRatio> letterRatios) {
        BoardSquare[] rack = new BoardSquare[NUM_RACK_TILES];
        float density = mContext.getResources().getDisplayMetrics().density;

        // look below for the top of the tiles
        int rackTileStartY = 0;
        // With no rack, the squares return before mUnknownTiles is cleared, so the previous list
        // stays.
        try {
            rackTileStartY = findTileStartY(bitmap, bottomOfBoardY, statusBarMetrics);
        } catch (NoRackException nre) {
            for (int i = 0; i < NUM_RACK_TILES; i++) {
                rack[i] = new BoardSquare();
                rack[i].mIsBlank = false;
                rack[i].mLetter = ' ';
            }
            return rack;
        }

        int rackTileWH = getTileWH(bitmap);

        // Clear the unknowns from last time
        mUnknownTiles.clear();

        // parse each rack tile
        int unknownTileNum = 0;
        int sx = 0;
        for (int i = 0; i < NUM_RACK_TILES; i++) {

            // Centered: 3.5 tiles left of the middle, 3dp further left, and a 1dp gap per tile.
            // Density 2, width 1600 and an 82 px tile put tile 2 at 507 + 164 + 4 = 675.
            if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                int halfWidth = bitmap.getWidth() / 2;
                int rackStartX = (int) (halfWidth - rackTileWH * 3.5);
                rackStartX -= 3.0f * density;
                sx = (int) (rackStartX + (i * rackTileWH + i * density));

            } else {
                // Empty slots become ' ' without being cropped.
                boolean hasTile = hasTileAtPos(i, bitmap, rackTileStartY);
                if (!hasTile) {
                    rack[i] = new BoardSquare();
                    rack[i].mIsBlank = false;
                    rack[i].mLetter = ' ';
                    continue;
                } else {
                    // The right edge is found by scanning, so the start is that edge minus one
                    // tile.
                    sx = findTileEndX(bitmap, rackTileStartY, rackTileWH, i) - rackTileWH;
                }

            }

            Bitmap tileBitmap = Bitmap.createBitmap(bitmap, sx, rackTileStartY, rackTileWH, rackTileWH);
            Bitmap smallBitmap = ScreenshotTools.scaleBitmapWithBlur(tileBitmap, TileParser.EXPECTED_TILE_WH,
                    TileParser.EXPECTED_TILE_WH);
            // Only the 32x32 copy is used below. An unknown tile is cropped again at full size for
            // saving.
            tileBitmap.recycle();

            try {
                // Unlike on the board, a blank rack tile keeps '.' and is not listed as unknown.
                rack[i] = mTileParser.parseTile(smallBitmap, bitmap.getWidth(), true, letterRatios);
            } catch (Exception e) {
                rack[i] = new BoardSquare();
                rack[i].mLetter = '?';
            }

            if (rack[i].mLetter == '?') {
                String fileName = Integer.toString(unknownTileNum) + "URackTile.png";
                Bitmap unknownBitmap = Bitmap.createBitmap(bitmap, sx, rackTileStartY, rackTileWH, rackTileWH);
                ScreenshotTools.addTileBitmap(mContext, fileName, unknownBitmap);
                unknownBitmap.recycle();
                unknownTileNum++;

                boolean blank = !WWFScreenshotTools.hasScore(smallBitmap);
                int[] ratios = mTileParser.getLastRatios();
                // Row 0, column i, and false for a rack tile. The red-tile flag is never set here.
                UnknownTile ut = new UnknownTile(fileName, 0, i, false, blank, false, ratios);
                mUnknownTiles.add(ut);
            }

            smallBitmap.recycle();
        }

        return rack;
    }

    /**
     * Get the list of unknown tiles from the last board analysis
     * 
     * @return an Array of UnknownTiles
     */
    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }

    // /////////////////////////////////////////////////////////////
    // Private methods
    // /////////////////////////////////////////////////////////////

    protected int getTileWH(Bitmap bitmap) {
        float density = mContext.getResources().getDisplayMetrics().density;
        float screenWidthInDp = (float) bitmap.getWidth() / density;
        int tileW = 0;

        if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            tileW = (int) (41 * density);
        } else {
            // Seven tiles fill the width less 26dp. 1080 px at density 3 is 360dp, and (360 - 26)
            // / 7 = 47.7dp, or 143 px.
            tileW = (int) (((screenWidthInDp - 26.0f) / 7.0f) * density);
        }

        return tileW;
    }

    /**
     * Find the y coordinate of the top of the rack tiles
     * 
     * we go up from the bottom right until we find red, then walk down looking
     * at the centers of the rack positions for a yellow tile, up to between the
     * bottom of the screen and the Navigation bar (if it exists)
     * 
     * @param bitmap
     *            - the screenshot bitmap
     * @param bottomEndY
     *            - the bottom end y of the board
     * @param statusBarMetrics
     *            - the StatusBarMetrics for the device
     * @return the y coordinate of the top of the rack tiles
     */
    protected int findTileStartY(Bitmap bitmap, int bottomEndY, StatusBarMetrics statusBarMetrics)
            throws NoRackException {

        float density = mContext.getResources().getDisplayMetrics().density;
        int y = 0;
        int color = 0;
        int startY = 0;

        if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            int adjustment = (int) (16 * density);
            // Xlarge tiles start 16dp below the board, plus the one row added on return.
            startY = bottomEndY + adjustment;

        } else {
            boolean found = false;
            int width = bitmap.getWidth();

            int rightScreen = bitmap.getWidth() - 1;
            int nbHeight = ScreenshotTools.getNavigationBarHeight(bitmap, statusBarMetrics);
            int xstep = width / NUM_RACK_TILES;

            int bottomScreen = bitmap.getHeight() - 1 - nbHeight - 1;
            // The search stops one slot width above the navigation bar, where a whole tile no
            // longer fits.
            int bottomRack = bitmap.getHeight() - xstep - nbHeight;

            y = bottomScreen;
            color = bitmap.getPixel(rightScreen, y);
            // Each pixel is read before y decrements, so the y++ below lands back on the red row.
            while (Color.red(color) < 160) {
                color = bitmap.getPixel(rightScreen, y);
                y--;
            }

            int x = bitmap.getWidth() / 14;
            y++;

            // walk down checking the center of each rack position for a yellow tile
            for (; y < bottomRack; y++) {
                // Probes the center of each of the seven slots, starting half a slot in. x keeps
                // the slot where yellow was found, for the upward walk.
                for (x = width / 14; x < width; x += xstep) {
                    found = WWFScreenshotTools.isPointYellow(bitmap, x, y);
                    if (found) {
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }

            if (y >= bottomRack) {
                throw new NoRackException();
            }

            // go back up until we hit the blue of the rack area
            y++;
            // Walks up to the blue rack background above the tile. Returning one row more gives
            // the tile's first row.
            while (!WWFScreenshotTools.isPointBlue(bitmap, x, y)) {
                y--;
            }

            startY = y;
        }

        return startY + 1;
    }

    private boolean hasTileAtPos(int i, Bitmap bitmap, int startY) {
        int width = bitmap.getWidth();
        int xstep = width / NUM_RACK_TILES;
        // Width 1080 gives a 154 px step, so slot 3 is probed at 77 + 462 = 539, one row into the
        // tile.
        int x = (width / 14) + (xstep * i);

        // if the point just below the start is not
        // the blue of the rack, then we have a tile at x, y
        return !WWFScreenshotTools.isPointBlue(bitmap, x, startY + 1);
    }

    protected int findTileEndX(Bitmap bitmap, int rackTileStartY, int rackTileWH, int posX) {
        // scan right from inside the tile until we hit the blue of the rack
        int xstep = bitmap.getWidth() / NUM_RACK_TILES;
        // Starts half a tile into the slot at mid-height and returns the last non-blue column, or
        // width - 1 if no blue is met.
        int x = (xstep * posX) + (rackTileWH / 2);
        int y = rackTileStartY + (rackTileWH / 2);

        while (x < bitmap.getWidth() && (!WWFScreenshotTools.isPointBlue(bitmap, x, y))) {
            x++;
        }

        return x - 1;
    }
}
