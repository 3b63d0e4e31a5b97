/*
 * Locates the game board in a screenshot and reads each square into a grid, using colour scans
 * that run from the rack up to the board. parseBoard and getBoardBitmap follow the same chain:
 * findBoardBottom (which starts from findRackEnd), then findBoardX, findBoardWH and findBoardY
 * give the board's left edge, side length and top edge. mUseTabletMetrics and mDensity must be set
 * before that chain runs, because every scan reads them. Each square is then cropped and passed to
 * the TileParser. Squares it cannot read are saved as image files and listed as UnknownTile
 * entries for getUnknownTiles.
 */
package com.sytetor.wordbreaker.common.screenshot.wwffbm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public class BoardParser {

    /**
     * Side length in pixels of the last board found by parseBoard. getBoardBitmap does not update
     * it.
     */
    protected int mBoardSize;
    public static final int BOARD_SIZE = 15;
    public static final int BOARD_SIZE_FAST_PLAY = 11;

    public BoardParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
    }
    /**
     * Squares per side, either 15 or 11. Both parse entry points reset it on every call, because
     * the cell size and the fast-play offset maths divide by it.
     */
    protected int mNumberOfTiles = BOARD_SIZE;

    public BoardSquare[][] parseBoard(Bitmap screenshot, StatusBarMetrics statusBarMetrics,
                                      List<LetterRatio> mLetterRatios, boolean isFastPlay, float density) {

        // Both fields must be set before the scans below: findRackEnd reads mDensity, and several
        // steps branch on tablet metrics.
        mUseTabletMetrics = WwfFbmScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);
        mDensity = density;
        int boardSize, boardYOffset;

        mNumberOfTiles = BOARD_SIZE;
        if (isFastPlay) {
            mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
        }

        // Order matters here. The bottom edge y feeds the column scans, and the top is simply y
        // minus the side length. For example, a 1080-wide screenshot with a 20 px margin gives a
        // 1040 px board, and a bottom at row 1900 gives a top at row 860.
        int y = findBoardBottom(screenshot, statusBarMetrics, isFastPlay);
        mBoardStartX = findBoardX(screenshot, statusBarMetrics, y, isFastPlay);
        boardSize = findBoardWH(screenshot, statusBarMetrics, y, isFastPlay);
        boardYOffset = findBoardY(screenshot, statusBarMetrics, y, boardSize, isFastPlay);
        mBoardStartY = boardYOffset;
        mBoardSize = boardSize;

        // For a 1040 px board with 15 squares, each cell is 69.33 px.
        float cellSize = (float) boardSize / (float) mNumberOfTiles;

        BoardSquare[][] board = new BoardSquare[mNumberOfTiles][mNumberOfTiles];

        int unknownCnt = 0;
        mUnknownTiles.clear();
        for (int r=0; r<mNumberOfTiles; r++) {
            for (int c=0; c<mNumberOfTiles; c++) {
                // Positions are computed from the float cell size on every step, so truncation
                // error does not build up across a row. Column 14 starts at (int)(14 × 69.33 + 20)
                // = 990, and the crop width is truncated to 69 px.
                int tileX = (int) (((float) c) * cellSize + mBoardStartX);
                int tileY = (int) ((float) r * cellSize + boardYOffset);
                Bitmap tileBitmap = Bitmap.createBitmap(screenshot, tileX, tileY, (int) cellSize, (int) cellSize);

                // An exception from parseTile, or a result of '.', both end up as '?'. This keeps
                // a failed crop from stopping the rest of the board.
                try {
                    board[r][c] = mTileParser.parseTile(tileBitmap,
                                                        mLetterRatios);
                    if (board[r][c].mLetter == '.') {
                        board[r][c].mLetter = '?';
                    }
                } catch (Exception e) {
                    board[r][c] = new BoardSquare();
                    board[r][c].mLetter = '?';
                }
                // Unknown squares are saved as "0UBoardTile.png", "1UBoardTile.png" and so on, in
                // scan order, with the counter restarting on each call. The saved images and the
                // UnknownTile list use the same index.
                if ((board[r][c].mLetter == '?') || (board[r][c].mLetter == '.')) {
                    UnknownTile unknownTile;
                    Bitmap x32TileBitmap = ScreenshotTools.scaleBitmapWithBlur(tileBitmap, 32, 32);
                    String coreFilename = Integer.toString(unknownCnt);
                    String filename = coreFilename + "UBoardTile.png";

                    ScreenshotTools.addTileBitmap(mContext, filename, tileBitmap);

                    unknownCnt++;
                    // The classification uses a blurred 32×32 copy, while the saved file keeps the
                    // full-size crop. A square with no score counts as beige.
                    boolean isBeige = !WwfFbmScreenshotTools.hasScore(x32TileBitmap);
                    boolean isRed = WwfFbmScreenshotTools.isRedBullshitTile(x32TileBitmap);
                    // Ratios are read from the TileParser's most recent parseTile call.
                    int[] ratios = mTileParser.getLastRatios();
                    // Board entries record the column, then the row, and pass true for the flag
                    // that the rack parser sets to false.
                    unknownTile = new UnknownTile(filename, c, r, true, isBeige, isRed, ratios);
                    mUnknownTiles.add(unknownTile);
                    x32TileBitmap.recycle();
                }
                tileBitmap.recycle();
            }
        }
        return board;
    }

    private boolean mUseTabletMetrics = false;
    /**
     * The call refreshes mUseTabletMetrics from the screenshot. Both branches return true.
     */
    public boolean isFastPlayBoard(Bitmap screenshot, StatusBarMetrics statusBarMetrics, float density) {
        mUseTabletMetrics = WwfFbmScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);

        if (mUseTabletMetrics == true) {
            return (true);
        } else {
            return (true);
        }
    }

    /**
     * Repeats parseBoard's edge search without storing the board position, then crops the square
     * board and returns a grayscale copy. The colour crop is recycled, so only the returned bitmap
     * stays alive.
     */
    public Bitmap getBoardBitmap(Bitmap screenshot, StatusBarMetrics statusBarMetrics, boolean isFastPlay, float density) {
        mUseTabletMetrics = WwfFbmScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);

        int boardSize, boardYOffset;

        mNumberOfTiles = BOARD_SIZE;
        mDensity = density;
        if (isFastPlay) {
            mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
        }

        int y = findBoardBottom(screenshot, statusBarMetrics, isFastPlay);
        int boardX = findBoardX(screenshot, statusBarMetrics, y, isFastPlay);
        boardSize = findBoardWH(screenshot, statusBarMetrics, y, isFastPlay);
        boardYOffset = findBoardY(screenshot, statusBarMetrics, y, boardSize, isFastPlay);

        Bitmap board = Bitmap.createBitmap(screenshot, boardX, boardYOffset, boardSize, boardSize);
        Bitmap returnBoard = ScreenshotTools.convertToGrayscale(board);
        board.recycle();
        return returnBoard;
    }

    /**
     * Returns the live list, not a copy. The next parseBoard call clears and refills it.
     */
    public ArrayList<UnknownTile> getUnknownTiles() {
        return(mUnknownTiles);
    }
    /**
     * The left and right offsets are written by findFastPlayBoardYWithX as the distance from the
     * first non-dark row to the detected edge.
     */
    protected int mBoardYOffset = 0;
    protected int mBoardYOffsetLeft = 0;
    protected int mBoardYOffsetRight = 0;

    /**
     * Finds the rack's lower boundary row. It samples the row 30 dp above the screenshot bottom,
     * walks in from each side to the first pixel with red ≥ 35, steps 4 px inward, and runs
     * findRackEndWithX there. Taking the minimum keeps the higher of the two rows. On tablets only
     * the left probe is used. If no pixel reaches the red threshold, the scan runs past the bitmap
     * and getPixel throws.
     */
    private int findRackEnd(Bitmap screen, StatusBarMetrics statusBarMetrics) {
        int eightLines = (int) (screen.getHeight() - 1 - (mDensity * 30f));
        int rand = eightLines;
        int spalte = 0;
        int spalte1, spalte2;

        int redN = Color.red(screen.getPixel(spalte, rand));
        while (redN < 35) {
            spalte++;
            redN = Color.red(screen.getPixel(spalte, rand));
        }
        spalte += 4;

        spalte1 = findRackEndWithX(screen, statusBarMetrics, spalte);

        // Find the edge of the border on the right
        spalte = screen.getWidth() - 1;
        redN = Color.red(screen.getPixel(spalte, rand));
        while (redN < 35) {
            spalte--;
            redN = Color.red(screen.getPixel(spalte, rand));
        }
        if (mUseTabletMetrics) {
            spalte2 = spalte1;
        } else {
            spalte -= 4;
            spalte2 = findRackEndWithX(screen, statusBarMetrics, spalte);
        }
        int spalteMin = Math.min(spalte1, spalte2);
        return (spalteMin);
    }

    /**
     * In landscape tablet layouts, the column is shifted 350 dp left when it lies far enough
     * right. The start row is raised by the navigation bar height.
     */
    private int findRackEndWithX(Bitmap screen, StatusBarMetrics statusBarMetrics, int spalte) {
        int eightLines = (int) (screen.getHeight() - 1 - (mDensity * 30f));
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screen)) {
            if (spalte >= mDensity * 350f) {
                spalte -= mDensity * 350f;
            }
        }
        final int navigationBarHeight = ScreenshotTools.getNavigationBarHeight(screen, statusBarMetrics);
        eightLines -= navigationBarHeight;

        int redN = Color.red(screen.getPixel(spalte, eightLines));
        int blueN = Color.blue(screen.getPixel(spalte, eightLines));

        // The first loop climbs past pixels that fail the layout's colour test. The second keeps
        // climbing until red is 210–216 and blue is 232–237, and that row is returned.
        if (mUseTabletMetrics) {
            while (((redN < 100) && (redN > 12)) || (redN == 0) || (redN > 245)) {
                eightLines--;
                redN = Color.red(screen.getPixel(spalte, eightLines));
            }
        } else {
            while (((blueN < 230) && (redN > 12)) || (redN == 0)) {
                eightLines--;
                redN = Color.red(screen.getPixel(spalte, eightLines));
                blueN = Color.blue(screen.getPixel(spalte, eightLines));
            }
        }
        redN = Color.red(screen.getPixel(spalte, eightLines));
        blueN = Color.blue(screen.getPixel(spalte, eightLines));

        // Move up until the pixel falls into the expected rack colour range
        while ((redN <= 209) || (redN >= 217) || (blueN <= 231) || (blueN >= 238) || ((redN > 230) && (blueN < 75))) {
            eightLines--;
            redN = Color.red(screen.getPixel(spalte, eightLines));
            blueN = Color.blue(screen.getPixel(spalte, eightLines));
        }
        return (eightLines);
    }

    /**
     * Starts one row above the rack end at the centre column, narrowed by 350 dp for landscape
     * tablets. It climbs while the pixel stays in the band red 201–221, green > 217, blue > 100.
     * The first row outside that band is taken as the board's bottom edge.
     */
    protected int findBoardBottom(Bitmap screenshot, StatusBarMetrics statusBarMetrics, boolean isFastPlay) {
        int x, y;
        int red, green, blue;
        int screenshotWidth = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        y = findRackEnd(screenshot, statusBarMetrics);
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            screenshotWidth = (int) (screenshotWidth - (mDensity * 350f));
        }
        x = screenshotWidth / 2;
        y -= 1;

        red = Color.red(screenshot.getPixel(x, y));
        green = Color.green(screenshot.getPixel(x, y));
        blue = Color.blue(screenshot.getPixel(x, y));
        while ((red > 200) && (red < 222) && (green > 217) && (blue > 100)) {
            y -= 1;

            red = Color.red(screenshot.getPixel(x, y));
            green = Color.green(screenshot.getPixel(x, y));
            blue = Color.blue(screenshot.getPixel(x, y));
        }
        Color.blue(screenshot.getPixel(x, y - 1));
        return y;
    }

    /**
     * Both helpers return a margin width, not a coordinate from the same side. The smaller margin
     * is used for both sides, which keeps the board centred.
     */
    protected int findBoardX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int y, boolean isFastPlay) {
        int boardLeftX = findBoardXLeft(screenshot, statusBarMetrics, y, isFastPlay);
        int boardRightX = findBoardXRight(screenshot, statusBarMetrics, y, isFastPlay);
        int boardX = Math.min(boardLeftX, boardRightX);
        return boardX;
    }

    /**
     * Probes a row above the board bottom by width/30 pixels, which is 36 rows for a 1080-wide
     * screenshot. It scans right to the first pixel with red ≥ 35 and adds (int) density.
     */
    protected int findBoardXLeft(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int y, boolean isFastPlay) {
        int x;

        y = y - screenshot.getWidth() / 30;
        x = 0;
        int red;
        red = Color.red(screenshot.getPixel(x, y));
        int lim = 35;
        while (red < lim) {
            x += 1;
            red = Color.red(screenshot.getPixel(x, y));
        }
        x += (int) (mDensity );

        return x;
    }

    /**
     * Scans left from the right edge, excluding the 350 dp side panel on landscape tablets. It
     * then converts the hit into a margin measured from the start column: with xStart 1079, a hit
     * at 1030 and density 3, the result is 1079 − 1027 = 52.
     */
    protected int findBoardXRight(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int y, boolean isFastPlay) {
        int x;

        int screenWidth = Math.min(screenshot.getWidth(), statusBarMetrics.getRight());
        x = screenWidth - 1;
        if (mUseTabletMetrics) {
            if (ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                x = (int) (x - (mDensity * 350f));
            }
        }

        y = y - screenshot.getWidth() / 30;
        int red;
        red = Color.red(screenshot.getPixel(x, y));
        int xStart = x;
        int lim = 35;
        while (red < lim) {
            x -= 1;
            red = Color.red(screenshot.getPixel(x, y));
        }

        x = xStart - (x - (int) (mDensity ) );
        return x;
    }

    /**
     * Finds a board edge row for fast-play layouts. It climbs from just above the rack until the
     * blue channel jumps by 10 or more between neighbouring rows. It then drops down past dark
     * pixels at the centre to find yTop, and from yTop + 3 descends until the summed RGB
     * difference from that reference pixel reaches 80.
     */
    private int findFastPlayBoardYWithX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int y, int boardWH, int boardX, boolean isLeftSide) {
        int x = boardX;

        int blue, bluePrevious;
        int redTemp, greenTemp, blueTemp;

        y = findRackEnd(screenshot, statusBarMetrics) - 3;
        blue = Color.blue(screenshot.getPixel(x, y));
        bluePrevious = blue;
        int targetChange = 10;
        // Move up until the blue channel changes between neighbouring rows
        while (Math.abs(bluePrevious - blue) < targetChange) {
            y -= 1;
            bluePrevious = blue;
            blue = Color.blue(screenshot.getPixel(x, y));
        }

        int red, green;

        int screenWidth = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        if (mUseTabletMetrics) {
            if (ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                screenWidth = (int) (screenWidth - (mDensity * 350f));
                y += (int) (mDensity * 60f);
            } else {
                y += (int) (mDensity * 72f);
            }
        }
        x = screenWidth / 2;
        y += 1;
        red = Color.red(screenshot.getPixel(x, y));
        green = Color.green(screenshot.getPixel(x, y));
        blue = Color.blue(screenshot.getPixel(x, y));
        while ((red < 12) && (green < 65) && (blue < 130)) {
            y += 1;
            red = Color.red(screenshot.getPixel(x, y));
            green = Color.green(screenshot.getPixel(x, y));
            blue = Color.blue(screenshot.getPixel(x, y));
        }
        int yTop = y;
        y += 3;

        red = Color.red(screenshot.getPixel(x, y));
        green = Color.green(screenshot.getPixel(x, y));
        blue = Color.blue(screenshot.getPixel(x, y));
        redTemp = red;
        greenTemp = green;
        blueTemp = blue;
        // This is zero, because the temporary channels equal the reference, so the loop below
        // always runs and compares each lower row against the yTop + 3 pixel.
        int colorIndicator1 = Math.abs(redTemp - red) + Math.abs(greenTemp - green) + Math.abs(blueTemp - blue);

        targetChange = 80;
        while (colorIndicator1 < targetChange) {
            y += 1;

            redTemp = Color.red(screenshot.getPixel(x, y));
            greenTemp = Color.green(screenshot.getPixel(x, y));
            blueTemp = Color.blue(screenshot.getPixel(x, y));
            colorIndicator1 = Math.abs(red - redTemp) + Math.abs(green - greenTemp) + Math.abs(blue - blueTemp);
        }
        boolean offsetForMultiRowActive = (blueTemp > 100);
        if (offsetForMultiRowActive) {
            // When the row found is bluish, portrait layouts move up by a fraction of a cell that
            // is rounded. For example, a 72 px cell × 0.0395 gives 3 px on phones.
            float sizeRatio = (float)boardWH / (float)mNumberOfTiles;
            if (!ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                if (mUseTabletMetrics) {
                    y -= Math.round(sizeRatio * 0.02631578947368421);
                } else {
                    y -= Math.round(sizeRatio * 0.039473684210526314);
                }
            }
        }
        if (isLeftSide) {
            mBoardYOffsetLeft = y - yTop;
        } else {
            mBoardYOffsetRight = y - yTop;
        }
        return y;
    }

    /**
     * The side length is the visible width minus two margins, with the 350 dp panel also removed
     * on landscape tablets. For example, 1080 − 2 × 20 = 1040. This repeats the findBoardX scans.
     */
    protected int findBoardWH(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int y, boolean isFastPlay) {

        int x, boardWH;
        x = findBoardX(screenshot, statusBarMetrics, y, isFastPlay);
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            boardWH = (int) (Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - (x * 2) - (mDensity * 350f));
        } else {
            boardWH = (int) (Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - (x * 2));
        }

        return (boardWH);
    }
    protected int mBoardStartX;
    protected int mBoardStartY;
    private float mDensity;



    /**
     * The board is square, so its top is the bottom row minus the side length.
     */
    private int findBoardY(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int y, int boardWH, boolean isFastPlay) {
        int boardT = y - boardWH;
        return boardT;
    }

    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();

    protected TileParser mTileParser;
    protected Context mContext;
}
