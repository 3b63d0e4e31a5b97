/*
 * Reads the seven rack tiles from a screenshot. readRack sets hasFrame and scale, finds the rack's
 * top row with findRackTop, derives the cell width with rackCellWidth, and places each cell with
 * rackCellX; the cells are cropped one cell above the top row found. Each crop goes to the shared
 * TileClassifier. Tiles it cannot name are saved as PNG files and recorded with their features in
 * the tiles list, which each call clears.
 */
package app.vision.board2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.game.board.Tile;
import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extracts tiles from the rack area of a board image.
 */
public class RackReader {
    protected Context context;
    protected TileClassifier classifier;
    protected ArrayList<BoardState> tiles = new ArrayList<>();
    /**
     * Set on each readRack call; framed images measure cells outward from the center, and
     * frameless ones divide the width into fixed slots.
     */
    boolean hasFrame = false;
    float scale;

    /**
     * Creates a new instance with the given context
     */
    public RackReader(Context context, TileClassifier classifier) {
        this.context = context;
        this.classifier = classifier;
    }

    /**
     * Given an image of a rack area, return an array of detected tiles.
     */
    public Tile[] readRack(Bitmap rackImage, ScreenInset screenInset, List<ColorSample> colorSamples, float scale) {
        hasFrame = BoardImageUtils.hasScoreBar(rackImage, screenInset);
        this.scale = scale;
        // The rack always has seven slots, filled in order.
        Tile[] rack = new Tile[7];
        int y = findRackTop(rackImage, screenInset);
        float cellSize = rackCellWidth(rackImage, screenInset, y);
        float scaleoffset = 4f * scale;
        // Tiles are cropped from one cell above the rack top, less an offset of 4 scaled units.
        // Example: a top of 1900, a scale of 3 and a cell of 140 give 1900 - 12 - 140 = 1748.
        int padTop = (int) (y - (int) scaleoffset - cellSize);

        tiles.clear();
        int count = 0;
        for (int i = 0; i < 7; i++) {
            int x = rackCellX(rackImage, i, screenInset, cellSize);
            Bitmap tileImage = Bitmap.createBitmap(rackImage, (int) x, (int) padTop, (int) cellSize, (int) cellSize);
            // classify tile
            try {
                // isRack set to true lets the classifier report a slot with a white top row as a
                // space.
                rack[i] = classifier.classify(tileImage, colorSamples, true, false);
            } catch (Exception e) {
                if (rack[i] == null) {
                    rack[i] = new Tile();
                }
                rack[i].letter = '?';
            }

            if (rack[i].letter == '?') {
                String fileName = Integer.toString(count) + "URackTile.png";
                // The PNG is written from a fresh crop of the same area, which is recycled right
                // after saving.
                Bitmap nextTile = Bitmap.createBitmap(rackImage, (int) x, (int) padTop, (int) cellSize, (int) cellSize);
                ImageUtils.savePng(context, fileName, nextTile);
                nextTile.recycle();
                Bitmap image = ImageUtils.scaleBitmap(tileImage, 32, 32);
                boolean northAmerican = !BoardImageUtils.hasTopRightMarks(image);
                // These are the features from the classify call just above; they are null when
                // that call computed none.
                int[] features = classifier.getFeatures();
                // Recorded with 0 and the slot index as its position and with the first flag
                // false, where BoardReader passes true.
                BoardState state = new BoardState(fileName, 0, i, false, northAmerican, false, features);
                tiles.add(state);
                image.recycle();
                count++;
            }
            tileImage.recycle();
        }
        return rack;
    }


