/*
 * Declares the rack-reading contract: parseRack takes the screenshot plus the board's position and
 * size from the board parser, returns the rack squares, and exposes the tiles it could not read.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrabbleRackParser {

    public abstract BoardSquare[] parseRack(Bitmap screenBitmap, int boardX, int boardY, int boardSize, StatusBarMetrics metrics, List<LetterRatio> fullRatios);
    public abstract ArrayList<UnknownTile> getUnknownTiles();
}
