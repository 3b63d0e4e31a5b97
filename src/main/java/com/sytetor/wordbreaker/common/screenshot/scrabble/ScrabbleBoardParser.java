/*
 * Declares the board-reading contract for Scrabble screenshots: parseBoard turns a screenshot into
 * a grid of squares and records the tiles it could not read, and the position getters report where
 * the board was found.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble;

import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrabbleBoardParser {

    public abstract BoardSquare[][] parseBoard(Bitmap screenBitmap, StatusBarMetrics metrics, List<LetterRatio> fullRatios);
    public abstract int getBoardX();
    public abstract int getBoardY();
    public abstract int getBoardSize();
    public abstract ArrayList<UnknownTile> getUnknownTiles();
}
