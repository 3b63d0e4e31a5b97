/*
 * Finds a square letter grid inside a screenshot and cuts it into cells for classification.
 * extractBoard first finds the grid's bottom border by climbing from near the screen bottom. It
 * then measures the dark side margin on a row just above that border and takes the grid width as
 * the usable width minus both margins. The grid's top is placed that far above the border. Each
 * cell crop goes through the shared TileClassifier, and cells it cannot read are saved as PNGs and
 * recorded with the classifier's feature scores in a list that getTiles returns until the next
 * extraction.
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

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Segments a game board bitmap into cell tiles and populates the tiles list.
 * Contains all board geometry logic: borders, grid origin, per-cell extraction,
 * redo-tile storage, and large-screen detection.
 */
public class BoardExtractor {

    protected Context context;
    protected TileClassifier classifier;
    /**
     * Width of the dark side margin, used as the grid's x origin; set by extractBoard.
     */
    protected int left;
    protected int top;
    /**
     * Grid width and height in pixels; the grid is treated as square.
     */
    protected int boardSpan;
    private float scale;
    protected int extraX = 0;
    protected int extraY = 0;
    protected int extraZ = 0;
    /**
     * Cells per side: 15, or 11 when extractBoard is told the board is compact.
     */
    protected int gridSize = 15;
    /**
     * Unreadable cells from the latest extractBoard call, in row-major order.
     */
    protected ArrayList<BoardState> tiles = new ArrayList();
    private boolean largeScreen = false;

    public BoardExtractor(Context context, TileClassifier classifier) {
        this.context = context;
        this.classifier = classifier;
    }

    /**
     * Returns a gridSize×gridSize array indexed [row][col]. Any cell whose classification fails or
     * ends as '.' comes back as '?'. The bitmap must be large enough for every crop, or
     * createBitmap throws.
     */
    public Tile[][] extractBoard(Bitmap bitmap, ScreenInset noti, List<ColorSample> dict, boolean isCompactBoard, float scale) {
        this.largeScreen = PixelTests.isLargeScreen(bitmap, noti);
        this.scale = scale;
        int bottomBorder;
        this.gridSize = 15;
        if (isCompactBoard) {
            this.gridSize = 11;
        }
        // The border must be found first because the margin, span and top all measure from it.
        bottomBorder = findBottomBorder(bitmap, noti, isCompactBoard);
        this.left = findTop(bitmap, noti, bottomBorder, isCompactBoard);
        this.boardSpan = getBoardSpan(bitmap, noti, bottomBorder, isCompactBoard);
        // The top is span pixels above the border, e.g. border 1500 and span 660 give top 840.
        this.top = difference(bitmap, noti, bottomBorder, this.boardSpan, isCompactBoard);
        int savedCount = 0;
        float boardSize = (float) this.boardSpan;
        int cells = this.gridSize;
        // Fractional size keeps rounding from drifting: span 660 over 11 cells gives 60.0, so cell
        // (row 2, col 3) starts at left+180, top+120.
        float tileSize = boardSize / ((float) cells);
        Tile[][] newGame = (Tile[][]) Array.newInstance(Tile.class, new int[]{cells, cells});
        // Cleared each call, so getTiles never mixes two screenshots.
        this.tiles.clear();
        for (int row = 0; row < this.gridSize; row++) {
            for (int col = 0; col < this.gridSize; col++) {
                Bitmap compressedBitmap;
                Bitmap bitmapTile = Bitmap.createBitmap(bitmap, (int) ((((float) col) * tileSize) + ((float) this.left)), (int) ((((float) row) * tileSize) + ((float) this.top)), (int) tileSize, (int) tileSize);
                try {
                    newGame[row][col] = this.classifier.classify(bitmapTile, dict);
                    // '.' (no black across the middle) is folded into '?' so the cell is saved for
                    // redo like any unknown.
                    if (newGame[row][col].letter == '.') {
                        newGame[row][col].letter = '?';
                    }
                } catch (Exception e) {
                    newGame[row][col] = new Tile('?', false);
                }
                if (newGame[row][col].letter == '?' || newGame[row][col].letter == '.') {
                    compressedBitmap = ImageUtils.scaleBitmap(bitmapTile, 32, 32);
                    // Numbering restarts at 0 each call, so files from an earlier call with the
                    // same index are overwritten.
                    String filename = Integer.toString(savedCount) + "UBoardTile.png";
                    ImageUtils.savePng(this.context, filename, bitmapTile);
                    savedCount++;
                    // Features are read after classify. They are null if classify did not reach
                    // letter matching for this cell.
                    this.tiles.add(new BoardState(filename, col, row, true, !PixelTests.hasTileBorder(compressedBitmap), PixelTests.hasRedMarker(compressedBitmap), this.classifier.getFeatures()));
                    compressedBitmap.recycle();
                }
                bitmapTile.recycle();
            }
        }
        return newGame;
    }

