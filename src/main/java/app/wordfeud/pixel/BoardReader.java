/*
 * Locates the 15x15 game board in a screenshot by scanning pixel colours, cuts each square into
 * its own bitmap and has the shared TileClassifier name it. readBoard works in a fixed order:
 * border width (landscape only), left edge, top edge, board width, then tile size and the
 * per-square crops. The measured fields stay set after the call, so getBoardEnd, mBorderWidth and
 * mTileSize can feed the rack reader afterwards. Squares that come back unknown are saved as PNG
 * files and listed in boardErrors so they can be solved later.
 */
package app.wordfeud.pixel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;

import java.util.ArrayList;
import java.util.List;

public class BoardReader {

    protected Context mContext;

    protected TileClassifier mTileClassifier;
    protected int mBoardSize;       // Size of board in pixels
    protected int mTileOriginX;     // (x,y) of upper-left tile
    protected int mTileOriginY;
    protected float mTileSize;          // Size of 1 tile in pixels. Assume square tiles
    /**
     * Set by readBoard only for landscape screenshots; every branch that reads it checks for
     * landscape first.
     */
    protected int mBorderWidth;     // Width of the border in a landscape screenshot

    /**
     * Unknown squares from the latest readBoard call. The list is cleared at the start of each
     * read and handed out by reference through getTiles.
     */
    protected ArrayList<BoardState> boardErrors = new ArrayList<>();

    boolean mIsLandscape = false;

    public BoardReader(Context context, TileClassifier tileClassifier) {
        mContext = context;
        mTileClassifier = tileClassifier;
    }

