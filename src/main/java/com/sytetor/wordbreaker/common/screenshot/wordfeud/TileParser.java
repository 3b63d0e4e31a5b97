package com.sytetor.wordbreaker.common.screenshot.wordfeud;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.List;

/**
 * Public API for parsing a single image of a Wordfeud tile and recognizing
 * which letter it contains
 *
 */
public class TileParser {

    /**
     * Side length in cells of the grid passed to ScreenshotTools.getRatios; ratio files are
     * compared against vectors from the same grid size.
     */
    public static final int GRID_SIZE = 5;
    public static final int EXPECTED_TILE_WH = 32;


    private WordGame mWordGame;
    private int[] mLastRatios;

    public TileParser(WordGame wordGame) {
        mWordGame = wordGame;
    }


    /**
     * Parses a bitmap to see what letter is on it.
     *
     * @param bitmap The image
     * @return The board square represented by the bitmap
     */
    public BoardSquare parseTile(Bitmap bitmap, int boardSize, List<LetterRatio> letters) {

        BoardSquare bs = new BoardSquare();

        bs.mLetter = '?';
        if (WordfeudScreenshotTools.isEmptyTile(bitmap)) {
            bs.mLetter = ' ';
        } else {
            // Bounds are inclusive, so pixels 0..32 in both directions are thresholded; anything
            // outside stays white.
            Bitmap smallBitmap = WordfeudScreenshotTools.cropAndConvertToBlackAndWhite(bitmap, 0, 0, EXPECTED_TILE_WH, EXPECTED_TILE_WH);
            if (WordfeudScreenshotTools.isBlankTile(smallBitmap)) {
                bs.mLetter = '.';
            } else {
                // Only letter tiles update this, so after an empty or blank tile getLastRatios
                // still returns the previous letter's ratios.
                mLastRatios = ScreenshotTools.getRatios(smallBitmap, GRID_SIZE);
                bs.mLetter = classify(mLastRatios, letters);
            }

            // Letters with a diacritic mark above them are recognized as their base letter
            if (mWordGame.getSupportsUmlauts()) {
                // Mark detection reads the original colour bitmap, since the black-and-white copy
                // drops blobs that do not reach the recognition rows.
                if (bs.mLetter == 'A' && WordfeudScreenshotTools.hasDiacriticMark(bitmap)) {
                    bs.mLetter = 'Ä';
                } else if (bs.mLetter == 'O' && WordfeudScreenshotTools.hasDiacriticMark(bitmap)) {
                    bs.mLetter = 'Ö';
                } else if (bs.mLetter == 'U' && WordfeudScreenshotTools.hasDiacriticMark(bitmap)) {
                    bs.mLetter = 'Ü';
                }
            }
            // Checked separately from the umlaut branch, which never changes an 'N'.
            if (mWordGame.getSupportsEnye() && bs.mLetter == 'N'
                    && WordfeudScreenshotTools.hasDiacriticMark(bitmap)) {
                bs.mLetter = 'Ñ';
            }
            smallBitmap.recycle();
        }

        if (bs.mLetter != ' ') {
            // Blank tiles carry no score; empty squares never get mIsBlank set here.
            bs.mIsBlank = (!WordfeudScreenshotTools.hasScore(bitmap));
        }
        return bs;
    }

    //
    // A kind of mini-API broken out of parsing, in order to support some user tests
    //
    protected int[] getLastRatios() {
        return mLastRatios;
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * Given an array of ratios, determines the letter that is closest to them
     * @param ratios The array of ratios
     * @return The character that was classified or ? if none
     */
    private char classify(int[] ratios, List<LetterRatio> letters ) {
        // Strict less-than keeps the earliest of equally close entries, so list order decides
        // ties. An empty list, or no distance under 20000, yields '?'.
        char M = '?';
        int min = 20000;

        for (LetterRatio la : letters) {
            int d = la.getDistance(ratios);
            if (d < min) {
                M = la.getLetter();
                min = d;
            }
        }

    	return M;
    }
}