    /**
     * Returns the narrower of the left and right dark margins, used as the grid's x origin.
     */
    protected int findTop(Bitmap bitmap, ScreenInset noti, int bottom, boolean isCompactBoard) {
        int i = findLeft(bitmap, noti, bottom, isCompactBoard);
        return Math.min(i, findRight(bitmap, noti, bottom, isCompactBoard));
    }

    protected int findLeft(Bitmap bitmap, ScreenInset noti, int bottom, boolean isCompactBoard) {
        // Scans a row one thirtieth of the width above the bottom border, e.g. 36 px on a
        // 1080-wide image.
        int row = bottom - (bitmap.getWidth() / 30);
        int col = 0;
        int red = Color.red(bitmap.getPixel(0, row));
        // Walks right until red reaches 35; a row with no such pixel runs off the bitmap and
        // getPixel throws.
        while (red < 35) {
            col++;
            red = Color.red(bitmap.getPixel(col, row));
        }
        // Adds the integer part of the density so the margin steps past the edge pixel.
        return col + ((int) this.scale);
    }

    protected int findRight(Bitmap bitmap, ScreenInset noti, int bottom, boolean isCompactBoard) {
        int col = Math.min(bitmap.getWidth(), noti.getRight()) - 1;
        if (this.largeScreen && ImageUtils.isLandscape(bitmap)) {
            col = (int) (((float) col) - (this.scale * 350.0f));
        }
        int row = bottom - (bitmap.getWidth() / 30);
        int red = Color.red(bitmap.getPixel(col, row));
        int edge = col;
        while (red < 35) {
            edge--;
            red = Color.red(bitmap.getPixel(edge, row));
        }
        // Returns the right margin width, not a coordinate: start column minus edge column plus
        // the truncated scale.
        return col - (edge - ((int) this.scale));
    }

    /**
     * Stores the large-screen flag and returns true for every input.
     */
    public boolean detectLargeScreen(Bitmap bitmap, ScreenInset noti, float scale) {
        this.largeScreen = PixelTests.isLargeScreen(bitmap, noti);
        return true;
    }

    public ArrayList<BoardState> getTiles() {
        return this.tiles;
    }

    private int findBottom(Bitmap bitmap, ScreenInset noti) {
        // Samples a row 30 density-scaled pixels above the bottom edge.
        int row = (int) (((float) (bitmap.getHeight() - 1)) - (this.scale * 30.0f));
        int col = 0;
        int red = Color.red(bitmap.getPixel(0, row));
        while (red < 35) {
            col++;
            red = Color.red(bitmap.getPixel(col, row));
        }
        // Probes just inside the first bright column from the left, then also just inside the
        // right side when not in large-screen mode, and keeps the higher (smaller) row.
        int row2 = findBoardRowEdge(bitmap, noti, col + 4);
        int col2 = bitmap.getWidth() - 1;
        int red2 = Color.red(bitmap.getPixel(col2, row));
        while (red2 < 35) {
            col2--;
            red2 = Color.red(bitmap.getPixel(col2, row));
        }
        if (!this.largeScreen) {
            row2 = Math.min(row2, findBoardRowEdge(bitmap, noti, (col2 - 4)));
        }
        return Math.min(row2, row2);
    }