    /**
     * Fills a [row][col] grid of 15x15 tiles. Each square is cropped, scaled to 32x32 and
     * classified against colorRatios. A failed classification or a '.' result becomes '?', and
     * every '?' is saved to a file and recorded in boardErrors.
     */
    public Tile[][] readBoard(Bitmap board, ScreenInset inset,
                              List<ColorSample> colorRatios) {

        float densityScale = mContext.getResources().getDisplayMetrics().density;

        // landscape or portrait?
        mIsLandscape = ImageUtils.isLandscape(board);
        if (mIsLandscape)
            mBorderWidth = measureBorder(board);

        // Locate the top-left corner of the board
        mTileOriginX = findOriginX(board, mTileOriginY);
        mTileOriginY = findOriginY(board);

        // Guess size of the board in pixels
        mBoardSize = computeBoardWidth(board, inset, mTileOriginX);

        // Compute coordinates of each tile
        float borderDips = 30f;
        // Each square has a 1 dip gap on either side, so 15 squares use 30 dips of gaps and the
        // rest is split evenly. Example: a 1080 px board at density 3 gives (1080 - 90) / 15 = 66
        // px per tile.
        mTileSize = (mBoardSize - borderDips * densityScale) / 15.0f;
        // Crops use the truncated size, so every tile bitmap is a square of whole pixels.
        int tileImageSize = (int) mTileSize;

        Tile[][] tiles = new Tile[15][15];

        int unknownCount = 0;

        boardErrors.clear();

        // Create a bitmap for each of the tiles and classify
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 15; col++) {
                // Region of the bitmap to subcapture.
                int left = (int) (col * mTileSize + (col * 2 + 1) * densityScale + mTileOriginX);
                int top = (int) (row * mTileSize + (row * 2 + 1) * densityScale + mTileOriginY);
                Bitmap letterBitmap = Bitmap.createBitmap(board, left, top, tileImageSize, tileImageSize);

                // Scale to 32x32 and classify
                Bitmap scaledLetter = ImageUtils.scaleBitmap(letterBitmap, 32, 32);
                try {
                    tiles[row][col] = mTileClassifier.classify(scaledLetter, board.getWidth(), colorRatios);

                    // On the board a '.' result is not accepted; it is treated as an unknown to be
                    // solved.
                    if (tiles[row][col].letter == '.') {
                        tiles[row][col].letter = '?';
                    }
                } catch (Exception e) {
                    tiles[row][col] = new Tile('?', false);
                }

                // Save unknown tiles, as we have to solve them later
                if (tiles[row][col].letter == '?') {
                    // Files are numbered by unknownCount, so their numbers follow the order of
                    // boardErrors.
                    String filename = Integer.toString(unknownCount) + "UBoardTile.png";
                    ImageUtils.savePng(mContext, filename, letterBitmap);

                    boolean isOrdinarySquare = !PixelScanner.hasCenterPiece(scaledLetter);

                    // Record where this unknown was found
                    int[] scores = mTileClassifier.getFeatures();
                    // Recorded with col before row. The fourth argument is true here and false in
                    // RackReader, which separates board entries from rack entries.
                    BoardState u = new BoardState(filename, col, row, true, isOrdinarySquare, false, scores);
                    boardErrors.add(u);
                    unknownCount++;
                }

                // Both bitmaps are recycled only after the PNG is written and the features are
                // read, so neither is touched after release.
                letterBitmap.recycle();
                scaledLetter.recycle();
            }
        }
        return tiles;
    }

    /**
     * Returns the live list, not a copy; the next readBoard clears it.
     */
    public ArrayList<BoardState> getTiles() {
        return boardErrors;
    }

    /**
     * Walks left along the bottom row from the bottom-right pixel, comparing each pixel's blue
     * with its right-hand neighbour, and stops at the first jump of 10 or more. It returns the
     * first column of the run that reaches the right edge. If no jump is found the scan ends at
     * column 0 and 1 is returned.
     */
    private int measureBorder(Bitmap board) {
        int width = board.getWidth() - 1;
        int height = board.getHeight() - 1;

        // borderWidth measured as difference in border color

        // Start at a bottom-right corner and scan left
        int pixel = board.getPixel(width, height);
        int blue = Color.blue(pixel);
        int diff = 0;
        while (diff < 10 && width != 0) {
            width--;
            pixel = board.getPixel(width, height);
            int newBlue = Color.blue(pixel);
            diff = Math.abs(newBlue - blue);
            blue = newBlue;
        }
        return width + 1;
    }

    // Get y coordinate right below board.
    public int getBoardEnd() {
        // One pixel below the board's bottom edge; RackReader starts its search for the rack here.
        return mTileOriginY + mBoardSize + 1;
    }

    // Finds the y-coordinate of the top of the board
    protected int findOriginY(Bitmap board) {
        int x = mTileOriginX;
        int y = (board.getHeight()/2);

        // Scan up from the middle until the green component changes
        int pixel = board.getPixel(x, y);
        int baseGreen = Color.green(pixel);
        int diff = 0;
        while (diff < 10) {
            y--;
            pixel = board.getPixel(x, y);
            diff = Math.abs(Color.green(pixel) - baseGreen);
        }

        // Go diagonally upward until we reach the left edge
        x += 2;
        int blue = Color.blue(board.getPixel(0, y-1));
        diff = Math.abs(Color.green(board.getPixel(x, y)) - baseGreen);

        while (diff <  8 && blue > 50) {
            x++;
            y--;
            blue = Color.blue(board.getPixel(0, y-1));
            diff = Math.abs(Color.green(board.getPixel(x, y)) - baseGreen);
        }

        if (ImageUtils.isLandscape(board)) {
            // Scan downward to the next change in colour
            int scanY = y + 1;
            // Middle column of the area to the right of the border.
            int halfBorder = (int) (mBorderWidth + (board.getWidth() - mBorderWidth) / 2);
            int lastBlue = Color.blue(board.getPixel(halfBorder, scanY));
            int movement = 0;
            // lastBlue is never updated, so this stops at the first pixel whose blue differs from
            // the start by 5 or more, not at a step between neighbours.
            while (movement < 5) {
                scanY++;
                movement = Math.abs(lastBlue - Color.blue(board.getPixel(halfBorder, scanY)));
            }
            // Move 1 more after detecting change in pixels
            scanY++;

            // Accept it if this has the starting colour again
            diff = Math.abs(lastBlue - Color.blue(board.getPixel(halfBorder, scanY)));
            // The lower row is used only when the row after the change is back within 5 of the
            // starting blue. Otherwise the result of the diagonal scan stands.
            if (diff < 5) {
                return scanY;
            }
        }
        return y;
    }

    // Finds the x-coordinate of the left edge of the board
    protected int findOriginX(Bitmap board, int y) {
        int x = 0;
        y = board.getHeight()/2;

        // Only extra-large screen layouts use the colour-difference scan; other sizes take the
        // first dark pixel from the left edge of the middle row.
        int textSize = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (textSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            // Start the point just to the right of the border
            if (ImageUtils.isLandscape(board)) {
                // In landscape the scan starts past the measured border.
                x += mBorderWidth;
            }
            x++;

            // Starting color is at the left border of the board
            // start comparing with the next colors to the right
            int pixel = board.getPixel(x, y);
            int lastRed = Color.red(pixel);
            int lastGreen = Color.green(pixel);
            int lastBlue = Color.blue(pixel);
            int colorDiff = 0;

            final int DIFF_TOLERANCE = 25;
            // Each pixel is compared with its left neighbour by summing the red, green and blue
            // differences; a total of 25 or more marks the edge. Example: (200,180,90) next to
            // (190,170,80) sums to 30 and stops the scan.
            while (colorDiff < DIFF_TOLERANCE) { // Scan to right until color change
                x++;
                pixel = board.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                colorDiff = Math.abs(red - lastRed) + Math.abs(green - lastGreen) + Math.abs(blue - lastBlue);
                lastRed = red;
                lastBlue = blue;
                lastGreen = green;
            }

            // Forward to the next change in colour
            if (ImageUtils.isLandscape(board)) {
                int scanX = x + 1;
                int lastBlue2 = Color.blue(board.getPixel(scanX, y));
                int movement = 0;
                while (movement < 5) {
                    scanX++;
                    movement = Math.abs(lastBlue2 - Color.blue(board.getPixel(scanX, y)));
                }
                // Move 1 more after detecting change in pixels
                scanX++;

                // Accept it if this has the starting colour again
                colorDiff = Math.abs(lastBlue2 - Color.blue(board.getPixel(scanX, y)));
                // The scanned position is accepted only if one pixel past the change has the
                // starting blue again. Otherwise the x from the colour scan is returned.
                if (colorDiff < 5) {
                    return scanX;
                }
            }
        } else {
            while(!PixelScanner.isDarkPixel(board, x, y)) {
                x++;
            }
        }
        return x;
    }

    /**
     * Computes width of board in pixels from the left margin x.
     * @return Width of the board in pixels
     */
    protected int computeBoardWidth(Bitmap board, ScreenInset inset, int x) {
        int layoutSize = mContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // The inset's right edge is clamped to the image width so the width never runs past the
        // bitmap.
        int r = inset.getRight();
        r = Math.min(board.getWidth(), r);
        int b = 0;
        // Portrait and smaller layouts subtract the left margin twice: r = 1080, x = 20 gives
        // 1040. Extra-large landscape doubles only the margin past the border: r = 1920, border
        // 200, x = 230 gives 1920 - 260 = 1660.
        if ((layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) && (ImageUtils.isLandscape(board))) {
            int x2 = mBorderWidth;
            b = (x - x2) * 2 + x2;
        } else {
            b = x * 2;  // same margin on right as left
        }
       return (r - b);
    }
}
