/*
 * Turns one board-cell bitmap into a Tile: a header marker gives a space, an empty binarized 32x32
 * region gives '.', and any other cell has its 5-cell grid scores matched to the nearest sample.
 * Umlauts and Ñ apply when the character set allows them and a left border is found. The last
 * feature vector stays readable through getFeatures until the next call.
 */
package app.wordfeud.pixel;

import android.graphics.Bitmap;

import app.board.ColorSample;
import app.board.ImageUtils;
import app.game.board.Tile;
import app.scoring.CharSets;

import java.util.List;

public class TileClassifier {
    private CharSets matcher;

    public TileClassifier(CharSets settings) {
        this.matcher = settings;
    }

    public Tile classify(Bitmap image, int width, List<ColorSample> ratio) {
        Tile t = new Tile();

        t.letter = '?';
        // Cleared each call, so header and empty cells leave null rather than the previous cell's
        // features.
        mFeatures = null;
        if (PixelScanner.hasHeaderMarker(image))
            t.letter = ' ';
        else {
            Bitmap binarized = PixelScanner.binarizeRegion(image, 0, 0, 32, 32);
            if (PixelScanner.isRackEmpty(binarized))
                t.letter = '.';
            else {
                mFeatures = ImageUtils.computeCellScores(binarized, 5);
                t.letter = matchLetter(mFeatures, ratio);
            }

            // Convert ascii vowels to diacritics if there is an extra vertical line
            // on left side of letter
            if (matcher.supportsUmlauts()) {
                if (t.letter == 'A' && PixelScanner.hasLeftBorder(image))
                    t.letter = '\u00C4';
                else if (t.letter == 'O' && PixelScanner.hasLeftBorder(image))
                    t.letter = '\u00D6';
                else if (t.letter == 'U' && PixelScanner.hasLeftBorder(image))
                    t.letter = '\u00DC';
            }
            if (matcher.supportsEnye()) {
                if ( t.letter == 'N' && PixelScanner.hasLeftBorder(image))
                    t.letter = '\u00D1';
            }
            // Only the binarized copy is recycled here; the caller's image is still read below.
            binarized.recycle();
        }

        // '.' and '?' tiles also get a blank flag.
        if (t.letter != ' ')
            t.blank = ! PixelScanner.hasCenterPiece(image);

        return t;
    }

    private int[] mFeatures;
    protected int[] getFeatures() {
        return mFeatures;
    }

    private char matchLetter(int[] features, List<ColorSample> colorRatioMatches) {
        // A sample must beat 20000 to be chosen, and strict comparison keeps the first of equal
        // distances; an empty list yields '?'.
        int bestDist = 20000;
        char bestMatch = '?';

        for (ColorSample ratio : colorRatioMatches) {
            int dist = ratio.distanceSquared(features) ;
            if (dist < bestDist) {
                bestDist = dist;
                bestMatch = ratio.getLetter();
            }
        }
        return bestMatch;
    }
}
