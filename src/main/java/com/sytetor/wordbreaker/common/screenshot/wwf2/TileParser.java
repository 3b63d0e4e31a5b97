/*
 * Classifies one 32x32 tile bitmap as a BoardSquare. An empty square becomes ' '. Any other tile
 * is thresholded to black and white: a tile with no letter becomes '.', and the rest are matched
 * by their grid ratios to the nearest reference LetterRatio. Later checks re-label red-dot
 * look-alikes, add the accents the game supports and flag tiles without score pixels as blanks.
 * The grid ratios of the last classified tile are kept for getLastRatios.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf2;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.List;

public class TileParser {
    public static final int EXPECTED_TILE_WH = 32;
    private static final int GRID_SIZE = 5;

    private WordGame mWordGame;
    private int mLastRatios[];

    public TileParser(WordGame wordGame) {
        mWordGame = wordGame;
    }

    public BoardSquare parseTile(Bitmap bmp, List<LetterRatio> ratios) {
        BoardSquare square = new BoardSquare();
        // '?' remains the result when no reference ratio comes closer than the starting distance.
        square.mLetter = '?';

        if (NewWwfScreenshotTools.isEmptyTile(bmp)) {
            square.mLetter = ' ';
        } else {
            Bitmap bw = NewWwfScreenshotTools
                    .cropAndConvertToBlackAndWhite(bmp, 0, 0, EXPECTED_TILE_WH, EXPECTED_TILE_WH);

            if (NewWwfScreenshotTools.isBlankTile(bw)) {
                square.mLetter = '.';
            } else {
                // mLastRatios changes only on this path, so empty and letterless tiles leave the
                // previous tile's ratios in place.
                mLastRatios = ScreenshotTools.getRatios(bw, GRID_SIZE);
                square.mLetter = classify(mLastRatios, ratios);
            }

            // test for the red dot tiles
            //
            if ((square.mLetter == 'C' || square.mLetter == 'F' || square.mLetter == 'I' ||
                    square.mLetter == 'L' || square.mLetter == 'P' || square.mLetter == 'V') &&
                    NewWwfScreenshotTools.isRedBullshitTile(bmp)) {

                // A red-dot tile keeps its guess in mPossibleLetter and becomes '?', so none of
                // the accent checks below apply to it.
                square.mPossibleLetter = square.mLetter;
                square.mLetter = '?';
            }

            // test for diacritical marks
            //
            if (mWordGame.getSupportsUmlauts()) {
                if (square.mLetter == 'A' && NewWwfScreenshotTools.hasDiacriticMark(bmp))
                    square.mLetter = 'Ä';
                else if (square.mLetter == 'O' && NewWwfScreenshotTools.hasDiacriticMark(bmp))
                    square.mLetter = 'Ö';
                else if (square.mLetter == 'U' && NewWwfScreenshotTools.hasDiacriticMark(bmp))
                    square.mLetter = 'Ü';
            }
            if (mWordGame.getSupportsEnye() && square.mLetter == 'N' &&
                    NewWwfScreenshotTools.hasDiacriticMark(bmp)) {
                square.mLetter = 'Ñ';
            }
            if (mWordGame.getSupportsCedilla() && square.mLetter == 'C' &&
                    NewWwfScreenshotTools.hasCedillaMark(bmp)) {
                square.mLetter = 'Ç';
            }

            bw.recycle();
        }

        // test for a blank tile
        if (square.mLetter != ' ')
            square.mIsBlank = !NewWwfScreenshotTools.hasScore(bmp);

        return square;
    }

    protected int[] getLastRatios() {
        return mLastRatios;
    }

    /**
     * Returns the letter of the strictly nearest reference. Ties keep the earlier entry, and a
     * distance of 20000 or more never matches, which leaves '?'.
     */
    private char classify(int[] ratios2, List<LetterRatio> ratios) {
        char result = '?';
        int minDistance = 20000;

        for (LetterRatio l : ratios) {
            int distance = l.getDistance(ratios2);
            if (distance < minDistance) {
                minDistance = distance;
                result = l.getLetter();
            }
        }

        return result;
    }
}
