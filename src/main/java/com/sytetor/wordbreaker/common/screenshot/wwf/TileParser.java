package com.sytetor.wordbreaker.common.screenshot.wwf;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;

import java.util.List;

/**
 * Class to parse a bitmap of a tile from Word with Friends
 * 
 * 
 */
public class TileParser {

    // ////////////////////////////
    // Handy contants
    // ////////////////////////////
    public static final int GRID_SIZE = 5;
    /**
     * All tiles are scaled to this size. The fixed rows and columns in WWFScreenshotTools assume
     * it.
     */
    public static final int EXPECTED_TILE_WH = 32;

    // An array holding the letter ratios for the last tile that was parsed
    private int[] mLastRatios;
    private static int counter = 0;

    public TileParser() {
    }

    /**
     * Parse a bitmap representing a tile.
     * 
     * @param smallBitmap
     *            - a 32x32 bitmap of the tile
     * @param screenWidth
     *            - the screen width
     * @param isRack
     *            - whether this is a rack tile, the empty tile check
     *            differs for rack tiles
     * @param letterRatios
     *            - list of dynamically loaded LetterRatios to compare to
     * @return a BoardSquare for this Tile
     */
    public BoardSquare parseTile(Bitmap smallBitmap, int screenWidth, boolean isRack,
            List<LetterRatio> letterRatios) {
        BoardSquare result = new BoardSquare();
        // ' ' means an empty square, '.' a blank tile with no letter, and '?' unreadable.
        result.mLetter = '?';

        // first check if this is an empty tile
        if (WWFScreenshotTools.isEmptyTile(smallBitmap, isRack)) {
            result.mLetter = ' ';
        } else {

            Bitmap processed = WWFScreenshotTools.cropAndConvertToBlackAndWhite(smallBitmap, 0, 0,
                    TileParser.EXPECTED_TILE_WH, TileParser.EXPECTED_TILE_WH);

            // now check if it is a blank tile
            if (WWFScreenshotTools.isBlankTile(processed)) {
                result.mLetter = '.';
            } else {
                // the tile has a letter
                // get the letter
                mLastRatios = ScreenshotTools.getRatios(processed, GRID_SIZE);
                result.mLetter = classify(mLastRatios, letterRatios);
            }

            // Check if a Board tile is one of the red tiles
            // where white text is on a red background
            if (result.mLetter == 'C' || result.mLetter == 'F' || result.mLetter == 'I'
                    || result.mLetter == 'L' || result.mLetter == 'P' || result.mLetter == 'V') {
                // For these letters a red tile overrides the match. The guess moves to
                // mPossibleLetter and the letter becomes '?'.
                if ( WWFScreenshotTools.isRedBullshitTile(smallBitmap)) {
                    result.mPossibleLetter = result.mLetter;
                    result.mLetter = '?';
                }
            }

            processed.recycle();
        }

        // set whether this tile has a score
        if (result.mLetter != ' ') {
            // mIsBlank is true when no score is visible. Empty squares skip the check.
            result.mIsBlank = !WWFScreenshotTools.hasScore(smallBitmap);
        }

        return result;
    }

    /**
     * The shared array from the last classified tile. It is not updated for empty, blank or failed
     * tiles and is null before the first.
     */
    protected int[] getLastRatios() {
        return mLastRatios;
    }

    private char classify(int[] ratios, List<LetterRatio> letterRatios) {
        char result = '?';
        // The nearest match wins, ties going to the first. Distances of 20000 or more, or an empty
        // list, leave '?'.
        int minDiff = 20000;

        for (LetterRatio lr : letterRatios) {
            int dist = lr.getDistance(ratios);
            if (dist < minDiff) {
                minDiff = dist;
                result = lr.getLetter();
            }
        }

        return result;
    }
}
