/*
 * Locates a 15 by 15 board in a screenshot by scanning pixel colours inward from the screen edges,
 * then classifies every cell. recognizeBoard sets landscape first, since the top, left and width
 * searches each branch on it; the top must be found before the left, and the left before the
 * width, which reads the boardLeft field. Each cell is cut out, scaled to 32 by 32 and passed to
 * the tile recognizer; cells that end as '?' are saved as PNG files and recorded as BoardState
 * entries in unknownTiles, which is cleared on each call. The board is treated as square, so its
 * bottom is top plus width.
 */
package board.recognition.legacy;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;
import app.wordgame.StoreType;
import board.recognition.BoardRecognizer;
import board.recognition.TileRecognizer;

import java.util.ArrayList;
import java.util.List;

public class LegacyBoardRecognizer extends BoardRecognizer {
    protected TileRecognizer tileRecognizer;
    protected Context        context;
    protected int boardWidth;

    protected int boardTop;
    protected int boardLeft;
    protected int boardBottom;

    protected ArrayList<BoardState> unknownTiles = new ArrayList<BoardState>();
    private int screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    private StoreType store;

    private boolean       landscape;

    public LegacyBoardRecognizer(Context ctx, TileRecognizer tileRecognizer, StoreType store) {
        this.context = ctx;
        this.tileRecognizer = tileRecognizer;
        this.store = store;

        Configuration config = ctx.getResources().getConfiguration();
        screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public int getBoardLeft() {
        return boardLeft;
    }

    @Override
    public int getBoardBottom() {
        return boardBottom;
    }

    @Override
    public int getBoardWidth() {
        return boardWidth;
    }

    @Override
    public ArrayList<BoardState> getUnknownTiles() {
        return unknownTiles;
    }

    @Override
    public Tile[][] recognizeBoard(Bitmap bitmap, ScreenInset screenInset, List<ColorSample> colorRatios) {
        landscape = LegacyImageUtils.isLandscape(bitmap);

        boardTop = findBoardTop(bitmap);

        boardLeft = findBoardLeft(bitmap, boardTop);
        boardWidth = computeBoardWidth(bitmap, boardTop);

        boardBottom = boardTop+boardWidth;

        // Cells are width/15 in both directions: a 540-pixel board gives 36-pixel cells, while a
        // 530-pixel board gives 35.33, so column 14 starts at (int)(494.67 + boardLeft) and is cut
        // 35 pixels wide.
        float cellWidth = (float)boardWidth / 15.0f;
        float cellHeight = (float)boardWidth / 15.0f;
        Tile[][] boardTiles = new Tile[15][15];

        this.unknownTiles.clear();
        // Counts only unknown cells, so file names run 0UBoardTile.png, 1UBoardTile.png and so on
        // in row-major order, independent of the cell position.
        int boardTileIndex = 0;

        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 15; col++) {
                int left = (int)(col * cellWidth + boardLeft);
                int top = (int)(row * cellHeight + boardTop);

                Bitmap cellBitmap = Bitmap.createBitmap(bitmap, left, top, (int)cellWidth, (int)cellHeight);
                // The 32 by 32 size matters because the LegacyImageUtils tests read fixed rows
                // such as 2, 16 and 29.
                Bitmap normCellBitmap = ImageUtils.drawScaled(cellBitmap, 32, 32);

                try {
                    boardTiles[row][col] = this.tileRecognizer.recognizeTile(normCellBitmap, bitmap.getWidth(), colorRatios);

                    // A '.' result, a tile face where no letter shape was found, is treated like
                    // any other unknown cell.
                    if (boardTiles[row][col].letter == '.')
                        boardTiles[row][col].letter = '?';
                } catch (Exception e) {
                    // Any failure, including a null Tile making the letter check throw, turns the
                    // cell into '?'.
                    boardTiles[row][col] = new Tile('?', false);
                }

                if (boardTiles[row][col].letter == '?') {
                    String fileName = Integer.toString(boardTileIndex) + "UBoardTile.png";

                    // The unscaled cell is saved, under the same name the BoardState carries.
                    ImageUtils.savePng(this.context, fileName, cellBitmap);

                    // blank is true when row 16 of the scaled cell has no dark pixel; tileFeatures
                    // is whatever the recognizer computed on its latest call and can be null.
                    boolean blank = !LegacyImageUtils.hasDarkRow(normCellBitmap);
                    boolean doubleLetter = LegacyImageUtils.hasSpecialMarker(normCellBitmap);
                    int[] tileFeatures = this.tileRecognizer.getTileFeatures();

                    BoardState boardState = new BoardState(fileName, col, row, true, blank, doubleLetter, tileFeatures);
                    unknownTiles.add(boardState);
                    boardTileIndex++;
                }

                // Both cell bitmaps are recycled every iteration; only the Tile objects and the
                // saved files outlive the loop.
                cellBitmap.recycle();
                normCellBitmap.recycle();
            }
        }

