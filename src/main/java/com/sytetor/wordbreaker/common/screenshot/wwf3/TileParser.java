/*
 * Turns one cropped tile image into a BoardSquare. mLetter is ' ' for an empty square and '.' when
 * the blank-tile check fires. Otherwise it is the nearest match among the supplied letter ratios,
 * or '?' when nothing matches or a red-flagged tile could be one of two letters. Diacritic checks
 * can then upgrade the letter, and every non-empty result gets mIsBlank from whether a score is
 * drawn. mLastRatios keeps the ratios of the last classified tile, which callers read when they
 * record unknown tiles.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3;

import android.graphics.Bitmap;
import android.util.Log;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.List;

public class TileParser {

    public static final int GRID_SIZE = 5;
    public static final int EXPECTED_TILE_WH = 32;

    private WordGame mWordGame;

    /**
     * Overwritten only when a tile reaches classification, so after an empty or '.' tile it still
     * holds an earlier tile's values.
     */
    private int[] mLastRatios;

    public TileParser(WordGame wordGame) {
        mWordGame = wordGame;
    }

    public BoardSquare parseTile(Bitmap tile, List<LetterRatio> userRatios) {
        BoardSquare result = new BoardSquare();
        result.mLetter = '?';

        // The 32 px scaled copy is used for the empty, red and score checks; the original tile is
        // used for the letter crop and the diacritic checks.
        Bitmap scaledBitmap = ScreenshotTools.scaleBitmapWithBlur(tile, EXPECTED_TILE_WH, EXPECTED_TILE_WH);

        if (Wwf3ScreenshotTools.isEmptyTile(scaledBitmap)) {
            result.mLetter = ' ';
        } else {
            int w = tile.getWidth();
            int h = tile.getHeight();

            Bitmap trimmedCorner = Wwf3ScreenshotTools.cropAndConvertToBlackAndWhite(tile, 0, 0, w, h);
            if (Wwf3ScreenshotTools.isBlankTile(trimmedCorner)) {
                result.mLetter = '.';
            } else {
                // mLastRatios is stored before classifying, so it holds this tile's ratios even
                // when the result is '?'.
                mLastRatios = ScreenshotTools.getRatios(trimmedCorner, GRID_SIZE);
                result.mLetter = classify(mLastRatios, userRatios);

                // log the ratio for letter analysis
                if (result.mLetter == '?') {

                    String val = "Unknown Tile [";
                    for (int i = 0; i < mLastRatios.length; ++i) {
                        val += mLastRatios[i];

                        if (i < mLastRatios.length - 1) {
                            val += ", ";
                        }
                    }
                    val += "]";
                    Log.w("ratio", val);
                }
            }

            // When the red check on the scaled tile fires, these five letters are demoted to '?',
            // and mPossibleLetter keeps the guess so the screen parser can try to resolve it with
            // the dictionary.
            if ((result.mLetter == 'C' || result.mLetter == 'F' || result.mLetter == 'I' || result.mLetter == 'L' || result.mLetter == 'P')
                    && Wwf3ScreenshotTools.isRedBullshitTile(scaledBitmap)) {
                result.mPossibleLetter = result.mLetter;
                result.mLetter = '?';
            }

            // Check for umlauts
            if (mWordGame.getSupportsUmlauts()) {
                if (result.mLetter == 'A' && Wwf3ScreenshotTools.hasDiacriticMark(tile)) {
                    result.mLetter = 'Ä';
                } else if (result.mLetter == 'O' && Wwf3ScreenshotTools.hasDiacriticMark(tile)) {
                    result.mLetter = 'Ö';
                } else if (result.mLetter == 'U' && Wwf3ScreenshotTools.hasDiacriticMark(tile)) {
                    result.mLetter = 'Ü';
                }
            }
            if (mWordGame.getSupportsEnye() && result.mLetter == 'N' && Wwf3ScreenshotTools.hasDiacriticMark(tile)) {
                result.mLetter = 'Ñ';
            }
            if (mWordGame.getSupportsCedilla() && result.mLetter == 'C' && Wwf3ScreenshotTools.hasCedillaMark(tile)) {
                result.mLetter = 'Ç';
            }

            trimmedCorner.recycle();
        }

        // Every result except an empty square, including '?', gets mIsBlank from whether a score
        // is drawn.
        if (result.mLetter != ' ') {
            result.mIsBlank = !Wwf3ScreenshotTools.hasScore(scaledBitmap);
        }

        scaledBitmap.recycle();

        return result;
    }

    protected int[] getLastRatios() {
        return mLastRatios;
    }

    /**
     * Nearest-neighbour match that starts at 20000, so an empty list or distances of 20000 or more
     * return '?'. Because the comparison is strict, ties keep the earlier entry in the list.
     */
    private char classify(int[] ratios, List<LetterRatio> userRatios) {
        int bestMatch = 20000;
        char bestLetter = '?';
        for (LetterRatio ratio : userRatios) {
            int distance = ratio.getDistance(ratios);

            if (distance < bestMatch) {
                bestLetter = ratio.getLetter();
                bestMatch = distance;
            }
        }

        return bestLetter;
    }
}
