/*
 * Reads one tile crop as a character. A blank-looking tile gives ' ', a binarized crop with no
 * black across its middle gives '.', and otherwise the nearest sample letter or '?' is returned.
 * C, F, I, L and P with a red marker are moved into placeholder and reported as '?'. The feature
 * array from the latest call stays available through getFeatures until the next call.
 */
package app.scan.tiles;

import android.graphics.Bitmap;
import android.util.Log;

import app.board.ColorSample;
import app.board.ImageUtils;
import app.game.board.Tile;

import java.util.List;

/**
 * Classifies a single letter-tile bitmap against the known dictionary of feature samples.
 * Also tracks the last computed feature array so callers can inspect per-cell pixel scores.
 */
public class TileClassifier {

    /**
     * Scores of the last tile, or null when it did not reach letter matching.
     */
    private int[] features;

    public Tile classify(Bitmap bitmapTile, List<ColorSample> dict) {
        Tile tile = new Tile();
        tile.letter = '?';
        // Reset first so a tile that stops before scoring reports null features.
        this.features = null;
        Bitmap compressedBitmap = ImageUtils.scaleBitmap(bitmapTile, 32, 32);
        if (PixelTests.isBlankTile(compressedBitmap)) {
            tile.letter = ' ';
        } else {
            int tileWidth = bitmapTile.getWidth();
            int tileHeight = bitmapTile.getHeight();
            // The rectangle covers the whole crop, so binarizing applies everywhere and only the
            // connected-stroke filter removes pixels.
            Bitmap bin = PixelTests.binarizeRegion(bitmapTile, 0, 0, tileWidth, tileHeight);
            if (PixelTests.isEmptyRack(bin)) {
                tile.letter = '.';
            } else {
                this.features = ImageUtils.computeCellScores(bin, 5);
                tile.letter = matchLetter(this.features, dict);
                if (tile.letter == '?') {
                    String st = "Unknown Tile [";
                    for (int i = 0; i < this.features.length; i++) {
                        st = st + this.features[i];
                        if (i < this.features.length - 1) {
                            st = st + ", ";
                        }
                    }
                    Log.w("ratio", st + "]");
                }
            }
            if (tile.letter == 'C' || tile.letter == 'F' || tile.letter == 'I' || tile.letter == 'L' || tile.letter == 'P') {
                if (PixelTests.hasRedMarker(compressedBitmap)) {
                    tile.placeholder = tile.letter;
                    tile.letter = '?';
                }
            }
            bin.recycle();
        }
        if (tile.letter != ' ') {
            // Set for every non-space result, including '.' and '?'.
            tile.blank = !PixelTests.hasTileBorder(compressedBitmap);
        }
        compressedBitmap.recycle();
        return tile;
    }

    protected int[] getFeatures() {
        return this.features;
    }

    /**
     * Nearest sample by squared distance, accepted only below 20000; ties keep the earlier sample
     * and an empty dictionary yields '?'.
     */
    private char matchLetter(int[] scores, List<ColorSample> dict) {
        char bestLetter = '?';
        int maxDistance = 20000;
        for (ColorSample sample : dict) {
            int distance = sample.distanceSquared(scores);
            if (distance < maxDistance) {
                maxDistance = distance;
                bestLetter = sample.getLetter();
            }
        }
        return bestLetter;
    }
}
