/*
 * Names a single cropped tile image by comparing its shape features with reference samples.
 * classify masks the image through BoardImageUtils, computes a feature vector and picks the
 * nearest ColorSample through matchTemplate, then applies the accent and blank checks. The feature
 * vector is kept in a field so that the readers can fetch it with getFeatures right after each
 * classify call. Every call resets it, so the instance holds one tile's features at a time.
 */
package app.vision.board2;

import android.graphics.Bitmap;
import android.util.Log;

import app.game.board.Tile;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.scoring.CharSets;

import java.util.List;

/**
 * This class identifies tiles found by BoardReader and RackReader
 */
public class TileClassifier {
    /**
     * Decides which accent corrections are applied.
     */
    private CharSets options;
    /**
     * Features from the most recent classify call, or null if that call computed none.
     */
    private int[] features;

    public TileClassifier(CharSets options) {
        this.options = options;
    }

    /**
     * Identifies a tile using the given color samples
     */
    public Tile classify(Bitmap tileImage, List<ColorSample> colorSamples, boolean isRack, boolean isBoard) {
        Tile tile = new Tile();
        tile.letter = '?';
        // Reset first, so a call that returns without extracting features leaves null behind.
        features = null;

        Bitmap scaledImage = ImageUtils.scaleBitmap(tileImage, 32, 32);
        // On the rack, a white top row in the 32×32 scaled image is reported as a space, with no
        // further checks.
        if (isRack && BoardImageUtils.isTopRowWhite(scaledImage)) {
            tile.letter = ' ';
        } else {
            int backgroundColor = BoardImageUtils.sampleBackgroundColor(tileImage);
            int tileColor = BoardImageUtils.findTileEdgeColor(tileImage, backgroundColor);
            // Here row and column carry the two sampled colors, not a grid position.
            tile.row = backgroundColor;
            tile.column = tileColor;
            Bitmap mask = BoardImageUtils.extractTileMask(tileImage, 0, 0, tileImage.getWidth(), tileImage.getHeight(), tileColor);
            // A clear middle row yields '.' and skips feature extraction, so features stays null.
            if (BoardImageUtils.isMiddleRowClear(mask)) {
                tile.letter = '.';
            } else {
                // Scores the mask over a grid of 5; these are the values that matchTemplate
                // compares and getFeatures returns.
                features = ImageUtils.computeCellScores(mask, 5);
                tile.letter = matchTemplate(features, colorSamples);
                // An unmatched tile logs its feature vector as a warning under the tag "ratio".
                if (tile.letter == '?') {
                    String output = "Unknown Tile [";
                    for (int i = 0; i < features.length; i++) {
                        output += features[i];
                        if (i < features.length - 1) {
                            output += ", ";
                        }
                    }
                    output += "]";
                    Log.w("ratio", output);
                }
            }
            // correct umlauts
            if (options.supportsUmlauts()) {
                if (tile.letter == 'A' && BoardImageUtils.hasColorRegion(tileImage, tileColor)) {
                    tile.letter = 'Ä';
                } else if (tile.letter == 'O' && BoardImageUtils.hasColorRegion(tileImage, tileColor)) {
                    tile.letter = 'Ö';
                } else if (tile.letter == 'U' && BoardImageUtils.hasColorRegion(tileImage, tileColor)) {
                    tile.letter = 'Ü';
                }
            }
            // correct enye
            if (options.supportsEnye()) {
                if (tile.letter == 'N' && BoardImageUtils.hasColorRegion(tileImage, tileColor)) {
                    tile.letter = 'Ñ';
                }
            }
            // correct cedilla
            if (options.supportsCedilla()) {
                if (tile.letter == 'C' && BoardImageUtils.hasBottomColorBand(tileImage, tileColor)) {
                    tile.letter = 'Ç';
                }
            }
            // A tile with no detected edge in its tile color is flagged blank; this check also
            // runs for '.' and '?' results.
            tile.blank = !BoardImageUtils.hasTileEdge(tileImage, backgroundColor, tileColor);
            mask.recycle();
        }
        scaledImage.recycle();
        return tile;
    }

    /**
     * Returns the last read features
     */
    protected int[] getFeatures() {
        return features;
    }

    /**
     * Compares a set of features against a list of color samples and returns the best match.
     */
    private char matchTemplate(int[] features, List<ColorSample> colorSamples) {
        // A sample is accepted only when its distance is below 20000, and ties keep the earlier
        // sample; with no samples, or none close enough, the result is '?'.
        char best = '?';
        int lowestSum = 20000;

        for (ColorSample colorSample : colorSamples) {
            int sum = colorSample.distanceSquared(features);
            if (sum < lowestSum) {
                lowestSum = sum;
                best = colorSample.getLetter();
            }
        }

        return best;
    }


}
