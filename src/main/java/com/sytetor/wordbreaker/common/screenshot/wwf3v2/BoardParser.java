/*
 * Locates a word-game board inside a screenshot bitmap and reads the letters on it. parseBoard
 * first fixes the board's geometry: left edge (findBoardX), square side (findBoardWH), bottom edge
 * (findBoardBottom, which climbs up from the rack found by findRackEnd) and top edge (bottom minus
 * side). It then flood-fills from the centre tile to mark which squares to read, crops each marked
 * square and hands it to TileParser. Squares that come back unknown are saved as images and as
 * UnknownTile records, which getUnknownTiles exposes. Each public entry point sets
 * mUseTabletMetrics and mDensity before any find* helper runs, because every helper reads those
 * fields.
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
import java.util.Stack;

public class BoardParser {
	
	public static final int BOARD_SIZE = 15;
	public static final int BOARD_SIZE_FAST_PLAY = 11;

	protected TileParser mTileParser;
	protected int mBoardStartX;
	protected int mBoardStartY;
	protected int mBoardSize;
	protected int mBoardYOffset = 0;
	protected int mBoardYOffsetLeft = 0;
	protected int mBoardYOffsetRight = 0;
	/**
	 * Number of squares per side: BOARD_SIZE or BOARD_SIZE_FAST_PLAY. findBoardTiles and
	 * parseBoard's tile loop both size their grids from it.
	 */
	protected int mNumberOfTiles = BOARD_SIZE;
	private float mDensity;
	
	private boolean mUseTabletMetrics = false;
	
	/**
	 * Refilled by each parseBoard call. getUnknownTiles hands out this same list, so a later parse
	 * clears what an earlier caller holds.
	 */
	protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
	protected Context mContext;
	
	public BoardParser(Context c, TileParser tileParser) {
		mContext = c;
		mTileParser = tileParser;
	}
	
	public BoardSquare[][] parseBoard(Bitmap bitmap, StatusBarMetrics sbMetrics, List<LetterRatio> letterRatios, boolean isFastPlayGame, float density) {

		// check to see if it's a tablet or phone
		mUseTabletMetrics = Wwf3v2ScreenshotTools.useTabletMetrics(bitmap, sbMetrics);
		mDensity = density;
		
		// Resets to 15 because a previous fast-play call may have left 11 here. It must be settled
		// before findBoardTiles, which reads this field.
		mNumberOfTiles = BOARD_SIZE;
		
		// find the top, left, width, and height of the game board.
		mBoardStartX = findBoardX(bitmap, sbMetrics, isFastPlayGame);
		mBoardSize = findBoardWH(bitmap, sbMetrics, mBoardStartX, isFastPlayGame);
		
		int boardBottom = findBoardBottom(bitmap, sbMetrics, mBoardStartX, isFastPlayGame);
		mBoardStartY = findBoardY(bitmap, sbMetrics, boardBottom, mBoardSize, isFastPlayGame);
		
		if (isFastPlayGame)
			mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
		// For a 1050 px board this gives 70.0 px per square, or about 95.45 px in fast play. The
		// origin of each square is truncated separately, so rounding does not build up across the
		// row.
		float tileWidth = (float)mBoardSize / (float)mNumberOfTiles;        

		BoardSquare[][] board = new BoardSquare[mNumberOfTiles][mNumberOfTiles];
		mUnknownTiles.clear();
		
		// detect the connected board tiles that hold letters
		boolean[][] emptyTiles = findBoardTiles(bitmap);
		
		// parse each board tile
		int unknownTileCount = 0;
		for(int y=0; y<mNumberOfTiles; y++)
        {
            for(int x=0; x<mNumberOfTiles; x++)
            {
                int startX = (int)(mBoardStartX + x * tileWidth);
                int startY = (int)(mBoardStartY + y * tileWidth);
                // Despite the name, true marks squares reached by the flood fill, which are the
                // ones holding letters to read.
                if (emptyTiles[y][x]) {
                	Bitmap tileBitmap = Bitmap.createBitmap(bitmap, startX, startY, (int)tileWidth, (int)tileWidth);
                	try {
                        board[y][x] = mTileParser.parseTile(tileBitmap, letterRatios, false, true);
                        // A square the fill marked as occupied but that parseTile reports as '.'
                        // is treated as an unknown letter.
                        if (board[y][x].mLetter == '.') {
                            board[y][x].mLetter = '?';
                        }
                	} catch (Exception ex) {
                		// Any parse failure yields a blank square marked '?', so it is recorded as
                		// unknown instead of aborting the whole board.
                		board[y][x] = new BoardSquare();
                		board[y][x].mLetter = '?';
                	}
                	// save unknown tiles for score fixing
                	if (board[y][x].mLetter == '?') {
                		// Files are numbered by order of discovery: "0UBoardTile.png",
                		// "1UBoardTile.png", and so on.
                		String filename = Integer.toString(unknownTileCount) + "UBoardTile.png";
                		ScreenshotTools.addTileBitmap(mContext, filename, tileBitmap);
                        
                        // save a downscaled version for checking the score and tile color
                        Bitmap smallBitmap = ScreenshotTools.scaleBitmapWithBlur(tileBitmap, 32, 32);

						boolean scoreMissing = !Wwf3v2ScreenshotTools.hasScore(smallBitmap);
						boolean isRedTile = Wwf3v2ScreenshotTools.isRedBullshitTile(smallBitmap);
                        // Takes the ratios from the most recent parseTile call, so this must come
                        // directly after parsing this square.
                        int[] ratio = mTileParser.getLastRatios();
                		UnknownTile unknownTile = new UnknownTile(filename, x, y, true, 
								scoreMissing, isRedTile, ratio);
						mUnknownTiles.add(unknownTile);
                        
                        smallBitmap.recycle();
                        unknownTileCount++;
                	}
                    tileBitmap.recycle();
                } else {
                	// Squares outside the filled region get a default BoardSquare and are never
                	// cropped.
                	board[y][x] = new BoardSquare();
                }
            }
        }
		
        return board;
	}

    /**
     * Measures the geometry with the 15x15 insets, since the board type is not yet known, then
     * delegates to the single-argument overload.
     */
    public boolean isFastPlayBoard(Bitmap bitmap, StatusBarMetrics sbMetrics, float density) {
		// check to see if it's a tablet or phone
		mUseTabletMetrics = Wwf3v2ScreenshotTools.useTabletMetrics(bitmap, sbMetrics);
		mDensity = density;
        mBoardStartX = findBoardX(bitmap, sbMetrics, false);
        mBoardSize = findBoardWH(bitmap, sbMetrics, mBoardStartX, false);
        int boardBottom = findBoardBottom(bitmap, sbMetrics, mBoardStartX, false);
        mBoardStartY = findBoardY(bitmap, sbMetrics, boardBottom, mBoardSize, false);

        return isFastPlayBoard(bitmap);
    }

	/**
	 * Uses mBoardStartX, mBoardStartY and mBoardSize, so the geometry must already be set. Each
	 * row is scanned left to right: after a pure white pixel (all channels above 250), light-gray
	 * pixels are counted. The loop ends once a counted gray run is followed by a pixel outside the
	 * wider gray range. That run length is then matched against the 11-square and 15-square
	 * pitches.
	 */
	public boolean isFastPlayBoard(Bitmap bitmap) {

        int x = mBoardStartX;
        // Starts half an 11-square pitch below the top, so the first scan line runs through the
        // middle of a fast-play row.
        int y = mBoardStartY + (int)((double)((float)mBoardSize / 11.0f) * 0.5);

        float step = (float)mBoardSize / 11.0f;
        // Keeps the row advance at least one pixel so the scan always moves down.
        if (step < 1) step = 1;
        int count = 0;
        int red = 0;
        int green = 0;
        int blue = 0;

        red = Color.red(bitmap.getPixel(x, y));
        blue = Color.blue(bitmap.getPixel(x, y));
        green = Color.green(bitmap.getPixel(x, y));
        boolean foundOneB4 = false;
        boolean foundWhite = false;
        while((red > 230 && red < 242 && green > 230 && green < 240 && blue > 225 && blue < 240) || (!foundOneB4 || !foundWhite)) {
            if (red > 250 && green > 250 && blue > 250) {
                foundWhite = true;
            }

            if (red > 230 && red < 240 && green > 230 && green < 240 && blue > 230 && blue < 240 && foundWhite) {
                count++;
                foundOneB4 = true;
            }

            if(x > mBoardSize + mBoardStartX) {
                // y is an int, so each step drops its fraction. For example, 95.45 advances y by
                // 95.
                y+= step;
                if (y >= bitmap.getHeight()) {
                    break;
                }
                x = mBoardStartX;
                foundOneB4 = false;
                foundWhite = false;
            } else {
                x++;
                red = Color.red(bitmap.getPixel(x, y));
                blue = Color.blue(bitmap.getPixel(x, y));
                green = Color.green(bitmap.getPixel(x, y));
            }
        }

        // check to see if the white space is more like
        // the 11x11 or the 15x15 board
        float size1 = (int)(count * 1.1);
        float size2 = (float)mBoardSize / 15.0f;
        float diff1 = Math.abs(step - size1);
        float diff2 = Math.abs(size2 - size1);

        if (diff1 < diff2) {
            return true;
        }

		return false;
	}

	/**
	 * Square indices are packed as x + y * n. On a 15 board the centre is 7 + 7 * 15 = 112, which
	 * unpacks to 112 % 15 = 7 and 112 / 15 = 7. A neighbour is pushed only if a strip 2 *
	 * tolerance pixels wide, straddling the shared edge at the square's mid-line, has no point
	 * that isPointOffLimitsInCrawl flags.
	 */
	private boolean[][] findBoardTiles(Bitmap bitmap)
	{
		float tileWidth = (float)mBoardSize / (float)mNumberOfTiles;    
		// For a 70 px square the tolerance is about 4.67, so each edge check samples up to 10
		// pixels (x2 from 0 to 9).
		float tolerance = tileWidth / 15.0f;	// scan 1/15 of a tile on each side of a border
		float offset = tileWidth / 2.0f;
		int startX = mNumberOfTiles / 2;
		int startY = mNumberOfTiles /2;
		boolean[][] board = new boolean[mNumberOfTiles][mNumberOfTiles];
		boolean[] visited = new boolean[mNumberOfTiles * mNumberOfTiles];
		Stack<Integer> q = new Stack<Integer>();
		q.push(startX + (startY * mNumberOfTiles));
		
        // flood fill from the center tile, stopping at tile borders
        while (!q.empty()) {
        	Integer posInt = q.pop();
	        int tileX = posInt % mNumberOfTiles;
	        int tileY = posInt / mNumberOfTiles;
        	int x = (int)(mBoardStartX + (tileX * tileWidth));
	        int y = (int)(mBoardStartY + (tileY * tileWidth));
	        // visited is set only when a square is popped, so a square can be pushed twice before
	        // then. Processing it again only re-marks true, so the result is unchanged.
	        visited[(tileY * mNumberOfTiles) + tileX] = true;
	        board[tileY][tileX] = true;
        	if (tileX > 0 && !visited[tileY * mNumberOfTiles + (tileX-1)]) {
	        	boolean borderFound = false;
	        	for (int x2=0; x2 < tolerance*2 && !borderFound; x2++) {
	        		borderFound = Wwf3v2ScreenshotTools.isPointOffLimitsInCrawl(bitmap, (int)(x-tolerance + x2), (int)(y+offset));
	        	}
	        	if (!borderFound) {
		        	q.push(tileX-1 + (tileY * mNumberOfTiles));
	        	}
        	}
        	if (tileX < mNumberOfTiles-1 && !visited[tileY * mNumberOfTiles + (tileX+1)]) {
	        	boolean borderFound = false;
	        	for (int x2=0; x2 < tolerance*2 && !borderFound; x2++) {
	        		borderFound = Wwf3v2ScreenshotTools.isPointOffLimitsInCrawl(bitmap, (int)(x+tileWidth-tolerance + x2), (int)(y+offset));
	        	}
	        	if (!borderFound) {
		        	q.push(tileX+1 + (tileY * mNumberOfTiles));
	        	}
        	}
        	if (tileY > 0 && !visited[(tileY-1) * mNumberOfTiles + tileX]) {
	        	boolean borderFound = false;
	        	for (int y2=0; y2 < tolerance*2 && !borderFound; y2++) {
	        		borderFound = Wwf3v2ScreenshotTools.isPointOffLimitsInCrawl(bitmap, (int)(x+offset), (int)(y-tolerance + y2)); 
	        	}
	        	if (!borderFound) {
		        	q.push(tileX + ((tileY-1) * mNumberOfTiles));
	        	}
        	}
        	if (tileY < mNumberOfTiles-1 && !visited[(tileY+1) * mNumberOfTiles + tileX]) {
	        	boolean borderFound = false;
	        	for (int y2=0; y2 < tolerance*2 && !borderFound; y2++) {
	        		borderFound = Wwf3v2ScreenshotTools.isPointOffLimitsInCrawl(bitmap, (int)(x+offset), (int)(y+tileWidth-tolerance + y2));
	        	}
	        	if (!borderFound) {
		        	q.push(tileX + ((tileY+1) * mNumberOfTiles));
	        	}
        	}
        }
        
        int centerX = mNumberOfTiles / 2;
        int centerY = mNumberOfTiles /2;
        // The fill always marks the seed square, so without this check an empty board would report
        // one tile. A lone centre square with no marked orthogonal neighbour is reported empty.
        // Row and column indices coincide here because centerX equals centerY.
        if (board[centerX][centerY] == true) {
        	// center tile is potentially fake - calculate if there aren't
        	// any other connected tiles
        	if (!board[centerX-1][centerY] && 
        		!board[centerX+1][centerY] &&
        		!board[centerX][centerY+1] &&
        		!board[centerX][centerY-1])
        		board[centerX][centerY] = false;
        }
        return board;
	}

	/**
	 * Measures the board with local variables and leaves the stored geometry fields untouched. It
	 * returns a grayscale square crop, boardWidth on each side, and recycles the intermediate
	 * colour crop.
	 */
	public Bitmap getBoardBitmap(Bitmap bitmap, StatusBarMetrics sbMetrics, boolean isFastPlayGame, float density) {
		// check to see if it's a tablet or phone
		mUseTabletMetrics = Wwf3v2ScreenshotTools.useTabletMetrics(bitmap, sbMetrics);
		
		mNumberOfTiles = BOARD_SIZE;
		mDensity = density;
		
		if (isFastPlayGame)
			mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
		
		// find the top, left, width, and height of the game board.
		int boardStartX = findBoardX(bitmap, sbMetrics, isFastPlayGame);
		int boardWidth = findBoardWH(bitmap, sbMetrics, boardStartX, isFastPlayGame);
		int boardBottom = findBoardBottom(bitmap, sbMetrics, boardStartX, isFastPlayGame);
		int boardStartY = findBoardY(bitmap, sbMetrics, boardBottom, boardWidth, isFastPlayGame);
		Bitmap result = Bitmap.createBitmap(bitmap, boardStartX, boardStartY, boardWidth, boardWidth);
		Bitmap grayResult = ScreenshotTools.convertToGrayscale(result);		
		result.recycle();
		return grayResult;
	}
	
	public ArrayList<UnknownTile> getUnknownTiles() {
		return mUnknownTiles;
	}
	
	/**
	 * Column 0 gives the first estimate. On phones the row just below it is walked leftward from
	 * the right edge until a pixel has any channel at or above 245, and that column is measured
	 * again. The smaller row, meaning the higher one on screen, wins.
	 */
	private int findRackEnd(Bitmap bitmap, StatusBarMetrics sbm) {
        
        int width = Math.min(bitmap.getWidth(), sbm.getRight()) - 1;

		int rackEnd = findRackEndWithX(bitmap, sbm, 0);

		int rackEnd2 = rackEnd;
		if (!mUseTabletMetrics) {
            // walk left from the right edge, just below the rack end, until a bright pixel
            rackEnd++;
		    int x = width;
            int y = rackEnd;
            int red = Color.red(bitmap.getPixel(x, y));
            int blue = Color.blue(bitmap.getPixel(x, y));
            int green = Color.green(bitmap.getPixel(x, y));

            while (x > 0 && red < 245 && blue < 245 && green < 245) {
                x--;
                red = Color.red(bitmap.getPixel(x, y));
                blue = Color.blue(bitmap.getPixel(x, y));
                green = Color.green(bitmap.getPixel(x, y));
            }
            rackEnd2 = findRackEndWithX(bitmap, sbm, x);
        }

		return Math.min(rackEnd, rackEnd2);
	}

	/**
	 * Starts at the bottom row minus the navigation bar height. In landscape tablet shots the
	 * column moves left by 350 * density px, but only when it is at least that far right.
	 */
	private int findRackEndWithX(Bitmap bitmap, StatusBarMetrics sbm, int width) {
		int row = bitmap.getHeight() - 1; // work from the bottom, avoid notification bar

        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(bitmap) && width >= 350.0f * mDensity) {
            width -= 350.0f * mDensity;
        }
		row -= ScreenshotTools.getNavigationBarHeight(bitmap, sbm);

        if (!mUseTabletMetrics) {
		    // go up past a white pixel until the green is in the rack range
            int red = Color.red(bitmap.getPixel(width, row));
            int blue = Color.blue(bitmap.getPixel(width, row));
            int green = Color.green(bitmap.getPixel(width, row));
            boolean notWhite = false;

            // notWhite becomes true once a pure white pixel is passed. The returned row is the
            // first one above that white pixel whose green lies between 200 and 245.
            while (!notWhite || green > 245 || green < 200) {
                row--;
                red = Color.red(bitmap.getPixel(width, row));
                blue = Color.blue(bitmap.getPixel(width, row));
                green = Color.green(bitmap.getPixel(width, row));

                if (red > 250 && blue > 250 && green > 250)
                    notWhite = true;
            }

            return row;
        }

        row-=2;
        int red = Color.red(bitmap.getPixel(width, row));
        int blue = Color.blue(bitmap.getPixel(width, row));
        int green = Color.green(bitmap.getPixel(width, row));

        // Skips a near-black band (all channels under 5) before comparing colours.
        while (red < 5 && blue < 5 && green <5 ) {
            row--;
            red = Color.red(bitmap.getPixel(width, row));
            blue = Color.blue(bitmap.getPixel(width, row));
            green = Color.green(bitmap.getPixel(width, row));
        }

        // loop for colors that are close to each other
        // until they aren't
        int diffDiv = 50;
        int diff = 0;
        // the rack colors are not exact, allow for slight variations
        while (diff < diffDiv) {

            int Cred = Color.red(bitmap.getPixel(width, row));
            int Cblue = Color.blue(bitmap.getPixel(width, row));
            int Cgreen = Color.green(bitmap.getPixel(width, row));

            // adjust it upwards
            row--;
            red = Color.red(bitmap.getPixel(width, row));
            blue = Color.blue(bitmap.getPixel(width, row));
            green = Color.green(bitmap.getPixel(width, row));

            // Sum of channel differences between adjacent rows. For example, (240,240,240) against
            // (200,210,220) gives 40 + 30 + 20 = 90, which is at least 50, so the climb stops at
            // that row.
            int diffRB = Math.abs(red - Cred) + Math.abs(green - Cgreen) + Math.abs(blue - Cblue);

            diff = diffRB;
        }

		return row;
	}

	protected int findBoardBottom(Bitmap bitmap, StatusBarMetrics sbm, int boardStartX, boolean isFastPlayGame) {
        int width = Math.min(bitmap.getWidth(), sbm.getRight()) - 1;
		// Starts one row above the rack end.
		int rackEnd = findRackEnd(bitmap, sbm) - 1;

        // In landscape tablet shots the 350 * density px strip on the right is left out, so the
        // probe column is the middle of the remaining width.
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(bitmap)) {
            width -= 350.0f * mDensity;
        }

		// go up until we find the anti-aliased base
		int red = Color.red(bitmap.getPixel(width / 2, rackEnd));
		int green = Color.green(bitmap.getPixel(width / 2, rackEnd));
		// Climbs until red or green reaches 250, then moves the result up by the same inset used
		// for the left edge.
		while (red < 250 && green < 250) {
			rackEnd--;
            red = Color.red(bitmap.getPixel(width / 2, rackEnd));
            green = Color.green(bitmap.getPixel(width / 2, rackEnd));
		}

        return rackEnd - getMagicInset(bitmap, boardStartX, isFastPlayGame);
	}

	protected int findBoardX(Bitmap bitmap, StatusBarMetrics sbm, boolean isFastPlayGame) {
		// start at half the screen height and go right until the first bright pixel
        int startX = 0;
        // Scans the row at half the bitmap height. The first pixel with red at or above 250 is
        // taken as the board's outer left edge.
        int y = bitmap.getHeight() / 2;

        int red = Color.red(bitmap.getPixel(startX, y));
        while (red < 250) {
            startX++;
            red = Color.red(bitmap.getPixel(startX, y));
        }

        return startX + getMagicInset(bitmap, startX, isFastPlayGame);
	}

    /**
     * The inset is half of (span between equal side margins × factor), with the 350 * density px
     * panel removed in landscape tablet shots. Example for a 1080 px phone shot with startX 0 and
     * factor 0.007: 1080 * 0.007 / 2 = 3.78, which truncates to 3. Fast-play games use the larger
     * factors.
     */
    private int getMagicInset(Bitmap bitmap, int startX, boolean isFastPlayGame) {
        int magicInset = 0;

        if (mUseTabletMetrics) {
            double magicFactor = 0.025800000000000045;

            if (isFastPlayGame) {
                magicFactor = 0.03469999999999995;
            }

            if (ScreenshotTools.isLandscapeScreenshot(bitmap)) {
                magicInset = (int) ((bitmap.getWidth() - startX - startX - (350.0f * mDensity)) * magicFactor / 2);
            } else {
                magicInset = (int) ((bitmap.getWidth() - startX - startX) * magicFactor / 2);
            }
        } else {
            double magicFactor = 0.007000000000000006;

            if (isFastPlayGame) {
                magicFactor = 0.010499999999999954;
            }

            magicInset = (int) ((bitmap.getWidth() - startX - startX) * magicFactor / 2);
        }
        return magicInset;
    }

	/**
	 * Subtracting boardStartX twice assumes equal left and right margins, meaning a horizontally
	 * centred board. Landscape tablet shots also drop 350 * density px, which is 700 px at density
	 * 2.
	 */
	protected int findBoardWH(Bitmap bitmap, StatusBarMetrics sbm, int boardStartX, boolean isFastPlayGame) {
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(bitmap)) {
            return (int) (Math.min(bitmap.getWidth(), sbm.getRight()) - (boardStartX * 2) - (350.0f * mDensity));
        } else {
            return Math.min(bitmap.getWidth(), sbm.getRight()) - (boardStartX * 2);
        }
	}
	

	/**
	 * The board is taken as square, so its top is the bottom edge minus its width.
	 */
	private int findBoardY(Bitmap bitmap, StatusBarMetrics sbm, int bottomY, int boardWidth, boolean isFastPlayGame) {
        return bottomY - boardWidth;
	}

}
