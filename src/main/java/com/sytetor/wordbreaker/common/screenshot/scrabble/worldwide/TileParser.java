/*
 * Turns one 32x32 tile image into a BoardSquare. An empty tile becomes ' ' and a tile the blank
 * check accepts becomes '.'. Any other tile is reduced to black and white, measured as 5x5 grid
 * ratios, and given the letter whose stored ratios are nearest. Games that allow umlauts or an
 * enye then swap A, O, U or N for the accented form when a diacritic mark is seen. Every non-empty
 * result is flagged blank when no score is found on it.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.scrabble.ScrabbleTileParser;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.List;

public class TileParser extends ScrabbleTileParser
{
    /**
     * Side length that callers scale tiles to before parseTile; the crop below covers this whole
     * square.
     */
    public static final int EXPECTED_TILE_WH = 32;
    public static final int GRID_SIZE = 5;

    private WordGame mWordGame;

    public TileParser(WordGame wordGame)
    {
        mWordGame = wordGame;
    }

    @Override
    public BoardSquare parseTile(Bitmap tile32x32, int screenWidth, List<LetterRatio> letterRatios)
    {
        final BoardSquare square = new BoardSquare();
        // '?' survives only when classify finds no letter closer than its starting limit.
        square.mLetter = '?';

        if (InternationalScreenshotTools.isEmptyTile(tile32x32))
        {
            square.mLetter = ' ';
        }
        else
        {
            // Crop the image and convert it to black and white.
            // This will make the image identification more accurate.
            final Bitmap croppedImage = InternationalScreenshotTools.cropAndConvertToBlackAndWhite(tile32x32, 0, 0, EXPECTED_TILE_WH, EXPECTED_TILE_WH);

            if (InternationalScreenshotTools.isBlankTile(croppedImage))
            {
                square.mLetter = '.';
            }
            else
            {
                // mLastRatios is refreshed only on this path, so getLastRatios after an empty or
                // blank tile still returns the ratios of an earlier tile.
                mLastRatios = ScreenshotTools.getRatios(croppedImage, GRID_SIZE);
                square.mLetter = classify(mLastRatios, letterRatios);
            }

            if (mWordGame.getSupportsUmlauts())
            {
                if ((square.mLetter == 'A') && InternationalScreenshotTools.hasDiacriticMark(tile32x32))
                {
                    square.mLetter = '\u00c4';
                }
                else if ((square.mLetter == 'O') && InternationalScreenshotTools.hasDiacriticMark(tile32x32))
                {
                    square.mLetter = '\u00d6';
                }
                else if ((square.mLetter == 'U') && InternationalScreenshotTools.hasDiacriticMark(tile32x32))
                {
                    square.mLetter = '\u00dc';
                }
            }
            if (mWordGame.getSupportsEnye())
            {
                if ((square.mLetter == 'N') && InternationalScreenshotTools.hasDiacriticMark(tile32x32))
                {
                    square.mLetter = '\u00d1';
                }
            }

            croppedImage.recycle();
        }

        if (square.mLetter != ' ')
        {
            square.mIsBlank = !InternationalScreenshotTools.hasScore(tile32x32);
        }

        return square;
    }

    private char classify(int[] ratios, List<LetterRatio> letterRatios)
    {
        char retval = '?';
        // Distances of 20000 or more never win, and ties keep the earlier entry because the test
        // is strict; an empty list returns '?'.
        int minDistance = 20000;

        for (LetterRatio letterRatio : letterRatios)
        {
            int distance = letterRatio.getDistance(ratios);
            if (distance < minDistance)
            {
                minDistance = distance;
                retval = letterRatio.getLetter();
            }
        }

        return retval;
    }
}
