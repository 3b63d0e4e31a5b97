/*
 * Reads the seven rack tiles from a game screenshot and returns them as BoardSquare letters, using
 * the board position the caller has already found. parseRack first sets the orientation, which
 * getTileWH and findTileStartY read from mIsLandscape. It then finds the rack's top row and first
 * tile edge, and walks right one tile at a time. Each tile is cut out, shrunk to 32×32 and handed
 * to the shared ScrabbleTileParser. Unreadable tiles are saved as images and collected in
 * mUnknownTiles for getUnknownTiles.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica;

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

public class RackParser extends ScrabbleRackParser {
	public static final int NUM_RACK_TILES = 7;

	// Screenshot info
	private boolean mIsLandscape;

	// Parse results
	protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();

	// Screen size bucket
	private int mSizeBucket = Configuration.SCREENLAYOUT_SIZE_NORMAL;

	// Local objects
	protected Context mContext;
	protected ScrabbleTileParser mTileParser;
	
	public RackParser(Context context, ScrabbleTileParser tileParser) {
		mContext = context;
		mTileParser = tileParser;
		// Masking screenLayout keeps only the size bucket, which is later compared with
		// SCREENLAYOUT_SIZE_XLARGE to pick tile sizes and offsets.
		mSizeBucket = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	@Override
	public BoardSquare[] parseRack(Bitmap screenshot, int boardInsetX,
			int boardInsetY, int boardSize, StatusBarMetrics metrics,
			List<LetterRatio> letterList) {
		// This must be set before findTileStartY and getTileWH run, because both branch on it.
		mIsLandscape = NorthAmericanScreenshotTools.isLandscape(screenshot);

		BoardSquare[] b = new BoardSquare[NUM_RACK_TILES];

		float density = mContext.getResources().getDisplayMetrics().density;
		int startY = findTileStartY(screenshot, boardInsetY, metrics);
		int startX = 0;
		int tileWH = 0;

		if (mIsLandscape) {
			// In landscape the tile size depends only on density and screen bucket, so it is known
			// before startX.
			tileWH = getTileWH(screenshot, startX, startY);
			// The seven tiles are centred under the board. For boardInsetX 0, boardSize 800,
			// tileWH 80 and density 2, this gives 400 − 280 − 18 = 102, and the scan below then
			// starts one dp lower.
			startX = (int) ((int) ((boardInsetX + boardSize / 2) - (double) tileWH * 3.5) - 9.0f * density);
			startX = findTileStartX(screenshot, startX, startY + (int) (1.0f * density));
		} else {
			// In portrait the first tile is found from the left edge, and its width is then
			// measured from that edge.
			startX = findTileStartX(screenshot, 0, startY);
			tileWH = getTileWH(screenshot, startX, startY);
		}

		mUnknownTiles.clear();
		int unknownTileCounter = 0;
		
		for (int i = 0; i < NUM_RACK_TILES; ++i) {
			// A tile that would run past the right edge becomes a non-blank empty square. startX
			// is not advanced, so every later slot also takes this branch.
			if (startX + tileWH > screenshot.getWidth()) {
				b[i] = new BoardSquare();
				b[i].mIsBlank = false;
				b[i].mLetter = ' ';
				continue;
			}
			Bitmap bitmap = Bitmap.createBitmap(screenshot, startX, startY,
					tileWH, tileWH);
			// TileParser expects 32×32 input, matching its EXPECTED_TILE_WH.
			Bitmap smallBitmap = ScreenshotTools.scaleBitmapWithBlur(bitmap,
					32, 32);
			bitmap.recycle();
			try {
				b[i] = mTileParser.parseTile(smallBitmap, screenshot.getWidth(), letterList);
			} catch (Exception e) {
				// The assignment never finished, so the slot is filled with a new square marked
				// unreadable.
				if (b[i] == null) {
					b[i] = new BoardSquare();
				}
				b[i].mLetter = '?';
			}

			// Unknown tile? Log the UnknownTile
			if (b[i].mLetter == '?') {
				String filename = Integer.toString(unknownTileCounter) + "URackTile.png";

				// The full-size crop was recycled above, so it is cut again for saving. Names run
				// 0URackTile.png, 1URackTile.png and so on within each call.
				bitmap = Bitmap.createBitmap(screenshot, startX, startY, tileWH,
						tileWH);
				ScreenshotTools.addTileBitmap(mContext, filename, bitmap);
				bitmap.recycle();

				// A tile without a score mark is recorded as a blank.
				boolean isBlank = !NorthAmericanScreenshotTools.hasScore(smallBitmap);
				
				int[] lastRatios = mTileParser.getLastRatios();
				// BoardParser passes column and row, true, and its red-tile test in these
				// positions. Rack tiles pass 0 and the rack index, false, and false.
				UnknownTile unknownTile = new UnknownTile(filename, 0,
						i, false, isBlank, false, lastRatios);
				mUnknownTiles.add(unknownTile);
				unknownTileCounter++;
			}

			// The next search starts three pixels past this tile, clamped to width − 1 so getPixel
			// stays inside the bitmap.
			startX = findTileStartX(screenshot,
					Math.min(startX + tileWH + 3, screenshot.getWidth() - 1), startY);
			smallBitmap.recycle();
		}

		return b;
	}

	@Override
	public ArrayList<UnknownTile> getUnknownTiles() {
		// Returns the same list object that the next parseRack call clears.
		return mUnknownTiles;
	}

	/**
	 * Landscape sizes are fixed at 52 dp on extra-large screens and 40 dp otherwise. In portrait,
	 * the scan starts 4 dp right of startX on a row 4 dp below the tile top. The width is the
	 * distance from startX to the first strongly red pixel.
	 */
	private int getTileWH(Bitmap screenshot, int startX, int startY) {
		double R, G, B;
		float density = mContext.getResources().getDisplayMetrics().density;

		if (mIsLandscape) {
			if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				return (int) (52.0f * density);
			} else {
				return (int) (40.0f * density);
			}
		}

		int w = screenshot.getWidth();
		int sampleLine = startY + (int) (4.0f * density);

		int x = startX + (int) (4.0f * density);
		if (x >= w - 1) {
			// When the probe start is already at the right edge, the screen width is split evenly
			// into seven.
			return w / NUM_RACK_TILES;
		}

		int pixel = screenshot.getPixel(x, sampleLine);
		R = Color.red(pixel);
		G = Color.green(pixel);
		B = Color.blue(pixel);
		// If no red pixel appears, the scan stops at width − 1.
		while ((x < w - 1) && ((R <= 110) || (G >= 60) || (B >= 60))) { // Keep
																		// searching
																		// for
																		// red
			++x;
			pixel = screenshot.getPixel(x, sampleLine);
			R = Color.red(pixel);
			G = Color.green(pixel);
			B = Color.blue(pixel);
		}

		// Return the actual width of the tile
		return x - startX;
	}

	/**
	 * Scans the row 3 dp below startY rightward to the first pixel with green of 100 or more, and
	 * returns width − 1 if there is none.
	 */
	private int findTileStartX(Bitmap screenshot, int startX, int startY) {
		// Get the density
		float density = mContext.getResources().getDisplayMetrics().density;

		// Scan right past dark pixels until we hit one with a strong green
		// component
		int width = screenshot.getWidth();
		int sampleLine = startY + (int) (3.0f * density);
		int x = startX;
		int pixel = screenshot.getPixel(x, sampleLine);
		double G = Color.green(pixel);
		while ((x < width - 1) && (G < 100)) {
			++x;
			pixel = screenshot.getPixel(x, sampleLine);
			G = Color.green(pixel);
		}

		return x;
	}

	/**
	 * approxStartY is used only in portrait; landscape measures up from the bottom of the
	 * screenshot.
	 */
	private int findTileStartY(Bitmap screenshot, int approxStartY,
			StatusBarMetrics metrics) {
		int startY = approxStartY;
		float density = mContext.getResources().getDisplayMetrics().density;

		if (mIsLandscape) {
			int height = screenshot.getHeight();
			if (Build.VERSION.SDK_INT >= 19) { // KitKat and later
				// The navbar is part of the screenshot, so use the full height
				startY = height - 1;
			} else { // Before KitKat
				int navBarHeight = ScreenshotTools.getNavigationBarHeight(
						screenshot, metrics);
				startY = height - navBarHeight - 1;
			}

			// Subtract 64dp on extra-large screens, 48dp otherwise
			if (mSizeBucket == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				startY = (int) ((int) (startY - 64.0f * density) + 2.0f * density);
			} else {
				// For example, height 1080 on API 19 or later, normal bucket and density 2 gives
				// 1079 − 96 + 1 = 984.
				startY = (int) (startY - 48.0f * density) + 1;
			}
		} else {
			// Scan down at both screen edges and keep the lowest point
			int newStartY1 = findTileStartYWithX(screenshot, startY, metrics, 0);
			int newStartY2 = findTileStartYWithX(screenshot, startY, metrics,
					screenshot.getWidth() - 1);
			// Taking the larger value keeps the lower of the two dark rows found at the edges.
			startY = Math.max(newStartY1, newStartY2);
		}

		return startY;
	}

	/**
	 * Scans down for a pixel with green <= 5 in this column. If there is none, startY is returned.
	 */
	private int findTileStartYWithX(Bitmap screenshot, int startY,
			StatusBarMetrics metrics, int startX) {
		// Find the density
		float density = mContext.getResources().getDisplayMetrics().density;

		// Scan down at the given column
		int height = screenshot.getHeight();
		int y = startY;
		int pixel = screenshot.getPixel(startX, y);
		while (Color.green(pixel) > 5) {
			++y;
			if (y >= height) {
				return startY;
			}
			pixel = screenshot.getPixel(startX, y);
		}
		// The rack starts one dp below the dark pixel, so a hit at y 900 with density 3 gives 903.
		startY = y + (int) (1.0f * density);

		return startY;
	}
}
