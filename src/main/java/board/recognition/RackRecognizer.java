/*
 * Defines how a rack is read from a screenshot, placed by the board's left edge, bottom and width,
 * and which rack cells stayed unidentified.
 */
package board.recognition;

import android.graphics.Bitmap;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ScreenInset;
import app.game.board.Tile;

import java.util.ArrayList;
import java.util.List;

public abstract class RackRecognizer {
    public abstract Tile[]              recognizeRack(Bitmap bitmap, int boardLeft, int boardBottom, int boardWidth, ScreenInset zoneInsets, List<ColorSample> colorRatios);
    public abstract ArrayList<BoardState> getUnknownTiles ();
}