    /**
     * Finds the top edge of the rack and returns it.
     * <p>
     * We walk up from the bottom towards the top until two consecutive rows match the color of the tile background.
     */
    private int findRackTop(Bitmap rackImage, ScreenInset screenInset) {
        int statusBarHeight = ImageUtils.computeStatusBarOffset(rackImage, screenInset);
        // Starts three rows above the status bar offset, at column 0 or, with a score bar, at the
        // image's horizontal center.
        int y = rackImage.getHeight() - statusBarHeight - 3;
        int x = 0;
        if (hasFrame) {
            x = rackImage.getWidth() / 2;
        }
        boolean rackFound = false;
        int greyCounter = 0;
        int red = Color.red(rackImage.getPixel(x, y));
        int green = Color.green(rackImage.getPixel(x, y));
        int blue = Color.blue(rackImage.getPixel(x, y));
        // Skips near-black rows first so that the grey test starts on the rack area.
        while (red < 5 && green < 5 && blue < 5) {
            y--;
            red = Color.red(rackImage.getPixel(x, y));
            green = Color.green(rackImage.getPixel(x, y));
            blue = Color.blue(rackImage.getPixel(x, y));
        }
        red = Color.red(rackImage.getPixel(x, y));
        green = Color.green(rackImage.getPixel(x, y));
        blue = Color.blue(rackImage.getPixel(x, y));
        int maxColor = Math.max(Math.max(red, green), blue);
        int minColor = Math.min(Math.min(red, green), blue);
        int delta = maxColor - minColor;
        while (!rackFound) {
            // Grey means every channel is in 141 to 199 with a spread under 10, or, with a score
            // bar, red is in 101 to 199 with a spread under 30. A non-grey row resets the count,
            // and on the second consecutive grey row y + 1 returns the lower of the two rows.
            if ((red > 140 && red < 200 && green > 140 && green < 200 && blue > 140 && blue < 200 && delta < 10) || (hasFrame && red > 100 && red < 200 && delta < 30)) {
                greyCounter++;
                if (greyCounter > 1) {
                    y = y + 1;
                    rackFound = true;
                }
            } else {
                greyCounter = 0;
            }
            if (!rackFound) {
                y--;
                red = Color.red(rackImage.getPixel(x, y));
                green = Color.green(rackImage.getPixel(x, y));
                blue = Color.blue(rackImage.getPixel(x, y));
                maxColor = Math.max(Math.max(red, green), blue);
                minColor = Math.min(Math.min(red, green), blue);
                delta = maxColor - minColor;
            }
        }
        return y;
    }

    /**
     * Returns a list of the read tiles
     */
    public ArrayList<BoardState> getTiles() {
        return tiles;
    }

    /**
     * Takes a line from the rack area and computes the width of a single cell.
     */
    protected float rackCellWidth(Bitmap rackImage, ScreenInset screenInset, int y) {
        int x = rackImage.getWidth() - 1;
        float boardWidth = 0;
        if (hasFrame) {
            if (ImageUtils.isLandscape(rackImage)) {
                // In landscape the side area is excluded here using 300 scaled units.
                x = (int) (rackImage.getWidth() - 300f * scale);
            }
            int centerX = x / 2;
            x = centerX;
            int red = Color.red(rackImage.getPixel(x, y));
            int green = Color.green(rackImage.getPixel(x, y));
            int blue = Color.blue(rackImage.getPixel(x, y));
            int diff = Math.abs(red - green) + Math.abs(red - blue) + Math.abs(green - blue);
            // Walks left from the center while the pixel is nearly grey, with a summed channel
            // spread under 20, then steps back to the last grey pixel.
            while (diff < 20) {
                x--;
                red = Color.red(rackImage.getPixel(x, y));
                green = Color.green(rackImage.getPixel(x, y));
                blue = Color.blue(rackImage.getPixel(x, y));
                diff = Math.abs(red - green) + Math.abs(red - blue) + Math.abs(green - blue);
            }
            x++;
            // Half the rack spans three and a half cells. Example: a center at 540 and a left end
            // at 50 give 490 / 3.5 = 140.
            boardWidth = (centerX - x) / 3.5f;
        } else {
            // Without a score bar, the full width is split into seven cells.
            boardWidth = rackImage.getWidth() / 7f;
        }
        return boardWidth;
    }

    /**
     * Returns the X coordinate of a cell on the rack.
     *
     * @param rackImage    the rack image
     * @param rackPosition the 0 based index of the cell with a rack of size 7
     */
    protected int rackCellX(Bitmap rackImage, int rackPosition, ScreenInset screenInset, float cellSize) {
        int x = 0;
        if (hasFrame) {
            x = Math.min(rackImage.getWidth(), screenInset.getRight()) - 1;
            if (ImageUtils.isLandscape(rackImage)) {
                x = (int) (x - 350f * scale);
            }
            x = x / 2;
            // Starts three and a half cells left of the center, then advances one cell per
            // position. Example: an image 1080 wide gives a center of 539; with 140-pixel cells,
            // slot 0 is at 49 and slot 2 at 329.
            x = x - (int) (3.5 * cellSize);
            x += cellSize * rackPosition;
        } else {
            // Works in unscaled units: 24 units come off the width before dividing by seven, and
            // each slot adds 3 units of spacing plus a 2-unit start. Example: a width of 1080 at
            // scale 3 gives 48-unit cells, so slot 2 is at (96 + 6 + 2) × 3 = 312.
            float width = (rackImage.getWidth() / scale - 24f) / 7f;
            x = (int) ((width * rackPosition + rackPosition * 3 + 2f) * scale);
        }
        return x;
    }
}
