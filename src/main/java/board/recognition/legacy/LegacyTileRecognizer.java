/*
 * Classifies a 32 by 32 cell by pixel tests and nearest-sample matching. A clear top row means an
 * empty square (' '); a binarized cell with no ink in its middle row gives '.'; otherwise the
 * cell's feature scores pick the closest reference sample. Accented letters are then derived from
 * dots above A, O, U or N when the letter set supports them.
 */
package board.recognition.legacy;

import android.graphics.Bitmap;

import app.board.ColorSample;
import app.board.ImageUtils;
import app.game.board.Tile;
import app.scoring.CharSets;
import board.recognition.TileRecognizer;

import java.util.List;

public class LegacyTileRecognizer extends TileRecognizer {
    private CharSets charSets;

    public LegacyTileRecognizer(CharSets settings) {
        this.charSets = settings;
    }

    @Override
    public Tile recognizeTile(Bitmap tile, int screenWidth, List<ColorSample> colorRatios) {
        Tile retTile = new Tile();
        retTile.letter = '?';
        // Reset on every call, so getTileFeatures returns null, not the previous cell's features,
        // when no scores are computed.
        this.tileFeatures = null;

        if (LegacyImageUtils.isTopRowClear(tile))
            retTile.letter = ' ';
        else {
            Bitmap binarizedCell = LegacyImageUtils.binarizeRegion(tile, 0, 0, 32, 32);

            if(LegacyImageUtils.isMiddleRowBlank(binarizedCell))
                retTile.letter = '.'; // no letter shape found in the middle row
            else {
                this.tileFeatures = ImageUtils.computeCellScores(binarizedCell, 5);
                retTile.letter = nearestLetter(this.tileFeatures, colorRatios);
            }

            if (charSets.supportsUmlauts()) {
                if (retTile.letter == 'A' && LegacyImageUtils.hasUmlautDots(tile))
                    retTile.letter = 'Ä';
                else if (retTile.letter == 'O' && LegacyImageUtils.hasUmlautDots(tile))
                    retTile.letter = 'Ö';
                else if (retTile.letter == 'U' && LegacyImageUtils.hasUmlautDots(tile))
                    retTile.letter = 'Ü';
            }

            if (charSets.supportsEnye()) {
                if (retTile.letter == 'N' && LegacyImageUtils.hasUmlautDots(tile))
                    retTile.letter = 'Ñ';
            }

            binarizedCell.recycle();
        }

        // Every result except ' ' gets its blank flag from row 16 of the unbinarized cell.
        if (retTile.letter != ' ')
            retTile.blank = !LegacyImageUtils.hasDarkRow(tile);

        return retTile;
    }

    /**
     * Keeps the sample with the smallest squared distance below 20000, the first one on ties. With
     * distances 25000, 18000 and 9000 it returns the third sample's letter; with none under 20000,
     * or an empty list, it returns '?'.
     */
    private char nearestLetter(int[] cellScores, List<ColorSample> colorRatios) {
        int minDiff = 20000;
        char letter = '?';

        for (ColorSample colorRatio : colorRatios) {
            int distanceSq = colorRatio.distanceSquared(cellScores);

            if (distanceSq < minDiff) {
                minDiff = distanceSq;
                letter = colorRatio.getLetter();
            }
        }

        return letter;
    }
}
