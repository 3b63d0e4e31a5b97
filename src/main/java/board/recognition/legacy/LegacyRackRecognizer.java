package board.recognition.legacy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;
import board.recognition.RackRecognizer;
import board.recognition.TileRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the seven rack tiles below the board with color scans and reads each one with the tile
 * recognizer.
 */
public class LegacyRackRecognizer extends RackRecognizer {
    protected TileRecognizer tileRecognizer;
    protected Context        context;

    protected ArrayList<BoardState> unknownTiles = new ArrayList<BoardState>();
    private boolean       landscape;
    private int screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;

    public LegacyRackRecognizer(Context ctx, TileRecognizer tileRecognizer) {
        this.context = ctx;
        this.tileRecognizer = tileRecognizer;

        Configuration config = ctx.getResources().getConfiguration();
        screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    private int computeTileSize(Bitmap bitmap, int rackLeft, int rackTop) {
        // In landscape the size is a fixed 52 dp on xlarge screens and 40 dp otherwise, for
        // example 80 px at density 2. In portrait it is measured up to the first clearly red
        // pixel.
        float scale = this.context.getResources().getDisplayMetrics().density;
        int tileSize;

        if (landscape) {
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                tileSize = (int)(52 * scale);
            else
                tileSize = (int)(40 * scale);
        } else {
            // Scan the rack horizontally until a red pixel is found
            int rightEnd = bitmap.getWidth();

            int x = rackLeft + (int)(4*scale);
            int y = rackTop + (int)(4*scale);

            // If the start point is already at the right edge, this falls back to a seventh of the
            // width. For example, 1080/7 gives 154.
            if (x >= rightEnd - 1)
                return rightEnd / 7;

            int pixelColor = bitmap.getPixel(x, y);

            // With no red pixel found, the scan stops at the last column, and the size becomes the
            // distance to the edge.
            while(x < rightEnd - 1 && (Color.red(pixelColor) <= 110 || Color.green(pixelColor) >= 60 || Color.blue(pixelColor) >= 60)) {
                x = x + 1;
                pixelColor = bitmap.getPixel(x, y);
            }

            tileSize = x - rackLeft;
        }

        return tileSize;
    }

    @Override
    public Tile[] recognizeRack(Bitmap bitmap, int boardLeft, int boardBottom, int boardWidth, ScreenInset screenInset, List<ColorSample> colorRatios) {
        landscape = LegacyImageUtils.isLandscape(bitmap);
        Tile[] rackTiles = new Tile[7];

        int tileSize;
        float scale = this.context.getResources().getDisplayMetrics().density;

        int rackTop = findRackTop(bitmap, boardBottom, screenInset);

        int rackLeft;
        if (landscape) {
            tileSize = computeTileSize(bitmap, 0, rackTop);

            // Centers seven tiles on the board middle, then shifts left 9 dp. For example, center
            // 540 with tile 80 at density 2 gives 540-280-18 = 242, which findRackLeft then
            // adjusts.
            int globalLeft = boardLeft + (boardWidth / 2);

            float xOffset = 9*scale;
            rackLeft = (int)((int)(globalLeft - 3.5*tileSize) - xOffset);
            rackLeft = findRackLeft(bitmap, rackLeft, (int)(rackTop + 1*scale));
        } else {
            rackLeft = findRackLeft(bitmap, 0, rackTop);
            tileSize = computeTileSize(bitmap, rackLeft, rackTop);
        }

        this.unknownTiles.clear();

        int rackTileIndex = 0;

        for (int tile = 0; tile < 7; tile++) {
            // All seven slots are always filled. A tile that would run past the right edge becomes
            // an empty, non-blank ' ' instead of being cropped.
            if (rackLeft + tileSize > bitmap.getWidth()) {
                rackTiles[tile] = new Tile();
                rackTiles[tile].blank = false;
                rackTiles[tile].letter = ' ';
            } else {
                Bitmap cellBitmap = Bitmap.createBitmap(bitmap, rackLeft, rackTop, tileSize, tileSize);
                Bitmap normCellBitmap = ImageUtils.scaleBitmap(cellBitmap, 32, 32);

                // The source crop is released at once. An unreadable tile is cut again from the
                // screenshot for saving.
                cellBitmap.recycle();

                try {
                    rackTiles[tile] = this.tileRecognizer.recognizeTile(normCellBitmap, bitmap.getWidth(), colorRatios);
                } catch(Exception e) {
                    rackTiles[tile] = new Tile('?', false);
                }

                if (rackTiles[tile].letter == '?') {
                    // The index counts only unreadable rack tiles, from 0URackTile.png onward. The
                    // slot number goes into BoardState.
                    String fileName = Integer.toString(rackTileIndex) + "URackTile.png";

                    Bitmap tileBitmap = Bitmap.createBitmap(bitmap, rackLeft, rackTop, tileSize, tileSize);
                    ImageUtils.savePng(this.context, fileName, tileBitmap);
                    tileBitmap.recycle();

                    boolean blank = !LegacyImageUtils.hasDarkRow(normCellBitmap);
                    int[] tileFeatures = this.tileRecognizer.getTileFeatures();

                    // Rack entries use column 0 and the slot number as the row, with false in both
                    // places where board cells may pass true.
                    BoardState boardState = new BoardState(fileName, 0, tile, false, blank, false, tileFeatures);
                    unknownTiles.add(boardState);
                    rackTileIndex++;
                }

                // The next search starts 3 pixels past this tile, so the gap is skipped before
                // looking for the next tile edge.
                rackLeft = findRackLeft(bitmap, rackLeft + tileSize + 3, rackTop);
                normCellBitmap.recycle();
            }
        }

        return rackTiles;
    }

    @Override
    public ArrayList<BoardState> getUnknownTiles() {
        return unknownTiles;
    }

    private int findRackTop(Bitmap bitmap, int boardBottom, ScreenInset screenInset) {
        int rackTop;
        float scale = this.context.getResources().getDisplayMetrics().density;

        if (landscape) {
            int bottomEdge = bitmap.getHeight()-1;

            // Below KitKat the status bar offset is taken off the bottom edge.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                bottomEdge -= ImageUtils.computeStatusBarOffset(bitmap, screenInset);

            if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // The rack top sits a fixed height above the bottom: 62 dp on xlarge screens, and
                // 48 dp less one pixel otherwise.
                rackTop = (int) ((int) (bottomEdge - 64 * scale) + 2 * scale);
            } else {
                rackTop = (int) (bottomEdge - 48 * scale) + 1;
            }
        } else {
            int leftRackTop = findRackEdge(bitmap, boardBottom, screenInset, 0);
            int rightRackTop = findRackEdge(bitmap, boardBottom, screenInset, bitmap.getWidth() - 1);

            // max picks the lower of the two edges.
            rackTop = Math.max(leftRackTop, rightRackTop);
        }

        return rackTop;
    }

    private int findRackEdge(Bitmap bitmap, int boardBottom, ScreenInset screenInset, int x) {
        float scale = this.context.getResources().getDisplayMetrics().density;

        // The scan starts at the board's bottom row and goes down until green is 5 or less,
        // and the result is one dp below that row; with no such row, boardBottom is returned.
        int y = boardBottom;

        int pixelColor = bitmap.getPixel(x, y);

        while(Color.green(pixelColor) > 5) {
            y++;
            if (y >= bitmap.getHeight()) {
                return boardBottom;
            }
            pixelColor = bitmap.getPixel(x, y);
        }

        return (int)(y + 1*scale);
    }

    private int findRackLeft(Bitmap bitmap, int rackLeft, int rackTop) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        int rightEnd = bitmap.getWidth();
        int x = Math.min(rackLeft, rightEnd - 1);
        int y = rackTop + (int)(3*scale);

        int pixelColor = bitmap.getPixel(x, y);

        // Moves right while green stays below 100, stopping at the first brighter pixel or the
        // last column.
        while(x < rightEnd-1 && Color.green(pixelColor) < 100) {
            x++;
            pixelColor = bitmap.getPixel(x, y);
        }

        return x;
    }
}
