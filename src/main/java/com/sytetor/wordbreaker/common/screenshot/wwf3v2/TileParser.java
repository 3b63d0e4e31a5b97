/*
 * Turns one tile image into a board square: it checks for an empty rack slot, samples the tile and
 * font colours, renders the glyph in black and white, and picks the nearest reference letter by
 * grid ratios. It then refines that letter for red tiles, accented letters and blanks. The ratios
 * of the last classified tile are kept so callers can store them with tiles that could not be
 * read.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3v2;

import android.graphics.Bitmap;
import android.util.Log;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.List;

public class TileParser {
    public static final int GRID_SIZE = 5;
    /**
     * Side of the blurred copy used for the empty, red-tile and score checks; colours, the glyph
     * and accents are read from the full-size tile.
     */
    public static final int EXPECTED_TILE_WH = 32;

    private static int counter;
    private int[] mLastRatios;
    private WordGame mWordGame;

    public TileParser(WordGame wordGame) {
        mWordGame = wordGame;
    }

    public BoardSquare parseTile(Bitmap tile, List<LetterRatio> letterRatios, boolean isRackTile, boolean detectRedBullshitTiles) {
        BoardSquare result = new BoardSquare();
        result.mLetter = '?';

        Bitmap smallTileBitmap = ScreenshotTools.scaleBitmapWithBlur(tile, EXPECTED_TILE_WH, EXPECTED_TILE_WH);

        // Empty rack slots return a space at once, with no colours or ratios set.
        if (isRackTile && Wwf3v2ScreenshotTools.isEmptyTile(smallTileBitmap)) {
            result.mLetter = ' ';
        } else {
            int tileColor = Wwf3v2ScreenshotTools.getTileColor(tile);
            int fontColor = Wwf3v2ScreenshotTools.getFontColor(tile, tileColor);
            result.mTileColor = tileColor;
            result.mFontColor = fontColor;

            Bitmap bw = Wwf3v2ScreenshotTools.cropAndConvertToBlackAndWhite(tile, 0, 0, tile.getWidth(), tile.getHeight(), fontColor);

            // A tile with no glyph becomes '.', and mLastRatios keeps its earlier value.
            if (Wwf3v2ScreenshotTools.isBlankTile(bw)) {
                result.mLetter = '.';
            } else {
                mLastRatios = ScreenshotTools.getRatios(bw, GRID_SIZE);
                result.mLetter = classify(mLastRatios, letterRatios);

                if (result.mLetter == '?') {
                    // Unreadable tiles log their ratios as a comma-separated list under the tag
                    // ratio.
                    String ratioText = "Unknown Tile [";
                    for (int i=0; i<mLastRatios.length; i++) {
                        ratioText += mLastRatios[i];
                        if (i < mLastRatios.length - 1) {
                            ratioText += ", ";
                        }
                    }
                    ratioText += "]";

                    Log.w("ratio", ratioText);
                }
            }

            if (detectRedBullshitTiles && (result.mLetter == 'F' || result.mLetter == 'I' || result.mLetter == 'P')) {
                if (Wwf3v2ScreenshotTools.isRedBullshitTile(smallTileBitmap)) {
                    result.mPossibleLetter = result.mLetter;
                    result.mLetter = '?';
                }
            }

            // At most one accent check can match, because each one needs its own base letter.
            if (mWordGame.getSupportsUmlauts()) {
                if (result.mLetter == 'A' &&
                        Wwf3v2ScreenshotTools.hasDiacriticMark(tile, fontColor)) {
                    result.mLetter = 'Ä';
                } else {
                    if (result.mLetter == 'O' &&
                            Wwf3v2ScreenshotTools.hasDiacriticMark(tile, fontColor)) {
                        result.mLetter = 'Ö';
                    } else if (result.mLetter == 'U' &&
                            Wwf3v2ScreenshotTools.hasDiacriticMark(tile, fontColor)) {
                        result.mLetter = 'Ü';
                    }
                }
            }

            if (mWordGame.getSupportsEnye() &&
                    result.mLetter == 'N' &&
                    Wwf3v2ScreenshotTools.hasDiacriticMark(tile, fontColor)) {
                result.mLetter = 'Ñ';
            }

            if (mWordGame.getSupportsCedilla() &&
                    result.mLetter == 'C' &&
                    Wwf3v2ScreenshotTools.hasCedillaMark(tile, fontColor)) {
                result.mLetter = 'Ç';
            }

            // A missing score mark means a blank; this is set for every non-empty tile, including
            // unreadable ones.
            result.mIsBlank = !Wwf3v2ScreenshotTools.hasScore(smallTileBitmap);

            bw.recycle();
        }

        smallTileBitmap.recycle();

        return result;
    }

    protected int[] getLastRatios() {
        return mLastRatios;
    }

    private static final int THRESHOLD = 20000;

    /**
     * Nearest-neighbour match: a reference must be strictly closer than THRESHOLD (20000) to win,
     * a tie keeps the earlier entry, and an empty list or no close match returns '?'.
     */
    private char classify(int[] ratios, List<LetterRatio> letterRatios) {
        char nearest = '?';

        int minDist = THRESHOLD;

        for (LetterRatio letterRatio : letterRatios) {
            int d = letterRatio.getDistance(ratios);
            if (d < minDist) {
                minDist = d;
                nearest = letterRatio.getLetter();
            }
        }

        return nearest;
    }
}
