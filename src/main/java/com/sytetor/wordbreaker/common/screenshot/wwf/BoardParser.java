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
 * Class to parse a bitmap of a word with friends board into a BoardSquare array
 * 
 */
public class BoardParser {

    // Handy constants
    public final static int BOARD_TILE_WH = 15;

    // Variables for parsing the board
    protected int mBoardStartX, mBoardStartY;
    /**
     * Side length in pixels of the square board. It is 15 tiles on each side, so one tile is
     * mBoardSize / 15.
     */
    protected int mBoardSize;
    protected int mBoardEndY;
    /**
     * Pixels walked down from the xlarge start row to the board's red edge. findBoardY sets it,
     * and it is 0 on other sizes. findBoardWH subtracts it, so findBoardY must run before any size
     * or X lookup.
     */
    protected int mBoardYOffset;
    
    // The unknown tiles from the last analysis - these are saved as files of bitmaps
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
    
    protected Context mContext;

    protected TileParser mTileParser;

    private int mSizeBucket = Configuration.SCREENLAYOUT_SIZE_NORMAL;

    public BoardParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
        // Only the size bits of screenLayout are kept. Xlarge screens use a separate, fixed-layout
        // search in every method below.
        mSizeBucket = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
    
    /**
     * Returns a 15x15 array indexed [row][column]. Unreadable squares get '?' and are also saved
     * as images in mUnknownTiles, which this call replaces.
     */
    public BoardSquare[][] parseBoard(Bitmap bitmap, StatusBarMetrics statusBarMetrics,
	            List<LetterRatio> letterRatios) {
	        float density = mContext.getResources().getDisplayMetrics().density;

	        // The order matters: findBoardY resets mBoardYOffset, which the X and size lookups
	        // read on xlarge screens.
	        mBoardStartY = findBoardY(bitmap, statusBarMetrics);
	        mBoardStartX = findBoardX(bitmap, statusBarMetrics, (int) (mBoardStartY + 7 * density));
	        mBoardSize = findBoardWH(bitmap, statusBarMetrics, mBoardStartY);

	        // Kept as a float so rounding does not add up across columns. A 1000 px board gives
	        // 66.67 px tiles, so column 14 starts 933 px in rather than 924.
	        float tileWH = (float) mBoardSize / (float) BOARD_TILE_WH;

	        BoardSquare[][] board = new BoardSquare[BOARD_TILE_WH][BOARD_TILE_WH];

	        mBoardEndY = mBoardStartY + mBoardSize + mBoardYOffset;

	        // Clear the unknowns from last time
	        mUnknownTiles.clear();

	        Bitmap tileBitmap;
	        int uTileNum = 0;
	        for (int j = 0; j < BOARD_TILE_WH; j++) {
	            for (int i = 0; i < BOARD_TILE_WH; i++) {

	                int sx = (int) ((float) i * tileWH + (float) mBoardStartX);
	                int sy = (int) ((float) j * tileWH + (float) mBoardStartY);
	                int wh = (int) tileWH;
	                // This crop is outside the try, so a region past the screenshot's edge raises
	                // out of parseBoard.
	                tileBitmap = Bitmap.createBitmap(bitmap, sx, sy, wh, wh);
	                // Rescaled to 32x32 because the tile checks probe fixed pixel positions.
	                Bitmap smallBitmap = ScreenshotTools.scaleBitmapWithBlur(tileBitmap, TileParser.EXPECTED_TILE_WH,
	                        TileParser.EXPECTED_TILE_WH);

	                try {
	                    board[j][i] = mTileParser.parseTile(smallBitmap, bitmap.getWidth(), false, letterRatios);
	                    // On the board, a tile read as blank with no letter is still listed as
	                    // unknown.
	                    if (board[j][i].mLetter == '.') {
	                        board[j][i].mLetter = '?';
	                    }
	                } catch (Exception e) {
	                    board[j][i] = new BoardSquare();
	                    board[j][i].mLetter = '?';
	                }

	                if (board[j][i].mLetter == '?') {
	                    String fileName = Integer.toString(uTileNum) + "UBoardTile.png";
	                    ScreenshotTools.addTileBitmap(mContext, fileName, tileBitmap);
	                    boolean blank = !WWFScreenshotTools.hasScore(smallBitmap);
	                    boolean isBullshitRedTile = WWFScreenshotTools.isRedBullshitTile(smallBitmap);
	                    // These are the ratios of the last tile that reached classification. For a
	                    // tile that stopped earlier they belong to a previous tile, or are null if
	                    // none has.
	                    int[] ratios = mTileParser.getLastRatios();
	                    UnknownTile ut = new UnknownTile(fileName, i, j, true, blank, isBullshitRedTile, ratios);
	                    mUnknownTiles.add(ut);
	                    uTileNum++;
	                }

	                // Recycled per tile so 225 crops are not held at once, which is why the save
	                // and the score checks come first.
	                tileBitmap.recycle();
	                smallBitmap.recycle();
	            }
	        }

	        return board;
	    }
    
