/*
 * Finds a 15×15 board in a screenshot, cuts it into square cells, shrinks each to 32×32 without
 * blur and reads it with the shared ScrabbleTileParser. parseBoard finds the board's top row
 * first, then its left edge on that row, then its size. In landscape the size step reads
 * mBoardStartX, so that field must already be set. Blank-looking tiles and failures become '?',
 * and are saved and recorded in mUnknownTiles. The board's left x, bottom y and size stay in
 * fields for the getters.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide;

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
import com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica.NorthAmericanScreenshotTools;

import java.util.ArrayList;
import java.util.List;

public class BoardParser extends ScrabbleBoardParser {
	public static final int BOARD_TILE_WH = 15;
	
	// Screenshot info
	private boolean mIsLandscape;

	// Parse results
	protected int mBoardStartX;
	protected int mBoardEndY;
	protected int mBoardSize;
	protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();

	// Screen size bucket
	private int mSizeBucket = Configuration.SCREENLAYOUT_SIZE_NORMAL;

	// App store the app was built for
	private Constants.Version mAppStoreVersion;

	// Local objects
	protected Context mContext;
	protected ScrabbleTileParser mTileParser;

	/**
	 * appStoreVersion changes only which column findBoardY samples in landscape.
	 */
	public BoardParser(Context context, ScrabbleTileParser tileParser, Constants.Version appStoreVersion) {
		mContext = context;
		mTileParser = tileParser;
		mAppStoreVersion = appStoreVersion;
		mSizeBucket = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	@Override
	public BoardSquare[][] parseBoard(Bitmap screenshot,
			StatusBarMetrics metrics, List<LetterRatio> letterList) {
		mIsLandscape = NorthAmericanScreenshotTools.isLandscape(screenshot);

		int startY = findBoardY(screenshot, metrics);
		mBoardStartX = findBoardX(screenshot, metrics, startY);
		mBoardSize = findBoardWidthHeight(screenshot, mBoardStartX, startY);

		// This is the same call with the same arguments, so boardHeight equals mBoardSize and
		// cells are square.
		int boardHeight = findBoardWidthHeight(screenshot, mBoardStartX, startY);
		// Cell size is kept as a float and each origin is truncated separately, so rounding does
		// not add up. A 1000 px board gives 66.67 px cells, and column 3 starts at mBoardStartX +
		// 200.
		float tileWidth = (mBoardSize / (float) BOARD_TILE_WH);
		float tileHeight = (boardHeight / (float) BOARD_TILE_WH);

		BoardSquare[][] b = new BoardSquare[BOARD_TILE_WH][BOARD_TILE_WH];
		// getBoardY reports this bottom edge, not the top.
		mBoardEndY = startY + mBoardSize;

		mUnknownTiles.clear();
		int unknownTileCounter = 0;
		for (int y = 0; y < BOARD_TILE_WH; ++y) {
			for (int x = 0; x < BOARD_TILE_WH; ++x) {
				Bitmap bitmap = Bitmap.createBitmap(screenshot,
						(int) (mBoardStartX + (x * tileWidth)),
						(int) (startY + (y * tileHeight)), (int) tileWidth,
						(int) tileHeight);
				Bitmap smallBitmap = ScreenshotTools.scaleBitmapNoBlur(bitmap,
						32, 32);
				try {
					b[y][x] = mTileParser.parseTile(smallBitmap, screenshot
							.getWidth(), letterList);

					// Blank tiles on the board are treated as unknown
					if (b[y][x].mLetter == '.') {
						b[y][x].mLetter = '?';
					}
				} catch (Exception e) {
					if (b[y][x] == null) {
						b[y][x] = new BoardSquare();
					}
					b[y][x].mLetter = '?';
				}

				if (b[y][x].mLetter == '?') { // Unknown?
					String filename = Integer
							.toString(unknownTileCounter) + "UBoardTile.png";
					// The full-size crop is still alive here, so it is saved directly and recycled
					// afterwards.
					ScreenshotTools.addTileBitmap(mContext, filename, bitmap);
					boolean isBlank = !InternationalScreenshotTools.hasScore(smallBitmap);
					boolean isRedBullshit = InternationalScreenshotTools.isRedBullshitTile(smallBitmap);
					int[] lastRatios = mTileParser.getLastRatios();
					UnknownTile unknownTile = new UnknownTile(filename, x, y,
							true, isBlank, isRedBullshit, lastRatios);
					mUnknownTiles.add(unknownTile);
					unknownTileCounter++;
				}
				
				bitmap.recycle();
				smallBitmap.recycle();
			}
		}

		return b;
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

	/**
	 * Both branches move up from mid-height along a column near the right edge. Landscape stops at
	 * the first pixel whose red or blue is 100 or less, and puts the top 4 dp below it. Portrait
	 * stops at 50 or less. It then starts 1 dp lower at the centre column and skips down past
	 * pixels with blue above 230.
	 */
	protected int findBoardY(Bitmap screenshot, StatusBarMetrics metrics) {
		float density = mContext.getResources().getDisplayMetrics().density;

		int startY = 0;
		if (mIsLandscape) {
			int x;
			if (mAppStoreVersion == Constants.Version.AMAZON) {
				// For this store version the sample column sits 25 dp in from the right edge
				// instead of on it.
				x = screenshot.getWidth() - (int) (25.0f * density);
			} else {
				x = screenshot.getWidth() - 1;
			}
			int y = screenshot.getHeight() / 2;
			int pixel = screenshot.getPixel(x, y);
			double R = Color.red(pixel);
			double B = Color.blue(pixel);
			while ((R > 100) && (B > 100)) {
				--y;
				pixel = screenshot.getPixel(x, y);
				R = Color.red(pixel);
				B = Color.blue(pixel);
			}

			startY = y + (int) (4.0f * density);
		} else {
			int x = screenshot.getWidth() - 1;
			int y = screenshot.getHeight() / 2;
			int pixel = screenshot.getPixel(x, y);
			double R = Color.red(pixel);
			double B = Color.blue(pixel);
			while ((R > 50) && (B > 50)) {
				--y;
				pixel = screenshot.getPixel(x, y);
				R = Color.red(pixel);
				B = Color.blue(pixel);
			}

			y += 1; // Next pixel should be the bottom of the board
			x = screenshot.getWidth() / 2;
			startY = y + (int) (1.0f * density);
			pixel = screenshot.getPixel(x, startY);
			B = Color.blue(pixel);
			while (B > 230) {
				++startY;
				pixel = screenshot.getPixel(x, startY);
				B = Color.blue(pixel);
			}
		}

		return startY;
	}

	/**
	 * Landscape walks right along row startY to the first pixel with blue of 120 or more. It then
	 * drops 5 dp and keeps walking while red is above 190; the first red test uses the last pixel
	 * read on the upper row. Portrait walks right while red is above 195. Both add 1 dp to the
	 * result.
	 */
	protected int findBoardX(Bitmap screenshot, StatusBarMetrics metrics, int startY) {
		float density = mContext.getResources().getDisplayMetrics().density;

		int x = 0;
		if (mIsLandscape) {
			int y = startY;
			int pixel = screenshot.getPixel(0, y);
			double B = Color.blue(pixel);
			while (B < 120) {
				++x;
				pixel = screenshot.getPixel(x, y);
				B = Color.blue(pixel);
			}

			y += (int) (5.0f * density);
			double R = Color.red(pixel);
			while (R > 190) {
				++x;
				pixel = screenshot.getPixel(x, y);
				R = Color.red(pixel);
			}

			x += (int) (1.0f * density);
		} else {
			int pixel = screenshot.getPixel(0, startY);
			double R = Color.red(pixel);
			while (R > 195) {
				++x;
				pixel = screenshot.getPixel(x, startY);
				R = Color.red(pixel);
			}

			x += (int) (1.0f * density);
		}

		return x;
	}

	private int findBoardWidthHeight(Bitmap screenshot, int startX, int startY) {
		float density = mContext.getResources().getDisplayMetrics().density;

		int width = 0;
		int x = screenshot.getWidth() - 1;
		if (mIsLandscape) {
			// From the right edge, on a row 5 dp below the top, pixels with blue above 230 are
			// counted. One dp is added, and that margin and mBoardStartX are subtracted from the
			// width.
			int y = startY + (int) (5.0f * density);
			int pixel = screenshot.getPixel(x, y);
			double B = Color.blue(pixel);
			while (B > 230) {
				--x;
				pixel = screenshot.getPixel(x, y);
				B = Color.blue(pixel);
				++width;
			}

			width += (int) (1.0f * density);
			int computedBoardWidth = screenshot.getWidth() - mBoardStartX
					- width;
			return computedBoardWidth;
		} else {
			// Portrait assumes equal margins, so a 1080 px wide screenshot with startX 15 gives
			// 1050.
			return screenshot.getWidth() - (startX * 2);
		}
	}
}
