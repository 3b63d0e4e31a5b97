/*
 * Locates the North American Scrabble board in a screenshot by walking pixel rows and columns to
 * colour edges, then cuts it into a 15 by 15 grid and reads each cell with the shared tile parser.
 * parseBoard must run before the getters, since it sets the start X, bottom Y, size and
 * unknown-tile list they return. Detection branches on orientation: landscape measures the right
 * border separately, while portrait assumes equal side margins. Cells that cannot be read are
 * saved as images and recorded as unknown tiles, with clues for later resolution.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.Constants;
import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;
import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleBoardParser;
import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleTileParser;

import java.util.ArrayList;
import java.util.List;

public class BoardParser extends ScrabbleBoardParser {

    /**
     * Number of cells along each side of the square board.
     */
    public static final int BOARD_TILE_WH = 15;

    protected Context mContext;
    protected int mBoardStartX;
    protected int mBoardStartY;
    protected int mBoardEndY;
    protected int mBoardSize;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    protected ScrabbleTileParser mTileParser;
    private int mSizeBucket = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    private boolean mIsLandscape;
    private Constants.Version mAppStoreVersion;

    public BoardParser(Context context, ScrabbleTileParser tileParser, Constants.Version appStoreVersion) {

        mContext = context;
        mTileParser = tileParser;
        mAppStoreVersion = appStoreVersion;

        Configuration config = context.getResources().getConfiguration();
        mSizeBucket = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public BoardSquare[][] parseBoard(Bitmap screenBitmap, StatusBarMetrics metrics, List<LetterRatio> fullRatios) {
        // Must be set before the find methods, which all branch on it.
        mIsLandscape = NorthAmericanScreenshotTools.isLandscape(screenBitmap);

        mBoardStartY = findBoardY(screenBitmap);
        // X is searched along the row found for Y, so Y must come first.
        mBoardStartX = findBoardX(screenBitmap, mBoardStartY);

        // findBoardSize reads mBoardStartX, so this call must follow findBoardX.
        mBoardSize = findBoardSize(screenBitmap, mBoardStartY);
        // This bottom edge, not the top, is what getBoardY hands to the rack parser.
        mBoardEndY = mBoardStartY + mBoardSize;
        // Kept as float so cell offsets do not drift: a 1050-pixel board gives 70.0 per cell,
        // while for a 1000-pixel board cell 14 starts at (int)933.3 plus the start X rather than
        // at 14 times a truncated 66.
        float tileWidth = (float)mBoardSize / (float)BOARD_TILE_WH;
        float tileHeight = (float)mBoardSize / (float)BOARD_TILE_WH;

        BoardSquare[][] boardSquares = new BoardSquare[BoardParser.BOARD_TILE_WH][BoardParser.BOARD_TILE_WH];

        mUnknownTiles.clear();

        int unknownCount = 0;
        for (int lineIndex = 0; lineIndex < BoardParser.BOARD_TILE_WH; lineIndex++) {
            for (int charIndex = 0; charIndex < BoardParser.BOARD_TILE_WH; charIndex++) {

                int cropX = (int)(charIndex * tileWidth + mBoardStartX);
                int cropY = (int)(lineIndex * tileHeight + mBoardStartY);
                Bitmap originalTileBitmap = Bitmap.createBitmap(screenBitmap, cropX, cropY, (int)tileWidth, (int)tileHeight);
                // Helpers probe this scaled 32x32 copy at fixed rows such as 5, 16 and 29, while
                // the unscaled crop is the one saved for unknown tiles.
                Bitmap tileBitmap = ScreenshotTools.scaleBitmapNoBlur(originalTileBitmap, 32, 32);

                try {
                    BoardSquare bs = mTileParser.parseTile(tileBitmap, screenBitmap.getWidth(), fullRatios);
                    boardSquares[lineIndex][charIndex] = bs;
                    // A '.' result is treated as unreadable by turning it into '?'.
                    if (boardSquares[lineIndex][charIndex].mLetter == '.') {
                        boardSquares[lineIndex][charIndex].mLetter = '?';
                    }
                } catch (Exception e) {
                    boardSquares[lineIndex][charIndex] = new BoardSquare();
                    boardSquares[lineIndex][charIndex].mLetter = '?';
                }

                    if (boardSquares[lineIndex][charIndex].mLetter == '?') {
                        // Only unknown tiles advance the counter, so names run 0UBoardTile.png,
                        // 1UBoardTile.png and so on in row-major order.
                        String tileFileName = Integer.toString(unknownCount) + "UBoardTile.png";
                        ScreenshotTools.addTileBitmap(mContext, tileFileName, originalTileBitmap);
                        boolean hasNoScore = !NorthAmericanScreenshotTools.hasScore(tileBitmap);
                        boolean isRedBullshit = NorthAmericanScreenshotTools.isRedBullshitTile(tileBitmap);
                        int[] lastRatios = mTileParser.getLastRatios();
                        UnknownTile unknownTile = new UnknownTile(tileFileName, charIndex, lineIndex, true, hasNoScore, isRedBullshit, lastRatios);
                        mUnknownTiles.add(unknownTile);
                        unknownCount++;
                    }
                // Both bitmaps are recycled only after the unknown-tile branch, which still reads
                // them.
                originalTileBitmap.recycle();
                tileBitmap.recycle();
            }
        }

        return boardSquares;
    }

    @Override
    public int getBoardX() {
        return mBoardStartX;
    }

    @Override
    public int getBoardY() {
        return mBoardEndY;
    }

    @Override
    public int getBoardSize() {
        return mBoardSize;
    }

    @Override
    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }

    // Finds the Y coordinate where the board starts.
    protected int findBoardY(Bitmap screenBitmap) {
        // Landscape probes one column near the right edge, 25 dp in for the Amazon build and the
        // last column otherwise; portrait probes both outer columns and keeps the higher edge.
        int onePixelClueStartY = 0;
        float density = mContext.getResources().getDisplayMetrics().density;

        if (mIsLandscape) {
            int onePixelClueStartX = 0;
            if (mAppStoreVersion == Constants.Version.AMAZON) {
                onePixelClueStartX = screenBitmap.getWidth() - (int)(25 * density);
            } else {
                onePixelClueStartX = screenBitmap.getWidth() - 1;
            }

            // Walk up from the middle while the pixel stays light.
            onePixelClueStartY = screenBitmap.getHeight() / 2;
            int color = screenBitmap.getPixel(onePixelClueStartX, onePixelClueStartY);
            // Walks up while green and blue both exceed 100, then moves 4 dp back down; the walk
            // has no bound of its own, so a column that stays light to the top makes getPixel
            // throw.
            while (Color.green(color) > 100 && Color.blue(color) > 100) {
                onePixelClueStartY--;
                color = screenBitmap.getPixel(onePixelClueStartX, onePixelClueStartY);
            }
            onePixelClueStartY += (int)(4 * density);
        } else {
            int startX0 = 0;
            int startX1 = screenBitmap.getWidth() - 1;
            int y0 = findBoardYWithX(screenBitmap, startX0);
            int y1 = findBoardYWithX(screenBitmap, startX1);
            // The smaller y is nearer the top, so the board starts at whichever side shows its
            // edge first.
            onePixelClueStartY = Math.min(y0, y1);
        }

        return onePixelClueStartY;
    }

    /**
     * Finds the top edge on one outer column, then refines it in the middle column.
     */
    protected int findBoardYWithX(Bitmap screenBitmap, int startX) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int onePixelClueStartY = 0;

        // Walk up from the middle while the pixel stays nearly white.
        onePixelClueStartY = screenBitmap.getHeight() / 2;
        int color = screenBitmap.getPixel(startX, onePixelClueStartY);
        // Stops at the first pixel with any channel at or below 180; the increment steps back to
        // the last near-white row.
        while (Color.red(color) > 180 && Color.green(color) > 180 && Color.blue(color) > 180) {
            onePixelClueStartY--;
            color = screenBitmap.getPixel(startX, onePixelClueStartY);
        }
        onePixelClueStartY++;

        // Then walk down in the middle column past the very blue pixels.
        int startX2 = screenBitmap.getWidth() / 2;
        // Starts one density step below that row and walks down while blue stays above 240,
        // returning the first row past the strong blue.
        int startY2 = (int)(onePixelClueStartY + density);
        color = screenBitmap.getPixel(startX2, startY2);
        while (Color.blue(color) > 240) {
            startY2++;
            color = screenBitmap.getPixel(startX2, startY2);
        }

        return startY2;
    }

    protected int findBoardX(Bitmap screenBitmap, int boardStartY) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int boardX = 0;

        if (mIsLandscape) {
            // Search for the lightish edge of blue, then the border.
            int color = screenBitmap.getPixel(0, boardStartY);

            boardX = 0;
            // Moves right until blue reaches 220, then drops 5 dp (a local change only) and keeps
            // moving right while blue exceeds 200; the first test of that second loop still uses
            // the last pixel from the upper row.
            while (Color.blue(color) < 220) {
                boardX++;
                color = screenBitmap.getPixel(boardX, boardStartY);
            }

            // Now go down a little and search for the border
            boardStartY += 5 * density;
            while (Color.blue(color) > 200) {
                boardX++;
                color = screenBitmap.getPixel(boardX, boardStartY);
            }

        } else {
            // Pick a y at the middle - search for the border.
            int startY = screenBitmap.getHeight() / 2;
            int color = screenBitmap.getPixel(0, startY);
            boardX = 0;
            // Portrait: the first pixel from the left at mid-height whose blue is at or below 245
            // is taken as the board edge.
            while (Color.blue(color) > 245) {
                boardX++;
                color = screenBitmap.getPixel(boardX, startY);
            }
        }

        return boardX;
    }

    private int findBoardSize(Bitmap screenBitmap, int boardStartY) {
        int boardWidth;
        float density = mContext.getResources().getDisplayMetrics().density;

        if (mIsLandscape) {
            // The right side is measured separately from the left side.
            // Start at the right edge, a little below the board top.
            int color = 0;
            // Counts the light-blue border inward from the right edge, 5 dp below the board top.
            int startX = screenBitmap.getWidth() - 1;
            int startY = (int)(boardStartY + (density * 5));
            int borderSize = 0;

            color = screenBitmap.getPixel(startX, startY);

            while (Color.blue(color) > 200) {
                startX--;
                borderSize++;
                color = screenBitmap.getPixel(startX, startY);
            }

            // Example: a 1920-wide screen with start X 400 and a 20-pixel right border gives a
            // 1500-pixel board.
            boardWidth = screenBitmap.getWidth() - mBoardStartX - borderSize;

        } else {
            // Portrait assumes equal margins: a 1080-wide screen with start X 15 gives 1050.
            boardWidth = screenBitmap.getWidth() - (mBoardStartX * 2);
        }
        return boardWidth;
    }
}
