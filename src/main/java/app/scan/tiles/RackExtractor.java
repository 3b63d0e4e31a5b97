/*
 * Cuts seven equal tiles from the bottom strip of a screenshot and classifies them. The left edge
 * is the first non-dark pixel on the bottom row, and tile size and gap follow from the width left
 * between two equal margins. The tile row sits one tile plus a few density-scaled pixels above the
 * rack's lower edge. Unreadable slots are saved as PNGs and listed with the classifier's feature
 * scores for getTiles.
 */
package app.scan.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Segments the 7-tile rack bitmap and populates its tiles list.
 * Contains all rack geometry logic: side-border detection, tile size/padding,
 * per-cell extraction, and redo-tile storage.
 */
public class RackExtractor {

    protected Context context;
    protected TileClassifier classifier;
    protected ArrayList<BoardState> tiles = new ArrayList();
    boolean largeScreen = false;
    float scale;

    public RackExtractor(Context context, TileClassifier classifier) {
        this.context = context;
        this.classifier = classifier;
    }

    /**
     * Climbs from the bottom row past near-black and near-white pixels, then past pixels with red
     * below 75, and returns the first row with red of 75 or more.
     */
    private int findRackBottom(Bitmap bitmap, int col) {
        int row = bitmap.getHeight() - 1;
        int red = Color.red(bitmap.getPixel(col, row));
        int green = Color.green(bitmap.getPixel(col, row));
        int blue = Color.blue(bitmap.getPixel(col, row));
        while ((red < 10 && green < 10 && blue < 10) || (red > 245 && green > 245 && blue > 245)) {
            row--;
            red = Color.red(bitmap.getPixel(col, row));
            green = Color.green(bitmap.getPixel(col, row));
            blue = Color.blue(bitmap.getPixel(col, row));
        }
        int col2 = col;
        if (this.largeScreen) {
            col2 = bitmap.getWidth() / 2;
        }
        int red2 = Color.red(bitmap.getPixel(col2, row));
        while (red2 < 75) {
            row--;
            red2 = Color.red(bitmap.getPixel(col2, row));
        }
        return row;
    }

    public Tile[] extractRack(Bitmap bitmap, ScreenInset noti, List<ColorSample> dict, float scale) {
        this.largeScreen = PixelTests.isLargeScreen(bitmap, noti);
        this.scale = scale;
        Tile[] rack = new Tile[7];
        int left = findLeftEdge(bitmap);
        int tileSize = getTileSize(bitmap, left, noti);
        // Example: bottom 1800, density 2.75 and tileSize 142 give top 1800 - 11 - 142 = 1647.
        int top = (int) (((float) findRackBottom(bitmap, left)) - ((int) (4.0f * scale)) - ((float) tileSize));
        this.tiles.clear();
        int savedCount = 0;
        int slot = 0;
        while (slot < 7) {
            Bitmap compressedBitmap;
            // Each slot starts half a gap in, then steps by tile plus gap; with left 20, gap 6 and
            // tile 142, slot s starts at 23 + 148·s.
            int x = left + (getPadding(bitmap, left) / 2) + ((getPadding(bitmap, left) + tileSize) * slot);
            Bitmap bitmapTile = Bitmap.createBitmap(bitmap, x, top, tileSize, tileSize);
            try {
                rack[slot] = this.classifier.classify(bitmapTile, dict);
            } catch (Exception e) {
                rack[slot] = new Tile('?', false);
            }
            if (rack[slot].letter == '?') {
                compressedBitmap = ImageUtils.scaleBitmap(bitmapTile, 32, 32);
                String filename = Integer.toString(savedCount) + "URackTile.png";
                // Saves a fresh crop of the same region because bitmapTile is recycled later in
                // the loop.
                Bitmap tileCopy = Bitmap.createBitmap(bitmap, x, top, tileSize, tileSize);
                ImageUtils.savePng(this.context, filename, tileCopy);
                tileCopy.recycle();
                // Rack entries use 0 and the slot index as position and never record a red marker.
                this.tiles.add(new BoardState(filename, 0, slot, false, !PixelTests.hasTileBorder(compressedBitmap), false, this.classifier.getFeatures()));
                compressedBitmap.recycle();
                savedCount++;
            }
            bitmapTile.recycle();
            slot++;
        }
        return rack;
    }

    public ArrayList<BoardState> getTiles() {
        return this.tiles;
    }

    protected int getTileSize(Bitmap bitmap, int left, ScreenInset noti) {
        // Splits the width between margins into seven and subtracts one gap, e.g. (1080 - 40) / 7
        // - 6 = 142 after truncation.
        return (int) ((((float) (bitmap.getWidth() - (left * 2))) / 7.0f) - ((float) getPadding(bitmap, left)));
    }

    private int getPadding(Bitmap bitmap, int left) {
        // Integer division makes the gap step in 2-pixel units: 1040 / 320 = 3, so 6 pixels;
        // widths under 320 give 0.
        return ((bitmap.getWidth() - (left * 2)) / 320) * 2;
    }

    /**
     * Walks right along the bottom row until red reaches 35; a row with no such pixel runs off the
     * bitmap and getPixel throws.
     */
    private int findLeftEdge(Bitmap bitmap) {
        int row = bitmap.getHeight() - 1;
        int col = 0;
        int red = Color.red(bitmap.getPixel(0, row));
        while (red < 35) {
            col++;
            red = Color.red(bitmap.getPixel(col, row));
        }
        return col;
    }
}
