/*
 * Turns one 32×32 tile image into a BoardSquare. An empty square gives ' ' and a blank-looking
 * tile gives '.'. Otherwise the result is the letter whose stored ratios lie closest to the tile's
 * 5×5 grid ratios. A, O, U and N may then become their accented forms if the word game supports
 * them, and mIsBlank is set from the score mark.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleTileParser;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.List;

public class TileParser extends ScrabbleTileParser{
	public static final int GRID_SIZE = 5;
	public static final int EXPECTED_TILE_WH = 32;

	// Local object
	private WordGame mWordGame;

	public TileParser(WordGame wordGame) {
		mWordGame = wordGame;
	}

	@Override
	public BoardSquare parseTile(Bitmap screenshot, int maxWidth, List<LetterRatio> letterList) {
		BoardSquare b = new BoardSquare();
		b.mLetter = '?';

		// Determine the letter from the closest matching ratios
		if (NorthAmericanScreenshotTools.isEmptyTile(screenshot)) {
			b.mLetter = ' ';
		} else {
			// With a 32×32 input the bounds 0..32 cover every pixel, so the whole tile is
			// thresholded.
			Bitmap bestTileBitmap = NorthAmericanScreenshotTools.cropAndConvertToBlackAndWhite(screenshot,
					0, 0, EXPECTED_TILE_WH, EXPECTED_TILE_WH);
			
			if (NorthAmericanScreenshotTools.isBlankTile(bestTileBitmap)) {
				b.mLetter = '.';
			} else {
				// mLastRatios is updated only on this branch, and callers read it through
				// getLastRatios.
				mLastRatios = ScreenshotTools.getRatios(bestTileBitmap, GRID_SIZE);
				b.mLetter = classify(mLastRatios, letterList);
			}
			
			// Special handling for the Umlaut
			if (mWordGame.getSupportsUmlauts()) {
				if (b.mLetter == 'A' && NorthAmericanScreenshotTools.hasDiacriticMark(screenshot)) {
					b.mLetter = 'Ä';
				} else if (b.mLetter == 'O' && NorthAmericanScreenshotTools.hasDiacriticMark(screenshot)) {
					b.mLetter = 'Ö';
				} else if (b.mLetter == 'U' && NorthAmericanScreenshotTools.hasDiacriticMark(screenshot)) {
					b.mLetter = 'Ü';
				}
			}

			// Special handling for the ñ
			if (mWordGame.getSupportsEnye() && b.mLetter == 'N' && NorthAmericanScreenshotTools.hasDiacriticMark(screenshot)) {
				b.mLetter = 'Ñ';
			}

			bestTileBitmap.recycle();
		}
		// Empty squares keep the default mIsBlank; every other result, including '?' and '.', is
		// tested for a score mark.
		if (b.mLetter != ' ') {
			b.mIsBlank = !NorthAmericanScreenshotTools.hasScore(screenshot);
		}

		return b;
	}

	/**
	 * A letter replaces the current best only if its distance is lower. Ties keep the earlier
	 * letter, and an empty list or distances all of 20000 or more leave '?'.
	 */
	private char classify(int[] ratios, List<LetterRatio> letterList) {
		int leastDistance = 20000;
		char currentLetter = '?';
		for (LetterRatio letter : letterList) {
			int distance = letter.getDistance(ratios);
			if (distance < leastDistance) {
				leastDistance = distance;
				currentLetter = letter.getLetter();
			}
		}

		return currentLetter;
	}
}
