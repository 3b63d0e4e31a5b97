package com.sytetor.wordbreaker.common.screenshot.wwf3;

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
    public static final int BOARD_SIZE = 15;
    public static final int BOARD_SIZE_FAST_PLAY = 11;

    protected Context mContext;
    protected TileParser mTileParser;
    protected int mBoardStartX;
    protected int mBoardStartY;
    protected int mBoardSize;
    protected int mBoardYOffset = 0;
    protected int mBoardYOffsetLeft = 0;
    protected int mBoardYOffsetRight = 0;
    protected int mNumberOfTiles = BOARD_SIZE;
    protected ArrayList<UnknownTile> mUnknownTiles;
    private float mDensity;
    private boolean mUseTabletMetrics = false;

    public BoardParser(Context context, TileParser tileParser) {
        mUnknownTiles = new ArrayList<UnknownTile>();
        mContext = context;
        mTileParser = tileParser;
    }

    /**
     * <p>Using the given screenshot, locate the board and parse each of its
     * squares. Squares that couldn't be recognized are marked with '?' and
     * collected as unknown tiles.</p>
     */
    public BoardSquare[][] parseBoard(Bitmap screenshot, StatusBarMetrics screen, List<LetterRatio> colors, boolean isBigBoard, float density) {
        // The find* helpers read mUseTabletMetrics and mDensity, so both must be set before the
        // board is located.
        mUseTabletMetrics = Wwf3ScreenshotTools.useTabletMetrics(screenshot, screen);
        mDensity = density;
        // findBoardBottom reads mNumberOfTiles for its tile-size correction, so it runs here with
        // 15 squares even when isBigBoard is true. The 11-square value is only set after the board
        // is located.
        mNumberOfTiles = BOARD_SIZE;  //set the default
        int boardBottom = findBoardBottom(screenshot, screen, isBigBoard);
        mBoardStartX = findBoardX(screenshot, screen, boardBottom, isBigBoard);
        mBoardSize = findBoardWH(screenshot, screen, boardBottom, isBigBoard);
        // Order matters. The bottom comes first, X and size are measured along a line just above
        // it, and Y is derived from bottom and size.
        mBoardStartY = findBoardY(screenshot, screen, boardBottom, mBoardSize, isBigBoard);

        if (isBigBoard == true)
            mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
        else
            mNumberOfTiles = BOARD_SIZE;

        // tileSize is how many pixels per tile in the image.
        float tileSize = (float)mBoardSize / (float)mNumberOfTiles;
        BoardSquare[][] board = new BoardSquare[mNumberOfTiles][mNumberOfTiles];

        Bitmap smallImage;
        // The list is reused across parses, so references from getUnknownTiles see it cleared and
        // refilled.
        mUnknownTiles.clear();
        int unknownCount = 0;
        for (int y = 0; y < mNumberOfTiles; y++) {
            for (int x = 0; x < mNumberOfTiles; x++) {
                // Grab the colors around the current letter.
                smallImage = Bitmap.createBitmap(screenshot,
                        (int)(x * tileSize + mBoardStartX),
                        (int)(y * tileSize + mBoardStartY),
                        (int)tileSize,
                        (int)tileSize);

                // Run the tile parser on this tile.
                try {
                    board[y][x] = mTileParser.parseTile(smallImage, colors);
                    // Treat '.' as an unknown tile.
                    if (board[y][x].mLetter == '.')
                        board[y][x].mLetter = '?';
                } catch (Exception e) {
                    // Allow the TileProcessor subclasses to throw Exceptions.
                    // If there is one, turn this tile into an unknown tile.
                    board[y][x] = new BoardSquare();
                    board[y][x].mLetter = '?';
                }

                if (board[y][x].mLetter == '?') {
                    //save the original tile
                    String UnknownTileName = Integer.toString(unknownCount) + "UBoardTile.png";
                    ScreenshotTools.addTileBitmap(mContext, UnknownTileName, smallImage);
                    unknownCount++;

                    //create a small image with a blur effect
                    Bitmap blurImage = ScreenshotTools.scaleBitmapWithBlur(smallImage, 32, 32);
                    boolean noScore = !Wwf3ScreenshotTools.hasScore(blurImage);
                    boolean isSpecial = Wwf3ScreenshotTools.isRedBullshitTile(blurImage);

                    // This is read right after this tile's parseTile and before the next call, so
                    // the ratios belong to this tile.
                    int [] letterHistogram = mTileParser.getLastRatios();
                    UnknownTile tile = new UnknownTile(UnknownTileName, x, y, true, noScore, isSpecial, letterHistogram);
                    mUnknownTiles.add(tile); //store the unknown tile for later
                    blurImage.recycle();
                }
                // The crop is recycled only after every use above: saving the file, blurring and
                // reading its ratios.
                smallImage.recycle();
            }
        }
        return board;
    }

    /**
     * The board is located with standard-board metrics before measuring square size. mDensity is
     * set from the given density before the board is located.
     */
    public boolean isFastPlayBoard(Bitmap bitmap, StatusBarMetrics screen, float density) {
        mUseTabletMetrics = Wwf3ScreenshotTools.useTabletMetrics(bitmap, screen);
        mDensity = density;
        int boardBottom = findBoardBottom(bitmap, screen, false);
        mBoardStartX = findBoardX(bitmap, screen, boardBottom, false);
        mBoardSize = findBoardWH(bitmap, screen, boardBottom, false);
        mBoardStartY = findBoardY(bitmap, screen, boardBottom, mBoardSize, false);
        return isFastPlayBoard(bitmap);
    }

    /**
     * Determine whether a given board is from a standard WWF board or a Fast Play board.
     */
    public boolean isFastPlayBoard(Bitmap bitmap) {
        //pick a point in the upper left corner of the square
        int startX = mBoardStartX;
        int startY = mBoardStartY;

        //start looking for color transitions half a tile from the top of the board
        float bWidth = (float) mBoardSize / (float) BOARD_SIZE;
        // The scan starts half of a 15-square tile below the top edge. That keeps it inside the
        // first row for either board size.
        startY = startY + (int) (bWidth * 0.5);
        float tileSize;
        tileSize = bWidth;
        // The clamp keeps the row step at least one pixel. A zero step would rescan the same row
        // forever.
        if(tileSize < 1)
            tileSize = 1;

        //iterate over the image, looking for color transitions from square to square
        int edgeX = startX;
        int edgeY = startY;
        int r, g, b;
        boolean foundDarkSpot = false;  //look for transition from light to dark square
        boolean foundLightSpot = false;
        int pixelCount = 0;
        r = (Color.red(bitmap.getPixel(startX, startY)));
        b = (Color.blue(bitmap.getPixel(startX, startY)));
        g = (Color.green(bitmap.getPixel(startX, startY)));
        // The loop keeps walking while inside a square of the target colour, or until a light spot
        // and then a dark spot have both been seen in the current row. Nothing bounds edgeY, so if
        // these colours never appear, getPixel is eventually called outside the bitmap and throws
        // IllegalArgumentException.
        while (((r > 230) && (r < 242) && (g > 230) && (g < 240) && (b > 225) && (b < 240)) ||
                foundDarkSpot == false || foundLightSpot == false)
        {
            //detect to see if we've found a bright spot (to be sure board is lit up with light)
            if ((r > 250) && (g > 250) && (b > 250)) {
                foundLightSpot = true;
            }

            //detect the dark play tiles
            if ((r > 230) && (r < 240) && (g > 230) && (g < 240) && (b > 230) && (b < 240) && (foundLightSpot == true)) {
                pixelCount++;
                foundDarkSpot = true;
            }

            //check for end of row
            if (edgeX > (mBoardSize + mBoardStartX)) {
                edgeX = mBoardStartX;
                edgeY = edgeY + (int) (tileSize);
                if (edgeY >= bitmap.getHeight()) {
                    break;
                }
                // A dark spot must be found again in each new row. pixelCount is not reset, so it
                // keeps accumulating.
                foundDarkSpot = false; //reset for use in next row
                continue;
            }
            edgeX = edgeX + 1;
            r = (Color.red(bitmap.getPixel(edgeX, edgeY)));
            b = (Color.blue(bitmap.getPixel(edgeX, edgeY)));
            g = (Color.green(bitmap.getPixel(edgeX, edgeY)));
        }

        //At the end of the analysis, pixelCount should be counting pixels for one square.
        //Divide the board size by 11 and 15.  Check which one is closest to the pixelCount
        pixelCount = (int) ((double) pixelCount *1.1);

        float diff11;
        float diff15;
        diff11 = (mBoardSize / (float) BOARD_SIZE_FAST_PLAY) - pixelCount; //pixels per square for 11-square board
        if(diff11 < 0 ) {
            diff11 = diff11 * -1;
        }
        diff15 = tileSize - pixelCount; //tileSize = pixels per square for standard 15x15 board
        if(diff15 < 0) {
            diff15 = diff15 * -1;
        }
        if (diff11 < diff15) {
            return true;   //found fast-play board
        }
        else {
            return false;  //found standard board
        }
    }

    public Bitmap getBoardBitmap(Bitmap screenshot, StatusBarMetrics screen, boolean isBigBoard, float density) {
        // Unlike parseBoard, this sets mNumberOfTiles before findBoardBottom, so Fast Play uses an
        // 11-square tile in the 1/14 correction. The mBoard* fields are not updated.
        mUseTabletMetrics = Wwf3ScreenshotTools.useTabletMetrics(screenshot, screen);
        mNumberOfTiles = BOARD_SIZE;  //set the default
        mDensity = density;

        if (isBigBoard == true) {
            mNumberOfTiles = BOARD_SIZE_FAST_PLAY;
        }

        int boardBottom = findBoardBottom(screenshot, screen, isBigBoard);
        int left = findBoardX(screenshot, screen, boardBottom, isBigBoard);
        int size = findBoardWH(screenshot, screen, boardBottom, isBigBoard);
        int top = findBoardY(screenshot, screen, boardBottom, size, isBigBoard);
        // The crop must lie inside the screenshot, or createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screenshot, left, top, size, size);
        Bitmap bitmap2 = ScreenshotTools.convertToGrayscale(bitmap);
        // Only the intermediate crop is recycled. The grayscale bitmap belongs to the caller.
        bitmap.recycle();
        return bitmap2;
    }

    // Get a list of tiles that were recognized as unknown tiles during board parsing.
    public ArrayList<UnknownTile> getUnknownTiles() {
        // This returns the live list rather than a copy, and the next parseBoard changes it.
        return mUnknownTiles;
    }

    private int findRackEnd(Bitmap bitmap, StatusBarMetrics screen) {
        int bottomMath = 0;
        // The right edge is clipped to the status bar metrics, so content beyond screen.getRight()
        // is ignored.
        int bottomX = Math.min(bitmap.getWidth(), screen.getRight()) - 1;
        int bottomY;
        bottomY = findRackEndWithX(bitmap, screen, 0);
        // Phones get a second search in the column where the first bright pixel below the rack
        // appears, moving left from the right edge. The higher (smaller) of the two Y values is
        // kept. Tablets use the column-0 result alone.
        if (mUseTabletMetrics == false) {
            //move left from the right edge until a bright pixel is found just below the rack end
            bottomY++;
            int red = Color.red(bitmap.getPixel(bottomX, bottomY));
            int green = Color.green(bitmap.getPixel(bottomX, bottomY));
            int blue = Color.blue(bitmap.getPixel(bottomX, bottomY));
            while ((red < 250) && (green < 250) && (blue < 250)) {
                bottomX--;
                red = Color.red(bitmap.getPixel(bottomX, bottomY));
                green = Color.green(bitmap.getPixel(bottomX, bottomY));
                blue = Color.blue(bitmap.getPixel(bottomX, bottomY));
            }
            bottomMath = findRackEndWithX(bitmap, screen, bottomX);
            bottomY = Math.min(bottomY, bottomMath);
        }
        return bottomY;
    }

    private int findRackEndWithX(Bitmap bitmap, StatusBarMetrics screen, int bottomX)
    {
        int bottomY = bitmap.getHeight() - 1;
        int keepX = bottomX;
        if (mUseTabletMetrics == true) {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap) == true) {
                float myX = keepX;
                //shift our search point left
                if (myX >= (350 * mDensity)) {
                    int shiftedX = (int) (myX - (350 * mDensity));
                    bottomX = shiftedX;
                }
            }
        }
        // The search starts above the navigation bar so its pixels are not mistaken for the rack.
        bottomY -= ScreenshotTools.getNavigationBarHeight(bitmap, screen);
        int red;
        int blue;
        int green;
        boolean foundLightPixel = false;
        boolean foundDarkPixel = false;

        if (mUseTabletMetrics == false) {
            red = Color.red(bitmap.getPixel(bottomX, bottomY));
            blue = Color.blue(bitmap.getPixel(bottomX, bottomY));
            green = Color.green(bitmap.getPixel(bottomX, bottomY));
            // The walk stops at the first pixel with green in 200..245 after a near-white pixel
            // has been seen. If neither shows up, bottomY goes below 0 and getPixel throws.
            while ((green > 245 || green < 200) || foundLightPixel == false) {
                bottomY--;
                red = Color.red(bitmap.getPixel(bottomX, bottomY));
                blue = Color.blue(bitmap.getPixel(bottomX, bottomY));
                green = Color.green(bitmap.getPixel(bottomX, bottomY));
                if ((blue > 250) && (green > 250) && (red > 250)) {
                    foundLightPixel = true;
                }
            }
        }
        else {
            //using pixel diff to look for a color change after black pixels
            bottomY -= 2;  //back off of first pixel to test
            red = Color.red(bitmap.getPixel(bottomX, bottomY));
            green = Color.green(bitmap.getPixel(bottomX, bottomY));
            blue = Color.blue(bitmap.getPixel(bottomX, bottomY));
            //skip past black pixels
            while ((red < 5) && (green < 5) && (blue < 5)) {
                bottomY--;
                red = Color.red(bitmap.getPixel(bottomX, bottomY));
                green = Color.green(bitmap.getPixel(bottomX, bottomY));
                blue = Color.blue(bitmap.getPixel(bottomX, bottomY));
            }

            //keep searching until we hit a pixel diff of 50
            while (foundDarkPixel == false) {
                int red2 = red;
                int green2 = green;
                int blue2 = blue;
                bottomY--;
                red = Color.red(bitmap.getPixel(bottomX, bottomY));
                green = Color.green(bitmap.getPixel(bottomX, bottomY));
                blue = Color.blue(bitmap.getPixel(bottomX, bottomY));

                // This is the sum of per-channel differences between vertically adjacent pixels.
                // Example: (20,20,20) to (40,40,40) gives 60, which stops the walk.
                int diff = 0;
                diff = Math.abs(red - red2);
                diff += Math.abs(green - green2);
                diff += Math.abs(blue - blue2);
                if (diff >= 50) {
                    foundDarkPixel = true;
                }
            }
        }
        return bottomY;
    }

    /**
     * Determine the Y-offset of the bottom of the board by walking up from
     * the end of the rack.
     */
    protected int findBoardBottom(Bitmap bitmap, StatusBarMetrics screen, boolean isFastPlay) {
        // Start in the middle of the board at X.
        int rackStartX = Math.min(bitmap.getWidth(), screen.getRight()) - 1;
        int rackStartY = findRackEnd(bitmap, screen);
        if (mUseTabletMetrics == true) {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap) == true) {
                float myRackStartX = rackStartX;
                // On landscape tablets, 350 dp is taken off the usable width before halving,
                // matching findBoardWH.
                rackStartX = (int) (myRackStartX - (350 * mDensity));
            }
        }
        // The probe column is the middle of the usable width.
        int x = rackStartX / 2;
        int y = rackStartY;

        // go up until the rack tiles stop
        y--;
        int red = Color.red(bitmap.getPixel(x, y));
        int green = Color.green(bitmap.getPixel(x, y));

        // Climb while the pixel is not bright, then climb through the bright band. The first
        // non-bright pixel above it is treated as the board's bottom edge.
        while (red < 250 && green < 250) {
            y--;
            red = Color.red(bitmap.getPixel(x, y));
            green = Color.green(bitmap.getPixel(x, y));
        }

        // continue going up until we reach the board.
        y--;
        red = Color.red(bitmap.getPixel(x, y));
        green = Color.green(bitmap.getPixel(x, y));
        while (red > 250 && green > 250)
        {
            y--;
            red = Color.red(bitmap.getPixel(x, y));
            green = Color.green(bitmap.getPixel(x, y));
        }

        // Check the blue channel of the image two pixels above this point.
        int blue = Color.blue(bitmap.getPixel(x, y - 2));

        if (blue > 100) {
            // Add 1/14 of a tile to the y-offset.
            int boardSize = findBoardWH(bitmap, screen, y, isFastPlay);
            float tileSize = (float)boardSize / (float)mNumberOfTiles;

            if (ScreenshotTools.isLandscapeScreenshot(bitmap) == false) {
                if (mUseTabletMetrics == true) {
                    // 0.0714… is 1/14. Example: a 66 px tile adds round(4.71) = 5 px. Landscape
                    // screenshots get no adjustment.
                    y = (int)(y + Math.round((tileSize * .07142857142857142)));
                }
                else {
                    y = (int)(y + Math.round((tileSize * .07142857142857142)));
                }
            }
        }

        return y;
    }

    /**
     * Gets the x-offset of the board from both sides and then takes the
     * larger value of the two for Fast Play boards and the smaller one
     * otherwise.
     */
    protected int findBoardX(Bitmap bitmap, StatusBarMetrics screen, int boardBottom, boolean isFastPlay) {
        int xLeft = findBoardXLeft(bitmap, screen, boardBottom, isFastPlay);
        int xRight = findBoardXRight(bitmap, screen, boardBottom, isFastPlay);

        // Each side returns its distance from its own screen edge. Fast Play keeps the larger
        // margin, the standard board the smaller.
        return isFastPlay ? Math.max(xLeft, xRight) : Math.min(xLeft, xRight);
    }

    /*  Method Description: This method determines the x-offset of the board from the left edge of the screen.
    *   This method looks along the horizontal line a little above boardBottom.
    *
    */
    protected int findBoardXLeft(Bitmap bitmap, StatusBarMetrics screen, int boardBottom, boolean isFastPlay) {
        // Move right from the left edge until we hit a bright pixel, then
        // continue right past the bright pixels.
        int x = 0, y = boardBottom - bitmap.getWidth() / 30;
        int red = Color.red(bitmap.getPixel(x, y));
        int b = 0;

        while (red < 250) {
            x++;
            red = Color.red(bitmap.getPixel(x, y));
        }
        // This is an int compound assignment, so the float sum is truncated. Example: x = 40 with
        // density 2.625 gives 42.
        x += mDensity;  //go a little further right
        b = Color.blue(bitmap.getPixel(x, y));
        while (b > 245) {
            x++;
            b = Color.blue(bitmap.getPixel(x, y));
        }

        //test for word breaks in the upper-right-hand corner of the tile
        if (Color.blue(bitmap.getPixel((x + (int) (2 * mDensity)), y)) > 100) {
            //it is probably on the board
            int width = bitmap.getWidth();
            // The tile estimate assumes equal margins on both sides. Example: width 1080 and x =
            // 45 give 990 / 15 = 66 px, so x moves 3 px left.
            int tempX = x * 2;
            int xOffset;

            if (mUseTabletMetrics == true) {
                if (ScreenshotTools.isLandscapeScreenshot(bitmap) == true) {
                    xOffset = (int) (width - tempX - 350 * mDensity);
                }
                else {
                    xOffset = width - tempX;
                }
            }
            else {
                xOffset = width - tempX;
            }

            float tileSize = (float)xOffset;
            if (isFastPlay == true) {
                tileSize /= BOARD_SIZE_FAST_PLAY;
            }
            else {
                tileSize /= BOARD_SIZE;
            }

            x = x - (int) Math.round(tileSize * 0.05);  //adjust for word breaks in corner
            // x is clamped so the later getPixel calls and the returned offset stay within the
            // bitmap.
            if (x < 0) {
                x = 0;
            }
        }
        return x;
    }

    /*  Method Description:  This method determines the x-offset of the board from the right edge of the screen.
    *   This method looks along the horizontal line a little above boardBottom.
    *
    */
    protected int findBoardXRight(Bitmap bitmap, StatusBarMetrics screen, int boardBottom, boolean isFastPlay) {
        // Move left from the right edge until we hit a bright pixel, then
        // continue left past the bright pixels.
        int x = Math.min(bitmap.getWidth(), screen.getRight()) - 1;
        int y = boardBottom - bitmap.getWidth() / 30;
        int red = Color.red(bitmap.getPixel(x, y));

        // Find the bright pixel.
        while (red < 250)
        {
            x--;
            red = Color.red(bitmap.getPixel(x, y));
        }
        // Find the dark squares.
        x -= mDensity;  //go a little further left
        int blue = Color.blue(bitmap.getPixel(x, y));
        while (blue > 245) {
            x--;
            blue = Color.blue(bitmap.getPixel(x, y));
        }

        // Test for word breaks in the upper-left-hand corner of the tile.
        if (Color.blue(bitmap.getPixel(x - (int) (2 * mDensity), y)) > 100) {
            int width = bitmap.getWidth();
            int tempX = x * 2;
            int xOffset;

            if (mUseTabletMetrics == true) {
                if (ScreenshotTools.isLandscapeScreenshot(bitmap) == true) {
                    xOffset = (int) (width - tempX - 350 * mDensity);
                }
                else {
                    xOffset = width - tempX;
                }
            }
            else {
                xOffset = width - tempX;
            }

            float tileSize = (float)xOffset;
            if (isFastPlay == true) {
                tileSize /= BOARD_SIZE_FAST_PLAY;
            } else {
                tileSize /= BOARD_SIZE;
            }

            x = x - (int) Math.round(tileSize * 0.05);  //adjust for word breaks in corner
            if (x > Math.min(bitmap.getWidth(), screen.getRight()) - 1) {
                x = Math.min(bitmap.getWidth(), screen.getRight()) - 1;
            }
        }

        // This converts the found column into a margin measured from the right edge, for
        // comparison with findBoardXLeft.
        return Math.min(bitmap.getWidth(), screen.getRight()) - 1 - x;
    }

    /**
     * Determine the y-offset of a Fast Play board, searching along the
     * given column, and store the found offset for the left or right side.
     */
    private int findFastPlayBoardYWithX(Bitmap bitmap, StatusBarMetrics screen, int boardStartX, int boardSize, int searchX, boolean isLeft) {
        // go up from the rack until the blue channel changes sharply
        int y = findRackEnd(bitmap, screen) - 3;
        int lastBlue = Color.blue(bitmap.getPixel(searchX, y));
        int blue = lastBlue;
        while (Math.abs(lastBlue - blue) < 10) {
            y--;
            int nextBlue = Color.blue(bitmap.getPixel(searchX, y));
            lastBlue = blue;
            blue = nextBlue;
        }

        int x = Math.min(bitmap.getWidth(), screen.getRight()) - 1;
        if (mUseTabletMetrics == true) {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap) == true) {
                x = (int) (x - (350 * mDensity));
                y = (int) (y + (60 * mDensity));
            }
            else {
                y = (int) (y + (72 * mDensity));
            }
        }
        x = x / 2;

        // go down until we reach a bright pixel
        y++;
        int red = Color.red(bitmap.getPixel(x, y));
        while (red < 250) {
            y++;
            red = Color.red(bitmap.getPixel(x, y));
        }

        // go further down until the color differs by 80 from the starting pixel
        int boardY = y + 3;
        int startRed = Color.red(bitmap.getPixel(x, boardY));
        int startGreen = Color.green(bitmap.getPixel(x, boardY));
        int startBlue = Color.blue(bitmap.getPixel(x, boardY));
        int diff = 0;
        blue = startBlue;
        while (diff < 80) {
            boardY++;
            red = Color.red(bitmap.getPixel(x, boardY));
            int green = Color.green(bitmap.getPixel(x, boardY));
            blue = Color.blue(bitmap.getPixel(x, boardY));
            diff = Math.abs(startRed - red) + Math.abs(startGreen - green) + Math.abs(startBlue - blue);
        }

        if (blue > 100) {
            float tileSize = (float)boardSize / (float)mNumberOfTiles;

            if (ScreenshotTools.isLandscapeScreenshot(bitmap) == false) {
                if (mUseTabletMetrics == true) {
                    boardY = (int)(boardY - Math.round((tileSize * 0.02631578947368421)));
                }
                else {
                    boardY = (int)(boardY - Math.round((tileSize * 0.039473684210526314)));
                }
            }
        }

        if (isLeft) {
            mBoardYOffsetLeft = boardY - y;
        }
        else {
            mBoardYOffsetRight = boardY - y;
        }
        return boardY;
    }

    /**
     * Determine the width and height of the board. The board is square so
     * width = height.
     */
    protected int findBoardWH(Bitmap bitmap, StatusBarMetrics screen, int boardBottom, boolean isFastPlay) {
        int x;
        x = findBoardX(bitmap, screen, boardBottom, isFastPlay);
        int width = Math.min(bitmap.getWidth(), screen.getRight());
        int wh = 0;

        if (mUseTabletMetrics == true) {
            if (ScreenshotTools.isLandscapeScreenshot(bitmap) == true) {
                // Landscape tablets also lose 350 dp of width, the same amount subtracted when
                // picking probe columns.
                wh = (int) (width - (x * 2) - 350 * mDensity);
            }
            else {
                wh = width - (x * 2);
            }
        }
        else {
            // The size is the usable width minus one margin on each side. Example: 1080 − 2 × 45 =
            // 990 px.
            wh = width - (x * 2);
        }
        return wh;

    }

    /**
     *  Determine the y-offset of the board. This is just the bottom of the
     *  board which we find with findBoardBottom(), subtract the size of the
     *  whole board, and boom, you've got the y-offset of the board.
     */
    private int findBoardY(Bitmap bitmap, StatusBarMetrics screen, int boardBottom, int boardSize, boolean isFastPlay) {
        int x;
        // Example: bottom 1500 and size 990 give a top of 510.
        x = boardBottom - boardSize;
        return x;
    }
}
