/*
 * Names one tile image by checking, in order, for an empty slot, a glyphless face, and otherwise
 * the closest reference pattern. It then adjusts the result for placeholder marks, accented
 * letters and the blank-tile border. The returned letter is ' ' for empty, '.' for no glyph and
 * '?' for unknown or placeholder.
 */
package app.rack.vision;

import android.graphics.Bitmap;
import android.util.Log;

import app.game.board.Tile;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.scoring.CharSets;

import java.util.List;

public class TileRecognizer {
    private CharSets settings;
    /**
     * Cell scores from the last recognize call; they are reset to null at its start and stay null
     * for empty or glyphless tiles.
     */
    private int[] pattern;
    public TileRecognizer(CharSets settings) {
        this.settings = settings;
    }
    public Tile recognize(Bitmap tileBmp, List<ColorSample> wordPatterns) {
        Tile tile = new Tile();
        tile.letter = '?';
        pattern = null;
        Bitmap scaled = ImageUtils.scaleBitmap(tileBmp, 32, 32);
        if (PixelTests.isEmptySlot(scaled)) {
            tile.letter = ' ';
        }
        else {
            int width = tileBmp.getWidth(), height = tileBmp.getHeight();
            Bitmap bin = PixelTests.binarizeRegion(tileBmp, 0, 0, width, height);
            if (PixelTests.isBlank(bin)) {
                tile.letter = '.';
            }
            else {
                pattern = ImageUtils.computeCellScores(bin, 5);
                tile.letter = bestMatch(pattern, wordPatterns);
                if (tile.letter == '?') {
                    String patternMsg = "Unknown Tile [";
                    for (int i = 0; i < pattern.length; i++) {
                        patternMsg += pattern[i];
                        if (i < pattern.length - 1)
                            patternMsg += ", ";
                    }
                    Log.w("ratio", patternMsg + "]");
                }
            }

            // A red mark along the bottom turns these letters into placeholders: the read letter
            // moves to placeholder and the letter becomes '?', so the accent checks below no
            // longer match them.
            if ((tile.letter == 'P' || tile.letter == 'L' || tile.letter == 'C' || tile.letter == 'F' || tile.letter == 'I')
                    && PixelTests.hasRedAtBottom(scaled)) {
                tile.placeholder = tile.letter;
                tile.letter = '?';
            }
            // Umlauts are told apart by marks near the top of the tile
            if (settings.supportsUmlauts()) {
                if (tile.letter == 'A' && PixelTests.hasDarkGap(tileBmp))
                    tile.letter = 'Ä';
                else if (tile.letter == 'O' && PixelTests.hasDarkGap(tileBmp))
                    tile.letter = 'Ö';
                else if (tile.letter == 'U' && PixelTests.hasDarkGap(tileBmp))
                    tile.letter = 'Ü';
            }
            if (settings.supportsEnye() && tile.letter == 'N' && PixelTests.hasDarkGap(tileBmp))
                tile.letter = 'Ñ';
            if (settings.supportsCedilla() && tile.letter == 'C' && PixelTests.hasBottomMarker(tileBmp))
                tile.letter = 'Ç';
            bin.recycle();
        }

        // Glyphless '.' tiles also get the blank flag from the top-border test; only empty slots
        // skip it.
        if (tile.letter != ' ')
            tile.blank = !PixelTests.hasTopBorder(scaled);
        scaled.recycle();
        return tile;
    }
    protected int[] getPattern() { return pattern; }

    /**
     * Keeps the first reference with the smallest squared distance strictly under 20000; with no
     * such reference, or an empty list, the result stays '?'.
     */
    private char bestMatch(int pattern[], List<ColorSample> wordPatterns) {
        int minDiff = 20000;
        char letter = '?';
        for (ColorSample cp: wordPatterns) {
            int diff = cp.distanceSquared(pattern);
            if (diff < minDiff) {
                minDiff = diff;
                letter = cp.getLetter();
            }
        }
        return letter;
    }
}
