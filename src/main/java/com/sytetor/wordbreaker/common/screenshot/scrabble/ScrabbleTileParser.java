/*
 * Base for single-tile readers: parseTile reads one tile bitmap into a square, and getLastRatios
 * exposes the ratios kept from the most recent parse.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;

import java.util.List;

public abstract class ScrabbleTileParser {

    public abstract BoardSquare parseTile(Bitmap tileBitmap, int screenWidth, List<LetterRatio> letterRatios);

    protected int[] mLastRatios;

    public int[] getLastRatios() {
        return mLastRatios;
    }
}
