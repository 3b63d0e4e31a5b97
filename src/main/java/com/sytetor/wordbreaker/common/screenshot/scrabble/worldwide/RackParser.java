package com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;
import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleRackParser;
import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleTileParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the seven rack tiles from a screenshot. Tiles that come back as '?' are saved as images
 * and listed in mUnknownTiles.
 */
public class RackParser extends ScrabbleRackParser
{
    protected Context mContext;
    protected ScrabbleTileParser mTileParser;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    private int mSizeBucket = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    private boolean mIsLandscape;

    public static final int NUM_RACK_TILES = 7;

    public RackParser(Context context, ScrabbleTileParser tileParser)
    {
        mContext = context;
        mTileParser = tileParser;

        // Keeps only the size-bucket bits of screenLayout, so it can be compared directly with
        // SCREENLAYOUT_SIZE_XLARGE.
        mSizeBucket = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public BoardSquare[] parseRack(Bitmap bitmap, int boardX, int topY, int boardWH, StatusBarMetrics statusBarMetrics, List<LetterRatio> letterRatios)
    {
        // Must be set first, because findTileStartY and getTileWH both branch on it.
        mIsLandscape = InternationalScreenshotTools.isLandscape(bitmap);

        BoardSquare[] tiles = new BoardSquare[NUM_RACK_TILES];

        final float dp = mContext.getResources().getDisplayMetrics().density;
        int tileStartY = findTileStartY(bitmap, topY, statusBarMetrics);

        // We found the start of the tiles.
        // Now try to find each tile.

        int tileStartX = 0;
        int tileWH;

        if (mIsLandscape)
        {
            // Landscape orientation.  We have to know the
            // width of the tiles, and then place them so that
            //
            // 1) the rack is centered on the screen.
            // 2) the start of the rack is aligned with the board.

            // To align the rack with the board, we count over
            // half the width of the board, then over by half the width
            // of the rack
            tileWH = getTileWH(bitmap, tileStartX, tileStartY);

            int centerOfBoard = boardX + boardWH / 2;
            // Seven tiles put the rack's left edge 3.5 tile widths left of the board center. For
            // example, with boardX 100, boardWH 600 and a tile of 60 px: 400 - 210 = 190.
            int tileStartXForCentering = (int)(centerOfBoard - 3.5 * tileWH);
            final int RACK_TO_BOARD_ALIGNMENT_ADJUST_LEFT = 9;
            // The search starts 9 dp left of the centered position, and findTileStartX then scans
            // right to the first tile face.
            int adjustTileStartXForCentering = (int)(tileStartXForCentering - RACK_TO_BOARD_ALIGNMENT_ADJUST_LEFT * dp);

            tileStartX = findTileStartX(bitmap, adjustTileStartXForCentering, tileStartY);
        }
        else
        {
            // Portrait orienation.
            // We can determine the tile W/H by determining how much
            // space there. However if we need to do background color
            // to figure it out, we have to figure out the X coord first

            tileStartX = findTileStartX(bitmap, tileStartX, tileStartY);
            // In portrait the width is measured across the tile face, so the start X has to be
            // known before this call.
            tileWH = getTileWH(bitmap, tileStartX, tileStartY);
        }

        // Cleared on each call so the list only holds tiles from this parse.
        mUnknownTiles.clear();
        int numTilesFound = 0;
        for (int i = 0; i < NUM_RACK_TILES; i++)
        {
            int nextTileStartX = tileStartX + tileWH;

            // A tile that would run past the right edge becomes an empty square instead of being
            // cropped, since createBitmap rejects bounds outside the bitmap. Ending exactly at the
            // width still fits.
            if (nextTileStartX > bitmap.getWidth())
            {
                tiles[i] = new BoardSquare();
                tiles[i].mIsBlank = false;
                tiles[i].mLetter =' ';
            }
            else
            {
                Bitmap rackTile = Bitmap.createBitmap(bitmap, tileStartX, tileStartY, tileWH, tileWH);
                // Tiles are scaled to the 32x32 size the classifier expects, whatever their size
                // on screen.
                Bitmap rackTile32x32 = ScreenshotTools.scaleBitmapWithBlur(rackTile, TileParser.EXPECTED_TILE_WH, TileParser.EXPECTED_TILE_WH);
                rackTile.recycle();

                try
                {
                    BoardSquare parsedTile = mTileParser.parseTile(rackTile32x32, bitmap.getWidth(), letterRatios);
                    tiles[i] = parsedTile;
                }
                catch (Exception e)
                {
                    tiles[i] = new BoardSquare();
                    tiles[i].mLetter = '?';
                }

                if (tiles[i].mLetter == '?')
                {
                    // File names count unknown tiles in the order found (0, 1, 2...), not by rack
                    // slot.
                    String url = Integer.toString(numTilesFound) + "URackTile.png";
                    // The saved image is the unscaled crop, not the 32x32 copy.
                    Bitmap rackTileNative = Bitmap.createBitmap(bitmap, tileStartX, tileStartY, tileWH, tileWH);
                    ScreenshotTools.addTileBitmap(mContext, url, rackTileNative);
                    rackTileNative.recycle();

                    // A tile with no score is flagged as needing a blank.
                    boolean needBlank = !InternationalScreenshotTools.hasScore(rackTile32x32);

                    int[] ratios = mTileParser.getLastRatios();
                    UnknownTile unknownTile = new UnknownTile(url, 0, i, false, needBlank, false, ratios);
                    mUnknownTiles.add(unknownTile);
                    numTilesFound++;
                }

                int TILE_SEPARATION_IN_PX = 3;

                // The next search starts 3 px past the end of this tile, and findTileStartX scans
                // right from there to the next face.
                tileStartX = findTileStartX(bitmap, Math.min(nextTileStartX + TILE_SEPARATION_IN_PX, bitmap.getWidth() - 1), tileStartY);
                rackTile32x32.recycle();
            }
        }

        return tiles;
    }

    @Override
    public ArrayList<UnknownTile> getUnknownTiles()
    {
        return mUnknownTiles;
    }

    // Start with tileStartX
    // Keep going until the color < threshold.
    //
    private int getTileWH(Bitmap bitmap, int tileStartX, int tileStartY)
    {
        final float dp = mContext.getResources().getDisplayMetrics().density;

        // Landscape uses a fixed dp size per size bucket. Portrait measures the face width in
        // pixels.
        if (mIsLandscape)
        {
            // Landscape rack tiles have a fixed size.

            if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                return (int)(56 * dp) - 4;
            }
            else
            {
                return (int)(40 * dp);
            }
        }

        int screenWidth = bitmap.getWidth();

        // Samples 3 dp inside the tile's top-left corner so the scan runs across the face and not
        // along its border.
        int x = tileStartX + (int)(3 * dp);
        int y = tileStartY + (int)(3.0 * dp);

        // If the sample point is already at the right edge, the width is split evenly into seven
        // instead.
        if (x >= screenWidth - 1)
        {
            return screenWidth/NUM_RACK_TILES;
        }

        int pixel = bitmap.getPixel(x, y);

        // Moves right while red stays above 100, so the first darker pixel ends the face. The
        // bound keeps getPixel inside the bitmap.
        while ((x < screenWidth - 1) && (Color.red(pixel) > 100))
        {
            x++;
            pixel = bitmap.getPixel(x, y);
        }

        int tileWidth = x - tileStartX;
        return tileWidth;
    }