    /**
     * Climbs from the sampling row, less the status-bar offset, through three colour bands in
     * order, and returns the first row above the last band.
     */
    private int findBoardRowEdge(Bitmap bitmap, ScreenInset noti, int col) {
        int row = (int) (((float) (bitmap.getHeight() - 1)) - (this.scale * 30.0f));
        if (this.largeScreen && ImageUtils.isLandscape(bitmap) && ((float) col) >= this.scale * 350.0f) {
            col = (int) (((float) col) - (this.scale * 350.0f));
        }
        int row2 = row - ImageUtils.computeStatusBarOffset(bitmap, noti);
        int red = Color.red(bitmap.getPixel(col, row2));
        int blue = Color.blue(bitmap.getPixel(col, row2));
        if (this.largeScreen) {
            while ((red < 100 && red > 12) || red == 0 || red > 245) {
                row2--;
                red = Color.red(bitmap.getPixel(col, row2));
            }
        } else {
            while ((blue < 230 && red > 12) || red == 0) {
                row2--;
                red = Color.red(bitmap.getPixel(col, row2));
                blue = Color.blue(bitmap.getPixel(col, row2));
            }
        }
        int blue2 = Color.blue(bitmap.getPixel(col, row2));
        // Stops only on a pixel with red 210–216 and blue 232–237; without one, the climb leaves
        // the bitmap and getPixel throws.
        while (red <= 209 || red >= 217 || blue2 <= 231 || blue2 >= 238) {
            row2--;
            red = Color.red(bitmap.getPixel(col, row2));
            blue2 = Color.blue(bitmap.getPixel(col, row2));
        }
        while (red > 230 && blue2 < 75) {
            row2--;
            red = Color.red(bitmap.getPixel(col, row2));
            blue2 = Color.blue(bitmap.getPixel(col, row2));
        }
        return row2;
    }

    /**
     * Climbs at half the usable width from just above findBottom's row while pixels stay in a band
     * of red 201–221, green above 217 and blue above 100. It returns the first row outside that
     * band.
     */
    protected int findBottomBorder(Bitmap bitmap, ScreenInset noti, boolean isCompactBoard) {
        int col = Math.min(bitmap.getWidth(), noti.getRight()) - 1;
        int bottomEdge = findBottom(bitmap, noti);
        if (this.largeScreen && ImageUtils.isLandscape(bitmap)) {
            col = (int) (((float) col) - (this.scale * 350.0f));
        }
        int col2 = col / 2;
        int row = bottomEdge - 1;
        int red = Color.red(bitmap.getPixel(col2, row));
        int green = Color.green(bitmap.getPixel(col2, row));
        int blue = Color.blue(bitmap.getPixel(col2, row));
        while (red > 200 && red < 222 && green > 217 && blue > 100) {
            row--;
            red = Color.red(bitmap.getPixel(col2, row));
            green = Color.green(bitmap.getPixel(col2, row));
            blue = Color.blue(bitmap.getPixel(col2, row));
        }
        Color.blue(bitmap.getPixel(col2, row - 1));
        return row;
    }

    /**
     * Usable width minus both margins, less a further 350 density-scaled pixels in large-screen
     * landscape.
     */
    protected int getBoardSpan(Bitmap bitmap, ScreenInset noti, int bottom, boolean isCompactBoard) {
        int i = findTop(bitmap, noti, bottom, isCompactBoard);
        if (this.largeScreen && ImageUtils.isLandscape(bitmap)) {
            return (int) (Math.min(bitmap.getWidth(), noti.getRight()) - i * 2 - this.scale * 350.0f);
        }
        return Math.min(bitmap.getWidth(), noti.getRight()) - (i * 2);
    }

    /**
     * Returns the grid's top row; the other parameters do not affect the result.
     */
    private int difference(Bitmap bitmap, ScreenInset noti, int bottom, int span, boolean isCompactBoard) {
        return bottom - span;
    }
}
