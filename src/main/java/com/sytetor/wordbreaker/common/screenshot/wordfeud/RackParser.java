/*
 * Reads the seven rack tiles from the bottom of a screenshot. parseRack stores the board cell size
 * first, because getTileWH uses it on xlarge landscape screens. It then places the rack top a
 * fixed distance above the navigation bar and picks a start column for the screen type. It walks
 * across in steps of one tile width, and for each slot it aligns on the left edge and checks for a
 * tile. A found tile is trimmed top and bottom and handed to the tile parser; an empty slot gets
 * an empty square. Unreadable tiles are saved as images and listed for getUnknownTiles.
 */
package com.sytetor.wordbreaker.common.screenshot.wordfeud;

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

public class RackParser
{
    protected Context mContext;
    protected TileParser mTileParser;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    private float mBoardTileSize;

    public static final int NUM_RACK_TILES = 7;

    public RackParser(Context context, TileParser tileParser)
    {
        mContext = context;
        mTileParser = tileParser;
    }

    public BoardSquare[] parseRack(Bitmap bitmap, int boardEndY, float boardTileSize, StatusBarMetrics statusBarMetrics, List<LetterRatio> letterRatios)
    {
        mBoardTileSize = boardTileSize;

        BoardSquare[] tiles = new BoardSquare[NUM_RACK_TILES];

        int tileStartY = findTileStartY(bitmap, boardEndY, statusBarMetrics);
        int tileWH = getTileWH(bitmap);

        if (tileStartY >= bitmap.getHeight())
        {
            // The rack is below the screenshot.
            // Just fill with blanks.

            for (int i = 0; i < NUM_RACK_TILES; i++)
            {
                tiles[i] = new BoardSquare();
                tiles[i].mIsBlank = false;
                tiles[i].mLetter = ' ';
            }

            return tiles;
        }

        mUnknownTiles.clear();
        // A quarter tile width bounds each edge search. Example: a 147 pixel tile gives 36.
        int THRESHOLD = tileWH/4;
        final float dp = mContext.getResources().getDisplayMetrics().density;

        int tileStartX = 0;

        final int sizeBuckets = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap))
            {
                int screenWidth = Math.min(bitmap.getWidth(), statusBarMetrics.getRight());
                int rightHalfWidthToCenterBoardInGutter = screenWidth - (int)(320 * dp);
                int centerOfBoard = (rightHalfWidthToCenterBoardInGutter  / 2) + (int)(320 * dp);
                // The rack is centred on the board's centre, which lies half way across the area
                // right of the 320dp gutter, less three and a half cells and 6dp. Example: dp 2,
                // width 2560, cell 80: centre 1920 / 2 + 640 = 1600, start 1600 - 280 - 12 = 1308.
                int tileStartXForCentering = (int)(centerOfBoard - mBoardTileSize * 3.5 - 6 * dp);
                tileStartX = tileStartXForCentering;
            }
            else
            {
                tileStartX = (int)(215 * dp);
            }
        }
        else
        {
            tileStartX = 0;
        }

        int numTilesFound = 0;
        for (int i = 0; i < NUM_RACK_TILES; i++)
        {
            // searchStartX keeps the unaligned position because hasTileAtPos scans from it, while
            // the crop uses the aligned tileStartX.
            int searchStartX = tileStartX;
            tileStartX = findTileStartX(bitmap, tileStartX, tileStartY);  // Align on left
            int tileStartXForCount = tileStartX;

            int crop = 0;

            if (hasTileAtPos(bitmap, searchStartX, tileStartY))
            {
                // Found a tile. Crop a little on the top
                // and a little at the bottom.

                int tileTopY = tileStartY;
                // Moves down a column a quarter tile in from the left edge and stops at the first
                // light pixel (red and green over 140). If none is found within the threshold, the
                // top stays at tileStartY.
                for (crop = 0; crop < THRESHOLD; crop++)
                {
                    int color = bitmap.getPixel(tileStartXForCount + THRESHOLD, tileStartY + crop);
                    int red = Color.red(color);
                    int green = Color.green(color);
                    if ((red > 140) && (green > 140))  // The rack tiles color are a bit washed out.
                    {
                        tileTopY = tileStartY + crop;
                        break;
                    }
                }

                int tileBottomY = tileStartY + tileWH;
                // Same search upward from tileStartY + tileWH; without a hit the bottom stays
                // there, giving the full tileWH height.
                for (crop = 0; crop < THRESHOLD; crop++)
                {
                    int color = bitmap.getPixel(tileStartXForCount + THRESHOLD, tileStartY + tileWH - crop);
                    int red = Color.red(color);
                    int green = Color.green(color);

                    if ((red > 140) && (green > 140))  // The rack tiles color are a bit washed out.
                    {
                        tileBottomY = tileStartY + tileWH - crop;
                        break;
                    }
                }
                int newTileHeight = tileBottomY - tileTopY;

                // The crop is tileWH wide but only the trimmed height tall, so scaling it to 32x32
                // stretches it vertically.
                Bitmap rackTile = Bitmap.createBitmap(bitmap, tileStartX, tileTopY, tileWH, newTileHeight);
                Bitmap rackTile32x32 = ScreenshotTools.scaleBitmapWithBlur(rackTile, 32, 32);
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
                    String url = Integer.toString(numTilesFound) + "URackTile.png";
                    // The saved image uses the full tileWH height from the trimmed top rather than
                    // the trimmed height.
                    Bitmap rackTileNative = Bitmap.createBitmap(bitmap, tileStartX, tileTopY, tileWH, tileWH);
                    ScreenshotTools.addTileBitmap(mContext, url, rackTileNative);
                    rackTileNative.recycle();

                    numTilesFound++;
                    boolean needBlank = !WordfeudScreenshotTools.hasScore(rackTile32x32);

                    int[] ratios = mTileParser.getLastRatios();
                    UnknownTile unknownTile = new UnknownTile(url, 0, i, false, needBlank, false, ratios);
                    mUnknownTiles.add(unknownTile);
                }

                // The next search starts one tile width after this tile's aligned left edge; an
                // empty slot advances the same way.
                tileStartX += tileWH;
                rackTile32x32.recycle();
            }
            else
            {
                tiles[i] = new BoardSquare();
                tiles[i].mIsBlank = false;
                tiles[i].mLetter = ' ';

                tileStartX += tileWH;
            }
        }

        return tiles;
    }

    public ArrayList<UnknownTile> getUnknownTiles()
    {
        return mUnknownTiles;
    }

    private int getTileWH(Bitmap bitmap)
    {
        final int sizeBuckets = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        final float dp = mContext.getResources().getDisplayMetrics().density;

        if (sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap))
            {
                // On xlarge landscape screens the rack tile equals the board cell size passed to
                // parseRack.
                return (int)mBoardTileSize;
            }

            // Xlarge portrait: the rack spans from 215dp to 215dp before the right edge, less
            // 12dp, split in seven. Example: width 1600, dp 2: 1170 - 430 - 24 = 716, / 7 = 102.
            float tileStartX = 215 * dp;
            int tileEndX = (int)(bitmap.getWidth() - tileStartX);
            float tileWidth = tileEndX - (int)tileStartX - (12 * dp);
            return (int)(tileWidth/7.0f);
        }

        // Other screens split the width less 16dp in seven, e.g. (1080 - 48) / 7 = 147 at dp 3.
        return (int)((bitmap.getWidth() - 16 * dp)/7);
    }

    private int findTileStartX(Bitmap bitmap, int startX, int startY)
    {
        int x;

        final float dp = mContext.getResources().getDisplayMetrics().density;

        int tileStartX = startX;
        int tileWH = getTileWH(bitmap);

        int y = startY + tileWH/2;  // Scan across the middle of the tile
        x = tileStartX + (int)(1 * dp);

        int THRESHOLD = tileWH/4;

        int pixel;
        // The first pixel with red over 200 within a quarter tile marks the left edge. With no
        // hit, startX + 1dp is returned, so the caller still moves on.
        for (int i = 0; i < THRESHOLD; i++)
        {
            pixel = bitmap.getPixel(x + i, y);
            int red = Color.red(pixel);
            if (red > 200)
            {
                x = x + i;
                break;
            }
        }

        return x;
    }

    private int findTileStartY(Bitmap bitmap, int boardEndY, StatusBarMetrics statusBarMetrics)
    {
        final float dp = mContext.getResources().getDisplayMetrics().density;

        // The rack top is measured upward from the last row above the navigation bar: 48dp, then
        // 4dp more (7dp on xlarge landscape, 9dp on xlarge portrait), then one tile height.
        // Example: height 1920, nav bar 144, dp 3, normal size: 1775 - 144 - 12 - 147 = 1472.
        int bottomOfRack = bitmap.getHeight() - 1;
        bottomOfRack -= ScreenshotTools.getNavigationBarHeight(bitmap, statusBarMetrics);
        int TOP_Y_IN_DP = 48;
        int topOfRack = (int)(bottomOfRack - (TOP_Y_IN_DP * dp));

        int sizeBuckets = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int MOVE_DOWN_IN_DP = 4;
        if (sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap))
            {
                MOVE_DOWN_IN_DP = 7;
            }
            else
            {
                MOVE_DOWN_IN_DP = 9;
            }
        }

        topOfRack = (int)(topOfRack - dp * MOVE_DOWN_IN_DP);
        topOfRack -= getTileWH(bitmap);
        return topOfRack;
    }

    /**
     * Uses the same row and window as findTileStartX: returns true if any pixel within a quarter
     * tile after tileStartX + 1dp has red over 200, which is treated as a tile face.
     */
    private boolean hasTileAtPos(Bitmap bitmap, int tileStartX, int tileStartY)
    {
        final float dp = mContext.getResources().getDisplayMetrics().density;

        int x = tileStartX + (int)(1 * dp);
        int tileWH = getTileWH(bitmap);

        int y = tileStartY + tileWH/2;  // Scan across the middle of the tile

        int THRESHOLD = tileWH/4;

        boolean hasTile = false;
        for (int i = 0; i < THRESHOLD; i++)
        {
            int color = bitmap.getPixel(x + i, y);
            int red = Color.red(color);
            if (red > 200)
            {
                hasTile = true;
                break;
            }
        }

        return hasTile;
    }
}
