package com.sytetor.wordbreaker.common.screenshot.wwffbm;

import android.graphics.Bitmap;
import android.util.Log;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;

import java.util.List;

/**
 * Classifies one tile as empty (' '), blank ('.'), a letter, or '?' when unknown. It keeps the
 * ratios of the last letter tile it classified.
 */
public class TileParser {
	public final static int EXPECTED_TILE_WH = 32;
	public final static int GRID_SIZE = 5;

	private int[] mLastRatios;
	
	@SuppressWarnings("unused")
	private static int counter = 0;
	
	/**
	 * Parses a tile from a non-black-and-white bitmap.
	 * The passed-in bitmap is not recycled; the intermediate bitmaps are.
	 * 
	 * @param rgbBitmap the tile bitmap
	 * @param letterRatios the known letter ratios to classify against
	 * @return a BoardSquare with the parsed information
	 */
	public BoardSquare parseTile(Bitmap rgbBitmap, List<LetterRatio> letterRatios) {		
		BoardSquare boardSquare = new BoardSquare();
		
		// Initialize to '?', which is the "fall-back" letter of unknown
		boardSquare.mLetter = '?';
		
		// The 32x32 copy feeds the empty, red and score checks, whose fixed pixel offsets assume
		// this size.
		Bitmap scaled = ScreenshotTools.scaleBitmapWithBlur(rgbBitmap, EXPECTED_TILE_WH, EXPECTED_TILE_WH);
		
		if (WwfFbmScreenshotTools.isEmptyTile(scaled)) {
			boardSquare.mLetter = ' ';
		} else { // Not an empty tile.
			
			int width = rgbBitmap.getWidth();
			int height = rgbBitmap.getHeight();
			// Black-and-white conversion works on the unscaled bitmap, so the ratios come from
			// full resolution.
			Bitmap blackAndWhiteBitmap = WwfFbmScreenshotTools.cropAndConvertToBlackAndWhite(rgbBitmap, 0, 0, width, height);
			
			if (WwfFbmScreenshotTools.isBlankTile(blackAndWhiteBitmap)) {
				boardSquare.mLetter = '.';
			} else { // Not an empty or a blank tile, so it's a normal tile
				// Only set for letter tiles, so after an empty or blank tile getLastRatios still
				// returns the previous tile's ratios.
				mLastRatios = ScreenshotTools.getRatios(blackAndWhiteBitmap, GRID_SIZE);

				boardSquare.mLetter = classify(mLastRatios, letterRatios);
				if (boardSquare.mLetter == '?') {
					String details = "Unknown Tile [";
					for(int i=0; i<mLastRatios.length;i++) {
						details += mLastRatios[i];
						if (i < mLastRatios.length - 1) {
							details += ", ";
						}
					}
					details += "]";
					Log.w("ratio", details);
				}
				
				// Filter out bullshit mixtures of C/F/I/L/P
				if ((boardSquare.mLetter == 'C' ||
						boardSquare.mLetter == 'F' ||
						boardSquare.mLetter == 'I' ||
						boardSquare.mLetter == 'L' ||
						boardSquare.mLetter == 'P') &&
						WwfFbmScreenshotTools.isRedBullshitTile(scaled)) {
					// The guessed letter is kept so the screen parser can settle C/O, E/F, I/L and
					// P/R pairs with the dictionary.
					boardSquare.mPossibleLetter = boardSquare.mLetter;
					boardSquare.mLetter = '?'; // Change letter to unknown so later analysis doesn't use it
				}
			}
			
			blackAndWhiteBitmap.recycle();
		}
		
		// Any non-empty tile with no score digits counts as a blank tile, even one already read as
		// '.'.
		if (boardSquare.mLetter != ' ') {
			boardSquare.mIsBlank = !WwfFbmScreenshotTools.hasScore(scaled);
		}
		
		scaled.recycle();

		return boardSquare;
	}

	/**
	 * Returns the last set of parsed ratios. This is used so calling code can further
	 * manipulate the ratios.
	 * 
	 * @return the ratios of the last classified tile
	 */
	protected int[] getLastRatios() {
		return mLastRatios;
	}
	
	private char classify(int[] ratios, List<LetterRatio> letterRatios) {
		char letter = '?';
		// A letter is only chosen if its distance is below 20000. The strict comparison means the
		// earliest ratio in the list wins ties.
		int bestDistance = 20000;

		for(LetterRatio letterRatio : letterRatios) {
			int distance = letterRatio.getDistance(ratios);
			if (distance < bestDistance) {
				letter = letterRatio.getLetter();
				bestDistance = distance;
			}
		}
		
		return letter;
	}
}
