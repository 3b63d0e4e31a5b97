/*
 * Finds a word-game board inside a screenshot by scanning pixel colours, then reads every square.
 * parseBoard first sets mUseTabletMetrics and mNumberOfTiles, which the scanning helpers read. It
 * then locates the board's top-left corner and its side length, crops each square, scales it to
 * 32x32 and hands it to TileParser. Squares it cannot read become '?' and are recorded as
 * UnknownTile entries. For a regular board, scanning starts at the rack and moves up to the
 * board's bottom edge; the horizontal margin is measured at both sides, and the top is the bottom
 * minus the side length. For fast play, findBoardY must run before findBoardX, because it stores
 * the mBoardYOffset that the horizontal scans add as an inset.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.TestingTools;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;

import java.util.ArrayList;
import java.util.List;

public class BoardParser {
    protected Context mContext;
    protected TileParser mTileParser;

    // Board dimensions
    public final static int BOARD_SIZE = 15;
    /**
     * Fast play uses an 11x11 grid. The portrait tile-width estimate in findBoardXLeft and
     * findBoardXRight always divides by BOARD_SIZE.
     */
    public final static int BOARD_SIZE_FAST_PLAY = 11;

    /**
     * Distance between where the dark background ends and the detected top edge, for whichever
     * side findBoardY chose. The fast-play horizontal scans reuse it as an inward inset, so all
     * sides are trimmed by the same amount.
     */
    protected int mBoardYOffset = 0;
    /**
     * Offset measured by findFastPlayBoardYWithX when scanning from the left edge; findBoardY
     * copies it into mBoardYOffset if the left result wins.
     */
    protected int mBoardYOffsetLeft = 0;
    /**
     * Offset from the right-edge scan; it is only written on phones, because tablets reuse the
     * left result.
     */
    protected int mBoardYOffsetRight = 0;
    /**
     * Grid size for the current parse; it is reset in every parseBoard call before any helper
     * divides by it.
     */
    protected int mNumberOfTiles = BOARD_SIZE;
    /**
     * Reused across calls and cleared at the start of each parseBoard, so it only holds squares
     * from the latest board.
     */
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<>();

    /**
     * Set by parseBoard and isFastPlayBoard from the screenshot. When true, the rack scan uses
     * only the left side, and landscape layouts exclude 350dp on the right.
     */
    boolean mUseTabletMetrics = false;

    /**
     * The TileParser is shared with the caller; getLastRatios reads its state right after each
     * parseTile call.
     */
    public BoardParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
    }

    /**
     * Returns a grid indexed [row][column]. The caller must already know whether the board is fast
     * play, for example from isFastPlayBoard.
     */
    public BoardSquare[][] parseBoard(Bitmap screenshot, StatusBarMetrics statusBarMetrics, List<LetterRatio> letterRatios, boolean bIsFastPlay) {
        // Every later helper reads this flag, so it has to be set before any scanning.
        mUseTabletMetrics = NewWwfScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);

        // Fast play is 11x11
        mNumberOfTiles = BOARD_SIZE;
        if (bIsFastPlay) {
            mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
        }

        int startY;
        int startX;
        int boardWH;
        // In fast play the board is found from its top edge. findBoardY gets 0 for the bottom and
        // size because they are not yet known, and it sets mBoardYOffset, which findBoardX and
        // findBoardWH then use.
        if (bIsFastPlay) {
            startY = findBoardY(screenshot, statusBarMetrics, 0, 0, bIsFastPlay);
            startX = findBoardX(screenshot, statusBarMetrics, startY, bIsFastPlay);
            boardWH = findBoardWH(screenshot, statusBarMetrics, startY, bIsFastPlay);
        }
        // Regular boards are located from their bottom edge
        else {
            // The bottom row is found first; the horizontal margin is measured just above it.
            int nBottom = findBoardBottom(screenshot, statusBarMetrics, bIsFastPlay);
            startX = findBoardX(screenshot, statusBarMetrics, nBottom, bIsFastPlay);
            boardWH = findBoardWH(screenshot, statusBarMetrics, nBottom, bIsFastPlay);
            // For a regular board this is just nBottom - boardWH, which assumes the board is
            // square.
            startY = findBoardY(screenshot, statusBarMetrics, nBottom, boardWH, bIsFastPlay);
        }

        // For example, a 1080-wide usable area with a 20-pixel margin gives boardWH 1040 and a
        // tile size of 1040/15 ≈ 69.33 pixels.
        float fTileWH = (float) boardWH / mNumberOfTiles;

        BoardSquare[][] board = new BoardSquare[mNumberOfTiles][mNumberOfTiles];

        mUnknownTiles.clear();

        TestingTools.Log("startX " + String.valueOf(startX));
        TestingTools.Log("startY " + String.valueOf(startY));
        TestingTools.Log("boardWH " + String.valueOf(boardWH));

        int nUnknownTileCount = 0;
        // Row-major traversal; the unknown tile files are numbered in this same order.
        for (int nRow = 0; nRow < mNumberOfTiles; nRow++) {
            for (int nCol = 0; nCol < mNumberOfTiles; nCol++) {
                // Crop the parent to just the tile we care about
                int xOffset = (int) (startX + (nCol * fTileWH));
                // Offsets are computed from the float tile size and truncated per square, so
                // rounding error does not build up across the grid. With startX 20 and tile 69.33,
                // column 2 starts at (int)(20 + 138.67) = 158.
                int yOffset = (int) (startY + (nRow * fTileWH));
                // The crop size is truncated too, so each crop may be up to one pixel smaller than
                // the real tile.
                Bitmap tileBitmap = Bitmap.createBitmap(screenshot, xOffset,
                        yOffset, (int) fTileWH, (int) fTileWH);

                // The 32x32 blurred copy is used both for recognition and for the score and
                // red-tile checks below.
                Bitmap scaledBitmap = ScreenshotTools.scaleBitmapWithBlur(tileBitmap, 32, 32);
                try {
                    board[nRow][nCol] = mTileParser.parseTile(scaledBitmap, letterRatios);

                    // A '.' result is treated as an unreadable tile
                    if (board[nRow][nCol].mLetter == '.') {
                        board[nRow][nCol].mLetter = '?';
                    }
                } catch (Exception e) {
                    board[nRow][nCol] = new BoardSquare();
                    board[nRow][nCol].mLetter = '?';
                }

                // Save off any unknown tiles for manual review
                if (board[nRow][nCol].mLetter == '?') {
                    // Names run 0UBoardTile.png, 1UBoardTile.png and so on, counting unknown
                    // squares only.
                    final String sFilename = Integer.toString(nUnknownTileCount) + "UBoardTile.png";

                    // The unscaled crop is what gets saved, not the 32x32 copy.
                    ScreenshotTools.addTileBitmap(mContext, sFilename, tileBitmap);

                    boolean bHasScore = NewWwfScreenshotTools.hasScore(scaledBitmap);
                    boolean bIsRedBullshitTile = NewWwfScreenshotTools.isRedBullshitTile(scaledBitmap);
                    int[] aRatios = mTileParser.getLastRatios();
                    // The ratios come from the parseTile call just made on this square, so this
                    // must stay right after that call.
                    UnknownTile unknownTile = new UnknownTile(sFilename,
                            nCol,
                            nRow,
                            true,
                            !bHasScore,
                            bIsRedBullshitTile,
                            aRatios);

                    mUnknownTiles.add(unknownTile);
                    nUnknownTileCount++;
                }

                // Both bitmaps are recycled on every pass, including the unknown case, once the
                // tile has been saved and checked.
                tileBitmap.recycle();
                scaledBitmap.recycle();
            }
        }

        return board;
    }

    /**
     * Returns the live list, not a copy; the next parseBoard clears it.
     */
    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }

    /**
     * Samples one pixel just above the rack end and treats a red value below 12 as fast play. On
     * phones and in portrait the sample is at the right edge; on landscape tablets it is at the
     * middle of the area left of the 350dp strip.
     */
    public boolean isFastPlayBoard(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;
        // This must precede findRackEnd, which reads the flag.
        mUseTabletMetrics = NewWwfScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);

        // Sample the pixel just above the end of the rack
        int nRight = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        int nRackEnd = findRackEnd(screenshot, statusBarMetrics);
        int nColor = screenshot.getPixel(mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot) ? (int) (nRight - (350 * SCREEN_DENSITY)) / 2 : nRight, nRackEnd - 1);

        int nRed = Color.red(nColor);
        // With a sampled colour of (8, 40, 90) this returns true; with (230, 235, 200) it returns
        // false.
        return nRed < 12;
    }

    //
    // Border detection functions
    //

    // Find the end of the rack by scanning up from the bottom
    private int findRackEnd(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        // The last usable column: whichever is smaller, the bitmap width or the status bar's right
        // edge.
        int nRightMax = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;

        // Check the left side, and on phones the right side too
        int nRackEnd = findRackEndWithX(screenshot, statusBarMetrics, 0);

        // On phones the smaller y of the two scans wins, so the rack end that sits higher on
        // screen is used. On tablets the left result is used on its own.
        return Math.min(nRackEnd, mUseTabletMetrics ? nRackEnd : findRackEndWithX(screenshot, statusBarMetrics, nRightMax));
    }

    /**
     * Scans one column upward from just above the navigation bar, and returns the first y whose
     * colour fails the loop condition for this device type.
     */
    private int findRackEndWithX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int xIn) {
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;
        int x = xIn;

        int nBottom = screenshot.getHeight() - 1;

        // Landscape tablet screenshots reserve 350dp on the right
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot) && x >= 350 * SCREEN_DENSITY) {
            // Only columns at or beyond 350dp are shifted, so a scan at x = 0 stays in place.
            x -= 350 * SCREEN_DENSITY;
        }

        // Move up from the bottom until we find the end of the rack
        int y = nBottom - ScreenshotTools.getNavigationBarHeight(screenshot, statusBarMetrics);

        // Tablets keep moving up while red is 0 or strictly between 12 and 100. A pixel with red
        // 12, or with red 100 or more, ends the scan.
        if (mUseTabletMetrics) {
            int nRed = Color.red(screenshot.getPixel(x, y));
            while ((nRed < 100 && nRed > 12) || nRed == 0) {
                y--;

                nRed = Color.red(screenshot.getPixel(x, y));
            }
        } else {
            int nRed = Color.red(screenshot.getPixel(x, y));
            int nBlue = Color.blue(screenshot.getPixel(x, y));
            // Phones keep moving up while red is above 12 with blue below 230, or while red is
            // below 2. For example, (20, 50, 100) continues and (5, 80, 240) stops.
            while ((nRed > 12 && nBlue < 230) || nRed < 2) {
                y--;

                nRed = Color.red(screenshot.getPixel(x, y));
                nBlue = Color.blue(screenshot.getPixel(x, y));
            }
        }

        return y;
    }

    // Find bottom edge of the board
    protected int findBoardBottom(Bitmap screenshot, StatusBarMetrics statusBarMetrics, boolean bIsFastPlay) {
        // Starts at the rack end and moves up the board's centre column while the pixel is either
        // light (R>200, G>217, B>100) or the grey band with each channel between 211 and 219. The
        // first other pixel is taken as the bottom edge.
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;

        // Find the center of the board
        int nRight = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        int nRackEnd = findRackEnd(screenshot, statusBarMetrics);
        // On landscape tablets the centre is the midpoint of the area left of the 350dp strip.
        int nBoardCenterX = (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot) ? (int) (nRight - SCREEN_DENSITY * 350) : nRight) / 2;

        // Find the bottom edge of the board
        int y = nRackEnd - 1;
        int nRed = Color.red(screenshot.getPixel(nBoardCenterX, y));
        int nGreen = Color.green(screenshot.getPixel(nBoardCenterX, y));
        int nBlue = Color.blue(screenshot.getPixel(nBoardCenterX, y));

        if (!bIsFastPlay) {
            while (((nRed > 200 && nGreen > 217 && nBlue > 100) ||
                    (nRed > 210 && nRed < 220 && nGreen > 210 && nGreen < 220 && nBlue > 210 && nBlue < 220))) {
                y--;

                nRed = Color.red(screenshot.getPixel(nBoardCenterX, y));
                nGreen = Color.green(screenshot.getPixel(nBoardCenterX, y));
                nBlue = Color.blue(screenshot.getPixel(nBoardCenterX, y));
            }

            // In portrait, move down by a small fraction of a tile
            if (Color.blue(screenshot.getPixel(nBoardCenterX, y - 1)) > 100) {
                // The tile size comes from a full width measurement taken at the current y, which
                // runs the horizontal scans too. 0.02631578947368421 is 1/38 and
                // 0.039473684210526314 is 3/76 of a tile. With a 69.33 tile that is 2 pixels on
                // tablets and 3 on phones.
                float fTileWH = (float) findBoardWH(screenshot, statusBarMetrics, y, bIsFastPlay) / mNumberOfTiles;
                if (!ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                    if (mUseTabletMetrics) {
                        y += Math.round(fTileWH * 0.02631578947368421);
                    } else {
                        y += Math.round(fTileWH * 0.039473684210526314);
                    }
                }
            }
        }

        // For fast play the loop is skipped, and the result is simply the row just above the rack
        // end.
        return y;
    }

    /**
     * Both helpers return margins, not coordinates: the left one is an x and the right one is a
     * distance from the right edge. Fast play keeps the larger, regular boards the smaller.
     */
    protected int findBoardX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int startY, boolean bIsFastPlay) {
        int edgeX = findBoardXLeft(screenshot, statusBarMetrics, startY, bIsFastPlay);
        int edgeXRight = findBoardXRight(screenshot, statusBarMetrics, startY, bIsFastPlay);

        if (bIsFastPlay) {
            return Math.max(edgeX, edgeXRight);
        }

        return Math.min(edgeX, edgeXRight);
    }

    /**
     * Scans rightward along a row near the given edge, and returns the left margin in pixels.
     */
    protected int findBoardXLeft(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int startY, boolean bIsFastPlay) {
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;
        // Sample a row a little inside the board: below the top for fast play, above the bottom otherwise
        int x = 0;
        int edgeX = 0;
        int y;
        if (ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            // Regular boards sample above startY (by startY/30 in landscape, width/30 in
            // portrait); fast play samples below its top edge, using height/30 in landscape.
            y = bIsFastPlay ? startY + (screenshot.getHeight() / 30) : startY - (startY / 30);
        } else {
            y = bIsFastPlay ? startY + (screenshot.getWidth() / 30) : startY - (screenshot.getWidth() / 30);
        }

        int nRed = Color.red(screenshot.getPixel(x, y));
        int nGreen = Color.green(screenshot.getPixel(x, y));
        int nBlue = Color.blue(screenshot.getPixel(x, y));

        if (bIsFastPlay) {
            // Skip the dark background
            while (nRed < 12 && nGreen < 65 && nBlue < 130) {
                x++;

                nRed = Color.red(screenshot.getPixel(x, y));
                nGreen = Color.green(screenshot.getPixel(x, y));
                nBlue = Color.blue(screenshot.getPixel(x, y));
            }

            // The inset that findBoardY recorded is added so the left edge matches the trimmed top
            // edge.
            x += mBoardYOffset;
            edgeX = x;
        } else {
            // Moves right while the pixel is light or in the 206-219 grey band. The green
            // threshold here (218) differs slightly from the bottom scan (217) and the right scan
            // (220).
            while (((nRed > 200 && nGreen > 218 && nBlue > 100) ||
                    (nRed > 205 && nRed < 220 && nGreen > 210 && nGreen < 220 && nBlue > 210 && nBlue < 220))) {
                x++;

                nRed = Color.red(screenshot.getPixel(x, y));
                nGreen = Color.green(screenshot.getPixel(x, y));
                nBlue = Color.blue(screenshot.getPixel(x, y));
            }

            // The nudge only applies when the stopping pixel has blue above 100; otherwise the
            // stop position is used as is.
            if (nBlue > 100) {
                int nWidth = screenshot.getWidth();
                int nWidthDiff = x * 2;

                // Landscape tablet screenshots reserve 350dp on the right
                if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                    nWidth = (int) (nWidth - nWidthDiff - SCREEN_DENSITY * 350);
                } else {
                    nWidth -= nWidthDiff;
                }

                // The tile size is estimated as the width between symmetric margins divided by 15.
                // With width 1080 and x = 20, that is 1040/15 ≈ 69.33, and the portrait nudge is
                // round(69.33/38) = 2 pixels.
                float fTileWH = (float) nWidth / BOARD_SIZE;

                // In portrait, move left by a small fraction of a tile
                if (!ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                    x -= Math.round(fTileWH * 0.02631578947368421);
                }

                // If the nudge would go below zero, the margin stays 0.
                if (x >= 0) {
                    edgeX = x;
                }
            } else {
                edgeX = x;
            }
        }

        return edgeX;
    }

    // Returns the distance from the right edge of the board to the right edge of the usable area
    protected int findBoardXRight(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int startY, boolean bIsFastPlay) {
        // Mirrors findBoardXLeft from the right, and returns nRightMax minus the stop x, so 0
        // means the board touches the usable edge.
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;
        int nRightMax = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;

        // Landscape tablet screenshots reserve 350dp on the right
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            // The float result is narrowed back to int by the compound assignment.
            nRightMax -= SCREEN_DENSITY * 350;
        }

        int x = nRightMax;

        // Sample a row a little inside the board: below the top for fast play, above the bottom otherwise
        int y;
        if (ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            if (bIsFastPlay) {
                y = startY + (screenshot.getHeight() / 30);
            } else {
                y = startY - (startY / 30);
                // Regular landscape scans start one pixel left of the last usable column.
                x = nRightMax - 1;
            }
        } else {
            y = bIsFastPlay ? startY + (screenshot.getWidth() / 30) : startY - (screenshot.getWidth() / 30);
        }

        int nRed = Color.red(screenshot.getPixel(x, y));
        int nGreen = Color.green(screenshot.getPixel(x, y));
        int nBlue = Color.blue(screenshot.getPixel(x, y));

        if (bIsFastPlay) {
            // Skip the dark background
            while (nRed < 12 && nGreen < 65 && nBlue < 130) {
                x--;

                nRed = Color.red(screenshot.getPixel(x, y));
                nGreen = Color.green(screenshot.getPixel(x, y));
                nBlue = Color.blue(screenshot.getPixel(x, y));
            }

            // Moves inward by the same recorded inset as the left side.
            x -= mBoardYOffset;
        } else {
            // The light-colour condition uses green above 220 here.
            while (((nRed > 200 && nGreen > 220 && nBlue > 100) || (nRed > 205 && nRed < 220 && nGreen > 210 && nGreen < 220 && nBlue > 210 && nBlue < 220))) {
                x--;

                nRed = Color.red(screenshot.getPixel(x, y));
                nGreen = Color.green(screenshot.getPixel(x, y));
                nBlue = Color.blue(screenshot.getPixel(x, y));

            }

            if (nBlue > 100) {
                int nWidth = screenshot.getWidth();
                int nWidthDiff = x * 2;

                // Landscape tablet screenshots reserve 350dp on the right
                if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                    nWidth = (int) (nWidth - nWidthDiff - SCREEN_DENSITY * 350);
                } else {
                    nWidth -= nWidthDiff;
                }

                float fTileWH = (float) nWidth / BOARD_SIZE;

                // In portrait, move right by a small fraction of a tile
                if (!ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                    x += Math.round(fTileWH * 0.02631578947368421);
                }

                // Clamping keeps the returned margin at zero or above after the rightward nudge.
                if (x > nRightMax) {
                    x = nRightMax;
                }
            }
        }

        return nRightMax - x;
    }

    /**
     * For regular boards this only subtracts the side length from the bottom. For fast play it
     * scans the top edge from the left column and, on phones, from the right column, then keeps
     * the higher one.
     */
    private int findBoardY(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int nBottom, int nBoardWH, boolean isFastPlay) {
        int result = nBottom - nBoardWH;

        if (isFastPlay) {
            int nLeftEdge = findFastPlayBoardYWithX(screenshot, statusBarMetrics, nBottom, nBoardWH, 0, true);
            int nRight = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
            int nRightEdge;
            if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;
                nRight -= 350 * SCREEN_DENSITY;
                nRightEdge = nRight;
            } else {
                nRightEdge = nRight;
            }
            // Tablets reuse the left result, so the right-side scan and its offset are skipped.
            int nRightResult = mUseTabletMetrics ? nLeftEdge : findFastPlayBoardYWithX(screenshot, statusBarMetrics, nBottom, nBoardWH, nRightEdge, false);
            result = Math.min(nLeftEdge, nRightResult);

            // On a tie the left offset is chosen.
            if (result == nLeftEdge) {
                mBoardYOffset = mBoardYOffsetLeft;
            } else {
                mBoardYOffset = mBoardYOffsetRight;
            }
        }

        return result;
    }

    // Find top edge of the board in fast play
    private int findFastPlayBoardYWithX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int nBottom, int nBoardWH, int x, boolean isLeftEdge) {
        // Starts three pixels above the rack end in column x, then climbs until the blue channel
        // changes by at least 10 between neighbouring pixels.
        int y = findRackEnd(screenshot, statusBarMetrics) - 3;
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;

        // Move upwards until the blue channel jumps between neighbouring pixels
        int lastColor = Color.blue(screenshot.getPixel(x, y));
        int color = lastColor;
        while (Math.abs(color - lastColor) < 10) {
            y--;

            lastColor = color;
            color = Color.blue(screenshot.getPixel(x, y));
        }

        int nRight = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        // On tablets the found y is pushed down by a fixed 60dp in landscape or 72dp in portrait
        // before the board is probed.
        if (mUseTabletMetrics) {
            if (ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                nRight -= 350 * SCREEN_DENSITY;
                y += 60 * SCREEN_DENSITY;
            } else {
                y += 72 * SCREEN_DENSITY;
            }
        }

        int nBoardCenterX = nRight / 2;
        // The probe starts one density-scaled pixel below y, at the centre of the usable width.
        int nBoardTopY = (int) (y + SCREEN_DENSITY);

        int nRed = Color.red(screenshot.getPixel(nBoardCenterX, nBoardTopY));
        int nGreen = Color.green(screenshot.getPixel(nBoardCenterX, nBoardTopY));
        int nBlue = Color.blue(screenshot.getPixel(nBoardCenterX, nBoardTopY));

        // Move down past the dark background
        while (nRed < 12 && nGreen < 65 && nBlue < 130) {
            nBoardTopY++;

            nRed = Color.red(screenshot.getPixel(nBoardCenterX, nBoardTopY));
            nGreen = Color.green(screenshot.getPixel(nBoardCenterX, nBoardTopY));
            nBlue = Color.blue(screenshot.getPixel(nBoardCenterX, nBoardTopY));
        }

        // Starting 3 pixels lower, move down until the color differs noticeably from the starting color
        int nBoardCenterY = nBoardTopY + 3;
        // This colour, sampled three pixels below where the dark background ended, is the
        // reference for the next scan.
        int nRedStart = Color.red(screenshot.getPixel(nBoardCenterX, nBoardCenterY));
        int nGreenStart = Color.green(screenshot.getPixel(nBoardCenterX, nBoardCenterY));
        int startColor = Color.blue(screenshot.getPixel(nBoardCenterX, nBoardCenterY));
        int nRedColor = nRedStart;
        int nGreenColor = nGreenStart;
        color = startColor;
        // Moves down until the summed RGB difference from the reference reaches 80. For example, a
        // reference of (30, 60, 120) and a pixel of (70, 80, 140) give 40 + 20 + 20 = 80, which
        // stops the scan.
        while (Math.abs(color - startColor) + Math.abs(nGreenColor - nGreenStart) + Math.abs(nRedColor - nRedStart) < 80) {
            nBoardCenterY++;

            nRedColor = Color.red(screenshot.getPixel(nBoardCenterX, nBoardCenterY));
            nGreenColor = Color.green(screenshot.getPixel(nBoardCenterX, nBoardCenterY));
            color = Color.blue(screenshot.getPixel(nBoardCenterX, nBoardCenterY));
        }

        // In portrait, move up by a small fraction of a tile
        if (color > 100) {
            // In the fast-play path nBoardWH arrives as 0, so fTileWH is 0 and any nudge here
            // rounds to 0.
            float fTileWH = (float) nBoardWH / mNumberOfTiles;
            if (!ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                if (mUseTabletMetrics) {
                    nBoardCenterY -= Math.round(fTileWH * 0.02631578947368421);
                } else {
                    nBoardCenterY -= Math.round(fTileWH * 0.039473684210526314);
                }
            }
        }

        // Set the offsets for later x operations
        if (isLeftEdge) {
            // The distance from the end of the dark background to the detected edge becomes the
            // inset for the matching side's horizontal scan.
            mBoardYOffsetLeft = nBoardCenterY - nBoardTopY;
        } else {
            mBoardYOffsetRight = nBoardCenterY - nBoardTopY;
        }

        // The caller uses this as the board's top y.
        return nBoardCenterY;
    }

    /**
     * Assumes the board is centred between symmetric margins: the usable width minus twice the
     * margin from findBoardX.
     */
    protected int findBoardWH(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int startY, boolean bIsFastPlay) {
        final float SCREEN_DENSITY = mContext.getResources().getDisplayMetrics().density;
        int edgeX = findBoardX(screenshot, statusBarMetrics, startY, bIsFastPlay);

        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
            // On landscape tablets the 350dp right strip is also removed. With a 2000-wide screen,
            // a 50-pixel margin and density 2, the side is 2000 - 100 - 700 = 1200.
            return (int) (Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - (edgeX * 2) - (350 * SCREEN_DENSITY));
        }

        // For example, 1080 - 2 * 20 gives a 1040-pixel board.
        return Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - (edgeX * 2);
    }

}