        return boardTiles;
    }

    /**
     * Landscape counts pixels leftward from the rightmost column while blue exceeds 200, on the
     * row 5 density units below the top (boardTop+10 at density 2), and subtracts them and
     * boardLeft from the image width: 1280 - (400 + 20) = 860. Portrait assumes equal side
     * margins, so 720 - 2*10 = 700.
     */
    private int computeBoardWidth(Bitmap bitmap, int boardTop) {
        int newWidth;

        float scale = this.context.getResources().getDisplayMetrics().density;

        if (landscape) {
            // Scan to find the right edge
            int x = bitmap.getWidth()-1;
            int y = (int)(boardTop + 5*scale);
            int p = bitmap.getPixel(x, y);

            int numBorderPixels = 0;
            while(Color.blue(p) > 200) {
                numBorderPixels++;
                x = x - 1;
                p = bitmap.getPixel(x, y);
            }

            newWidth = bitmap.getWidth() - (boardLeft+numBorderPixels);
        } else {
            newWidth = bitmap.getWidth() - boardLeft*2;
        }

        return newWidth;
    }

    /**
     * Walks up column x from mid-height while all three channels exceed 180, then steps back to
     * the last such light row; from one density unit below that, walks down the centre column
     * midRow while blue exceeds 240 and returns the first row where it does not. findBoardTop uses
     * the result as the board top in portrait.
     */
    protected int findBoardBottom(Bitmap bitmap, int x) {
        float scale = this.context.getResources().getDisplayMetrics().density;

        int boardBottom = bitmap.getHeight() / 2;
        int pixel = bitmap.getPixel(x, boardBottom);
        while(Color.red(pixel) > 180 && Color.green(pixel) > 180 && Color.blue(pixel) > 180) {
            boardBottom = boardBottom - 1;
            pixel = bitmap.getPixel(x, boardBottom);
        }

        boardBottom = boardBottom + 1;
        int midRow = bitmap.getWidth() / 2;

        int y = (int)(boardBottom + scale);
        pixel = bitmap.getPixel(midRow, y);
        while(Color.blue(pixel) > 240) {
            y = y + 1;
            pixel = bitmap.getPixel(midRow, y);
        }

        return y;
    }

    /**
     * Landscape scans up from mid-height in the rightmost column, or 25 density units in from it
     * for the AMAZON store, while green and blue both exceed 100, and places the top 4 density
     * units below the first row that fails.
     */
    protected int findBoardTop(Bitmap bitmap) {
        int boardTop;
        float scale = this.context.getResources().getDisplayMetrics().density;

        if (landscape) {
            // Scan to find the top of the board
            int x;

            if (store == StoreType.AMAZON)
                x = bitmap.getWidth() - (int)(25*scale);
            else
                x = bitmap.getWidth()-1;

            int y = bitmap.getHeight() / 2;
            int p = bitmap.getPixel(x, y);
            while(Color.green(p) > 100 && Color.blue(p) > 100) {
                y = y - 1;
                p = bitmap.getPixel(x, y);
            }

            boardTop = (int)(y + 4*scale);
        } else {
            // Use the higher of the edges found at the left and right screen borders
            int topLeft = findBoardBottom(bitmap, 0);
            int topRight = findBoardBottom(bitmap, bitmap.getWidth() - 1);
            boardTop = Math.min(topLeft, topRight);
        }

        return boardTop;
    }

    /**
     * Landscape walks right along row boardTop to the first pixel with blue of at least 220, then
     * keeps going along the row 5 density units lower while blue exceeds 200; the left edge is the
     * first column where that fails. Portrait walks right at mid-height while blue exceeds 245.
     */
    protected int findBoardLeft(Bitmap bitmap, int boardTop) {
        float scale = this.context.getResources().getDisplayMetrics().density;

        int boardLeft;
        if (landscape) {
            int x = 0;
            int p = bitmap.getPixel(x, boardTop);

            while (Color.blue(p) < 220) {
                x = x + 1;
                p = bitmap.getPixel(x, boardTop);
            }

            int boardBottom = (int)(boardTop + (5*scale));

            // The first check still uses the last pixel of the previous scan
            while (Color.blue(p) > 200) {
                x = x + 1;
                p = bitmap.getPixel(x, boardBottom);
            }

            boardLeft = x;
        } else {
            int midY = bitmap.getHeight() / 2;
            int p = bitmap.getPixel(0, midY);
            int x = 0;

            while (Color.blue(p) > 245) {
                x = x + 1;
                p = bitmap.getPixel(x, midY);
            }

            boardLeft = x;
        }

        return boardLeft;
    }
}
