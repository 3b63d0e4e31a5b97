package board.recognition;

import android.graphics.Bitmap;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ScreenInset;
import app.game.board.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the board grid in a screenshot. The left, bottom and width getters return the values found
 * by the last recognizeBoard call.
 */
public abstract class BoardRecognizer {
    public abstract Tile[][]    recognizeBoard(Bitmap bitmap, ScreenInset zoneInsets, List<ColorSample> colorRatios);
    public abstract int         getBoardLeft();
    public abstract int         getBoardBottom();
    public abstract int         getBoardWidth();
    public abstract ArrayList<BoardState> getUnknownTiles ();
}