    /**
     * Recomputes the bounds without touching the stored start fields, though findBoardY still
     * resets mBoardYOffset.
     */
    public Bitmap getBoardBitmap(Bitmap bitmap, StatusBarMetrics statusBarMetrics) {

        float density = mContext.getResources().getDisplayMetrics().density;
        int bsy = findBoardY(bitmap, statusBarMetrics);
        int bsx = findBoardX(bitmap, statusBarMetrics, (int) (bsy + 7 * density));
        int bws = findBoardWH(bitmap, statusBarMetrics, bsy);

        Bitmap result =  Bitmap.createBitmap(bitmap, bsx, bsy, bws, bws);
        Bitmap grayResult = ScreenshotTools.convertToGrayscale(result);
        result.recycle();
        
        return grayResult;
    }

    /**
     * The Y value of the end of the board in the screenshot's pixels
     * 
     * @return board end Y
     */
    public int getBoardY() {
        // Zero until parseBoard has run.
        return mBoardEndY;
    }

    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }
    
    // //////////////////////////////////////////
    // Methods to parse the board
    // //////////////////////////////////////////

    /**
     * Find the Y coordinate of the top of the board
     * 
     * we start at the far bottom right corner and go up
     * until we find a pixel that is red -  this should be in the bar
     * under the board.  we go back to half screen width and look up until we
     * find a red pixel again, which is the bottom of the board.  From there we
     * go up by the board width and then down until we find the top of the board.
     * 
     * On extra large screens we start below the status bar and go down until we find red.
     * 
     * The height of a "soft" navigation bar (the black one on the bottom) is taken into account.
     * 
     * @param bitmap - the screenshot Bitmap
     * @param statusBarMetrics - the StatusBarMetrics for the device
     * @return int - the y coordinate of the top of the board
     */
    protected int findBoardY(Bitmap bitmap, StatusBarMetrics statusBarMetrics) {
        int xstart = bitmap.getWidth() - 1;

        mBoardYOffset = 0;
        float density = mContext.getResources().getDisplayMetrics().density;
        int boardY = 0;

        if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            int sbOffset = 0;
            if (statusBarMetrics.getLocation() == StatusBarMetrics.Location.TOP) {
                sbOffset = statusBarMetrics.getTopHeight();
            }
            xstart = bitmap.getWidth() / 2;
            int ystart = sbOffset + (int) (75 * density);
            boardY = ystart;
            // The walk is unbounded: a column with no red pixel runs past the bitmap and getPixel
            // throws.
            int color = bitmap.getPixel(xstart, boardY + 1);

            while (Color.red(color) < 200) {
                boardY++;
                mBoardYOffset++;
                color = bitmap.getPixel(xstart, boardY);
            }

        } else {
            int nbHeight = ScreenshotTools.getNavigationBarHeight(bitmap, statusBarMetrics);

            int ystart = bitmap.getHeight() - 1 - nbHeight - 1;
            int color = bitmap.getPixel(xstart, ystart);

            // first we go up until we find red at the bottom of the screen
            while (Color.red(color) < 160) {
                // Each pixel is read before ystart decrements, so both upward loops end one row
                // above the red pixel found. The + 1 below steps back onto it.
                color = bitmap.getPixel(xstart, ystart);
                ystart--;
            }

            // then at the center line we go up further
            // until we find the end of the board area
            int xmiddle = bitmap.getWidth() / 2;
            color = bitmap.getPixel(xmiddle, ystart);
            while (Color.red(color) < 175) {
                color = bitmap.getPixel(xmiddle, ystart);
                ystart--;
            }

            // go down by 1 pixel
            int yTop = ystart + 1;

            // we go up by the board width
            // and then down until we find red
            int xLeft = findBoardX(bitmap, statusBarMetrics, (int) (yTop - 7 * density));
            int xWidth = xLeft;
            // The board is taken as square and centered, so its side is the width less both
            // margins. Width 1080 with xLeft 30 gives 1020, so the search restarts 1020 rows above
            // yTop and walks down to red.
            boardY = yTop - (bitmap.getWidth() - xWidth - xWidth);
            color = bitmap.getPixel(xmiddle, boardY);

            while (Color.red(color) < 175) {
                boardY++;
                color = bitmap.getPixel(xmiddle, boardY);
            }
        }

        return boardY;
    }

    /**
     * Find the X position of the board within the bitmap
     * 
     * we go right from the left edge at the given Y coordinate until we hit
     * the left border of red
     * 
     * @param bitmap - the screenshot Bitmap
     * @param statusBarMetrics - the StatusBarMetrics for the device
     * @param yStart the y coordinate to start at
     * @return int - the x coordinate within the bitmap of the board
     */
    protected int findBoardX(Bitmap bitmap, StatusBarMetrics statusBarMetrics, int yStart) {
        int boardX = 0;
        
        if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
    
            // the board is centered horizontally
            int halfWidth = bitmap.getWidth() / 2;
            // Centered, e.g. width 1600 and side 1100 give 800 - 550 = 250. This uses
            // mBoardYOffset from the latest findBoardY.
            int rightBorder = findBoardWH(bitmap, statusBarMetrics, 0) / 2;
            boardX = halfWidth - rightBorder;
  
        } else {
            // start at the beginning of our yvalue
            // and scan right until we find the left
            // edge of the board
            int color = bitmap.getPixel(0, yStart);
    
            // Stops at the first pixel with red of 175 or more. The walk has no bound.
            while (Color.red(color) < 175) {
                boardX++;
                color = bitmap.getPixel(boardX, yStart);
            }
        }
            
        return boardX;
    }

    /**
     * Find the width of the whole board
     * 
     * @param bitmap - the screenshot Bitmap
     * @param statusBarMetrics - the StatusBarMetrics for the device
     * @param boardStartY - the y coordinate of the top of the board as determined
     *  by findBoardY
     * @return the pixel width of the board
     */
    protected int findBoardWH(Bitmap bitmap, StatusBarMetrics statusBarMetrics, int boardStartY) {

        float density = mContext.getResources().getDisplayMetrics().density;
        int theSize = 0;
        
        if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // At density 2, a 1600 px height minus 300 (150dp), a 50 px top status bar, 2 x 20
            // offset and a 96 px navigation bar gives 1114.
            float adMod = 150 * density;
            theSize = (int) (bitmap.getHeight() - adMod);
            
            if (statusBarMetrics.getLocation() == StatusBarMetrics.Location.TOP) {
                theSize -= statusBarMetrics.getTopHeight();
            }
        
            theSize -= mBoardYOffset * 2;
            theSize -= ScreenshotTools.getNavigationBarHeight(bitmap, statusBarMetrics);
        } else {
            // Square and centered, so the side is the width minus two left margins. boardStartY
            // only sets the probe row.
            int paddingLeft = findBoardX(bitmap, statusBarMetrics, (int) (boardStartY + 7 * density));
            theSize = bitmap.getWidth() - paddingLeft * 2;
        }

        return theSize;
    }
}