    /**
     * Scans right, 5 dp below tileStartY, until blue reaches 100. Returns screenWidth - 1 if no
     * face is found. x must already lie inside the bitmap.
     */
    private int findTileStartX(Bitmap bitmap, int x, int tileStartY)
    {
        final float dp = mContext.getResources().getDisplayMetrics().density;

        int screenWidth = bitmap.getWidth();

        int y = tileStartY + (int)(5 * dp);

        int pixel = bitmap.getPixel(x, y);

        // Scan right until the light tile face is reached.
        while ((x < screenWidth - 1) && (Color.blue(pixel) < 100))
        {
            x++;
            pixel = bitmap.getPixel(x, y);
        }

        return x;
    }

    /**
     * Returns the top Y of the rack tiles. Portrait scans down column 0 from the board's bottom.
     * Landscape measures a fixed dp distance up from the screen bottom.
     */
    private int findTileStartY(Bitmap bitmap, int topY, StatusBarMetrics statusBarMetrics)
    {
        final float dp = mContext.getResources().getDisplayMetrics().density;
        final int screenWidth = bitmap.getWidth();

        int pixelX = 0;

        if (!mIsLandscape)
        {
            // Scan down from below the board to the rack.
            int y = topY + 1;
            int pixel = bitmap.getPixel(pixelX, y);
            // Moves down while green is above 120 or blue is above 90, stopping at the first
            // darker pixel.
            while ((Color.green(pixel) > 120) || (Color.blue(pixel) > 90))
            {
                y++;
                pixel = bitmap.getPixel(pixelX, y);
            }

            final int RACK_TOP_MARGIN_IN_DP = 3;

            int adjust = (int)(RACK_TOP_MARGIN_IN_DP * dp);
            return y + adjust;
        }

        // Landscape: We know where the rack must be relative to
        // the bottom of the screen.
        // Keep in mind the pixels of the nav bar are included.

        int maxY = bitmap.getHeight() - 1;
        // Below API 19 the navigation bar height is taken off the bottom.
        if (Build.VERSION.SDK_INT < 19)
        {
            maxY -= ScreenshotTools.getNavigationBarHeight(bitmap, statusBarMetrics);
        }

        if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            final int MEASURED_64_DP = 64;
            final int PIXEL_ADJUST = (int)(2 * dp);    // We need a little more so we're away from the border.

            // For example, with maxY 1199 and dp 2: 1199 - 128 + 4 = 1075.
            return (int)(maxY - MEASURED_64_DP * dp) + PIXEL_ADJUST;
        }

        final int MEASURED_48_DP = 48;
        final int PIXEL_ADJUST = 1;

        return (int)(maxY - MEASURED_48_DP * dp) + PIXEL_ADJUST;
    }
}
