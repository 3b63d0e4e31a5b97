/*
 * Locates the 15x15 board in a screenshot and reads each cell through the tile parser. parseBoard
 * finds the top edge first, then the left edge on a row just below it, then the width from the
 * left margin, so each step depends on the one before. Cells that come back '?' are saved as
 * images and listed as UnknownTile entries. That list and the board's bottom edge stay in fields
 * for getUnknownTiles and getBoardY after the call.
 */
package com.sytetor.wordbreaker.common.screenshot.wordfeud;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public class BoardParser
{
    protected Context mContext;
    protected TileParser mTileParser;

    public static final int BOARD_TILE_WH = 15;

    protected float mBoardTileSize;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    protected int mBoardEndY;

    public BoardParser(Context context, TileParser tileParser)
    {
        mContext = context;
        mTileParser = tileParser;
    }

    public BoardSquare[][] parseBoard(Bitmap bitmap, StatusBarMetrics statusBarMetrics, List<LetterRatio> letterRatios)
    {
        final float dp = mContext.getResources().getDisplayMetrics().density;

        int boardY = 0;
        int boardX = 0;
        int boardWH = 0;

        boardY = findBoardY(bitmap, statusBarMetrics);
        boardX = findBoardX(bitmap, statusBarMetrics, boardY);
        boardWH = findBoardWH(bitmap, statusBarMetrics, boardX);

        // The 30dp is a 2dp gap per cell (1dp on each side) across 15 cells. Example: boardWH 1080
        // at dp 3 gives (1080 - 90) / 15 = 66, and the offsets below then step 66 + 6 pixels per
        // cell, ending exactly at 1080.
        mBoardTileSize = (float)(boardWH - (30 * dp)) / (float)BOARD_TILE_WH;

        BoardSquare[][] tiles = new BoardSquare[BOARD_TILE_WH][BOARD_TILE_WH];
        mBoardEndY = boardY + boardWH;

        mUnknownTiles.clear();
        int numTilesFound = 0;
        for (int row = 0; row < BOARD_TILE_WH; row++)
        {
            final Bitmap rackRows[] = new Bitmap[BOARD_TILE_WH];

            for (int col = 0; col < BOARD_TILE_WH; col++)
            {
                // Each cell starts after col earlier cells, 2dp of gap per earlier cell and a 1dp
                // border, and is cut as a square of the truncated cell size.
                int xOffset = (int)(col * mBoardTileSize + (col *2 + 1) * dp + boardX);
                int yOffset = (int)(row * mBoardTileSize + (row *2 + 1) * dp + boardY);

                rackRows[col] = Bitmap.createBitmap(bitmap, xOffset, yOffset, (int)mBoardTileSize, (int)mBoardTileSize);
                Bitmap tileImage32x32 = ScreenshotTools.scaleBitmapWithBlur(rackRows[col], 32, 32);

                try
                {
                    tiles[row][col] = mTileParser.parseTile(tileImage32x32, bitmap.getWidth(), letterRatios);
                    // A '.' from the tile parser is turned into '?' so the cell is saved and
                    // listed as unknown like any unreadable cell.
                    if (tiles[row][col].mLetter == '.')
                    {
                        tiles[row][col].mLetter = '?';
                    }
                }
                catch (Exception e)
                {
                    // Any exception while parsing leaves an empty square marked '?', which also
                    // sends it to the unknown list.
                    tiles[row][col] = new BoardSquare();
                    tiles[row][col].mLetter = '?';
                }

                if (tiles[row][col].mLetter == '?')
                {
                    // numTilesFound counts only unknown cells, so file names run 0UBoardTile.png,
                    // 1UBoardTile.png and so on in row-by-row scan order.
                    String url = Integer.toString(numTilesFound) + "UBoardTile.png";
                    // The full-size cell is stored, not the 32x32 copy; both bitmaps are recycled
                    // at the end of this column step.
                    ScreenshotTools.addTileBitmap(mContext, url, rackRows[col]);
                    boolean hasBlank = !WordfeudScreenshotTools.hasScore(tileImage32x32);

                    int[] ratios = mTileParser.getLastRatios();
                    UnknownTile unknownTile = new UnknownTile(url, col, row, true, hasBlank, false, ratios);
                    mUnknownTiles.add(unknownTile);
                    numTilesFound++;
                }

                rackRows[col].recycle();
                tileImage32x32.recycle();
            }
        }

        return tiles;
    }

    /**
     * Returns boardY + boardWH from the last parseBoard, which is the board's bottom edge; it is 0
     * before any call.
     */
    public int getBoardY()
    {
        return mBoardEndY;
    }

    public ArrayList<UnknownTile> getUnknownTiles()
    {
        return mUnknownTiles;
    }

    protected int findBoardY(Bitmap bitmap, StatusBarMetrics statusBarMetrics)
    {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float dp = mContext.getResources().getDisplayMetrics().density;
        final int sizeBuckets = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int screenWidth = Math.min(bitmap.getWidth(), statusBarMetrics.getRight());
        int y = 0;

        // Column used to scan down for the top of the board.
        int pixelX = (screenWidth /BoardParser.BOARD_TILE_WH) / 2 * 5;
        // The default column above uses integer steps: for a 1080 wide screen it is 1080 / 15 =
        // 72, / 2 = 36, * 5 = 180. On xlarge landscape screens it is moved to the middle of the
        // area right of the first 320dp.
        boolean isLargeLandscape = ((sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE) &&
                                ScreenshotTools.isLandscapeScreenshot(bitmap));
        if (isLargeLandscape)
        {
            pixelX = (int)(320 * dp);
            pixelX += (screenWidth - pixelX) / 2;
        }

        // Fixed board position for 320 pixel wide screens.
        if (screenWidth == 320)
        {
            y = 73;
            return y;
        }

        // Start scanning below the status bar.
        if (statusBarMetrics.getLocation() == StatusBarMetrics.Location.TOP)
        {
            y += statusBarMetrics.getTopHeight();
        }

        // The start offset below the status bar is 64dp on xlarge screens, 38dp at 120 dpi,
        // otherwise 48dp; the scans below then move further down from there.
        if (sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            final int TILE_TOP_IN_DP = 64;
            y += (int)(TILE_TOP_IN_DP * dp);
        }
        else
        {
            final int TILE_TOP_IN_DP = 48;
            int xdpi = metrics.densityDpi;
            if (xdpi == 120)
            {
                y += (int)(38 * dp);
            }
            else
            {
                y += (int)(TILE_TOP_IN_DP * dp);
            }
        }

        if ((sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE) && (!isLargeLandscape))
        {
            if (!WordfeudScreenshotTools.isAdFreeInstalled(mContext))
            {
                y += (int)(90 * dp);
            }
        }

        if (sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            y += 2;  // Make sure we start past the top

            int pixel = bitmap.getPixel(pixelX, y);
            int lastColor = Color.green(pixel);

            // Walks down until the green channel changes by 8 or more between neighbouring pixels,
            // taking that jump as the board's top, then steps over border-coloured pixels.
            while (Math.abs(Color.green(pixel) - lastColor) < 8)
            {
                lastColor = Color.green(pixel);
                y++;
                pixel = bitmap.getPixel(pixelX, y);
            }

            while (WordfeudScreenshotTools.isPointWordFuedBorder(bitmap, pixelX, y))
            {
                y++;
            }
        }
        else
        {
            y += 2;  // Make sure we start past the top

            while (WordfeudScreenshotTools.isPointWordFuedBlack(bitmap, pixelX, y))
            {
                y++;
            }
        }

        return y;
    }

    protected int findBoardX(Bitmap bitmap, StatusBarMetrics statusBarMetrics, int boardY)
    {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float dp = mContext.getResources().getDisplayMetrics().density;
        final int sizeBuckets = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int pixelY = boardY + 10;  // Scan a line 10 pixels below the board Y.
        int x = 0;

        // Xlarge screens scan right until board black is first found; others scan right past the
        // black margin to the first non-black pixel.
        if (sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap))  // Skip the first 320dp in landscape
            {
                x += (int)(320 * dp);
            }

            while (!WordfeudScreenshotTools.isPointWordFuedBoardBlack(bitmap, x, pixelY))
            {
                x++;
            }
        }
        else
        {
            while (WordfeudScreenshotTools.isPointWordFuedBlack(bitmap, x, pixelY))
            {
                x++;
            }
        }

        return x;
    }

    protected int findBoardWH(Bitmap bitmap, StatusBarMetrics statusBarMetrics, int boardX)
    {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float dp = mContext.getResources().getDisplayMetrics().density;
        final int sizeBuckets = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int screenWidth = Math.min(bitmap.getWidth(), statusBarMetrics.getRight());

        // Here the board is centred in the area right of a 320dp gutter, so the margin on each
        // side is boardX less the gutter. Example: dp 2, screenWidth 2560, boardX 1000: gutter
        // 640, margin 360, width 2560 - 720 - 640 = 1200.
        if ((sizeBuckets == Configuration.SCREENLAYOUT_SIZE_XLARGE) && ScreenshotTools.isLandscapeScreenshot(bitmap))  // Board is centered right of the first 320dp
        {
            float leftGutter = 320 * dp;
            return (int)(screenWidth - (int)(boardX - leftGutter) * 2 - leftGutter);
        }

        // Otherwise the board is taken as centred on the whole width, e.g. 1080 - 2 * 12 = 1056.
        int width = screenWidth - (boardX * 2);
        return width;
    }
}
