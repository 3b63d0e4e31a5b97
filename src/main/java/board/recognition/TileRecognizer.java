/*
 * Classifies one cell bitmap as a Tile; subclasses fill tileFeatures, which callers read right
 * after recognizeTile.
 */
package board.recognition;

import android.graphics.Bitmap;

import app.board.ColorSample;
import app.game.board.Tile;

import java.util.List;

public abstract class TileRecognizer {
    public abstract Tile recognizeTile(Bitmap tile, int screenWidth, List<ColorSample> colorRatios);
    public int[] getTileFeatures() { return tileFeatures;}

    protected int[] tileFeatures;
}
