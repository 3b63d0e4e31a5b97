/*
 * Locates the seven-slot rack near the bottom of a screenshot, crops each slot and has the shared
 * TileRecognizer name it. scanTiles sets the centered flag and scale first, and findBottomRow,
 * measureTileSize and tileLeft all read them, so those helpers depend on that call order. Slots
 * that come back as '?' are saved as PNG files and recorded as BoardState entries in tiles. That
 * list is cleared at the start of each scan and returned live by getTiles.
 */
package app.rack.vision;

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

public class RackScanner {
    protected Context context;
    protected TileRecognizer recognizer;
    protected ArrayList<BoardState> tiles = new ArrayList<BoardState>();
    boolean centered = false;
    float scale;
    public RackScanner(Context context, TileRecognizer recognizer) {
        this.context = context;
        this.recognizer = recognizer;
    }
    public Tile[] scanTiles(Bitmap bm, ScreenInset bottomInset, List<ColorSample> wordPatterns, float pixelDensity) {
        centered = PixelTests.hasRackEdge(bm, bottomInset);
        this.scale = pixelDensity;
        Tile[] rack = new Tile[7];
        int tileSize = measureTileSize(bm, bottomInset);
        // The tray's top row is the gray bottom row, minus a gap of 4*scale pixels, minus one tile
        // height; every slot is cropped as a tileSize square starting at that row.
        int trayTop = findBottomRow(bm, bottomInset) - (int)(4 * scale) - tileSize;
        tiles.clear();
        for (int i = 0; i < 7; i++) {
            int left = tileLeft(bm, i, bottomInset, tileSize);
            Bitmap tile = Bitmap.createBitmap(bm, left, trayTop, tileSize, tileSize);
            try {
                rack[i] = recognizer.recognize(tile, wordPatterns);
            }
            catch (Exception e) { rack[i] = new Tile('?', false); }
            // The filename index counts unknown slots so far, giving 0URackTile.png, then
            // 1URackTile.png, and so on. getPattern must be read here, before the next slot's
            // recognize call overwrites it; it is null when recognition failed before scoring.
            if (rack[i].letter == '?') {
                String filename = Integer.toString(tiles.size()) + "URackTile.png";
                Bitmap cropped = Bitmap.createBitmap(bm, left, trayTop, tileSize, tileSize);
                ImageUtils.savePng(context, filename,  cropped);
                cropped.recycle();
                Bitmap bitmap = ImageUtils.scaleBitmap(tile, 32, 32);
                boolean blank = !PixelTests.hasTopBorder(bitmap);
                int[] pattern = recognizer.getPattern();
                BoardState bs = new BoardState(filename, 0, i, false, blank, false, pattern);
                tiles.add(bs);
                bitmap.recycle();
            }
            tile.recycle();
        }
        return rack;
    }
    public ArrayList<BoardState> getTiles() {
        return tiles;
    }
    /**
     * Starts three rows above the last visible row, on the centre column in the centered layout or
     * column 0 otherwise. It climbs past near-black rows, then keeps climbing to the first gray
     * row; the centered layout also accepts a looser gray with red from 100 to 200 and spread
     * under 30. Neither loop stops at row 0, so the column must contain such a row.
     */
    private int findBottomRow(Bitmap bm, ScreenInset bottomInset) {
        int bottom = bm.getHeight() - ImageUtils.computeStatusBarOffset(bm, bottomInset) - 3;
        int column = centered? bm.getWidth() / 2 : 0;

        int r = Color.red(bm.getPixel(column, bottom));
        int g = Color.green(bm.getPixel(column, bottom));
        int b = Color.blue(bm.getPixel(column, bottom));
        while (r < 5 && g < 5 && b < 5) {
            r = Color.red(bm.getPixel(column, --bottom));
            g = Color.green(bm.getPixel(column, bottom));
            b = Color.blue(bm.getPixel(column, bottom));
        }
        int maxRGB = Math.max(Math.max(r, g), b);
        int minRGB = Math.min(Math.min(r, g), b);
        int diffRGB = maxRGB - minRGB;
        while (!((r > 140 && r < 200 && g > 140 && g < 200 && b > 140 && b < 200 && diffRGB < 10)
                || (centered && r > 100 && r < 200 && diffRGB < 30))) {
            r = Color.red(bm.getPixel(column, --bottom));
            g = Color.green(bm.getPixel(column, bottom));
            b = Color.blue(bm.getPixel(column, bottom));
            maxRGB = Math.max(Math.max(r, g), b);
            minRGB = Math.min(Math.min(r, g), b);
            diffRGB = maxRGB - minRGB;
        }
        return bottom;
    }
    /**
     * In the centered layout, the height is measured up the centre column from 4*scale above the
     * gray row until blue reaches 200, noting any very dark pixel on the way. Otherwise each tile
     * is a seventh of the width, for example 154 pixels for a 1080-wide image.
     */
    protected int measureTileSize(Bitmap bm, ScreenInset bottomInset) {
        int tileSize;
        if (centered) {
            int bottom = findBottomRow(bm, bottomInset) - (int)(4 * scale);
            int col = bm.getWidth() / 2;
            int top = bottom;
            int pixel = bm.getPixel(col, top);
            int blue = Color.blue(pixel);
            boolean darkTile = false;
            while (blue < 200) {
                if (blue < 100)
                    darkTile = true;
                pixel = bm.getPixel(col, --top);
                blue = Color.blue(pixel);
            }
            if (!darkTile) {
                // Skip the bright rows above a light tile
                pixel = bm.getPixel(col, top -= 2 * scale);
                blue = Color.blue(pixel);
                while (blue > 250) {
                    pixel = bm.getPixel(col, --top);
                    blue = Color.blue(pixel);
                }
            }
            tileSize = bottom - top - 1;
        }
        else {
            tileSize = bm.getWidth() / 7;
        }
        return tileSize;
    }
    /**
     * For example, centered with width and inset right both 1080 and tileSize 100: rightEdge 1079,
     * centre 539, tray left 189, slot 2 at 389. Otherwise, at scale 3 the width is 360 units, each
     * tile is 48 wide, and slots start at 6 and 159 pixels.
     */
    protected int tileLeft(Bitmap bm, int i, ScreenInset bottomInset, int tileSize) {
        float width = (float)bm.getWidth() / (float)scale;
        int left;
        if (centered) {
            int rightEdge = Math.min(bm.getWidth(), bottomInset.getRight()) - 1;
            if (centered && ImageUtils.isLandscape(bm))
                rightEdge -= 350 * scale;
            int trayCenter = rightEdge / 2;
            int trayLeft = trayCenter - (int)(tileSize * 3.5);
            left = trayLeft + tileSize * i;
        }
        else {
            float firstTileWidth = (width - 24) / 7.0f;
            left = (int)(scale * (i * (firstTileWidth + 3) + 2));
        }
        return left;
    }
}
