/*
 * Finds the player's rack of seven tiles below the board in a screenshot and classifies each tile
 * with the shared TileClassifier. readRack takes the board's border width, bottom edge and tile
 * size from BoardReader, finds the rack's top row, and then measures the rack tile size.
 * findRackTop decides which measurement measureTileSize uses. It then walks left to right, finding
 * each tile by its reddish left edge, trimming the crop vertically and classifying it. Empty slots
 * become ' ' tiles, and unknowns are saved as PNG files and listed in rackErrors.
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

public class RackReader {

    protected Context mContext;

    protected TileClassifier mTileClassifier;
    private int mBorderWidth;
    private float mDensity;
    private float mTileWidth;
    /**
     * Top row of the rack. readRack sets it, and measureTileSize reads it to turn a measured row
     * into a height.
     */
    private int mRackTop;

    protected ArrayList<BoardState> rackErrors = new ArrayList<BoardState>();

    /**
     * Set by findRackTop from a colour test below the board, not from the image's shape. It
     * selects the scanning branch of measureTileSize.
     */
    private boolean mIsLandscape = false;

    public RackReader(Context context, TileClassifier tileClassifier) {
        mContext = context;
        mTileClassifier = tileClassifier;
    }

    public Tile[] readRack(Bitmap image, int borderWidth, int boardEnd,
                           float tileWidth, ScreenInset inset,
                           List<ColorSample> colorRatios) {

        float densityScale = mContext.getResources().getDisplayMetrics().density;
        mDensity = densityScale;
        mTileWidth = tileWidth;
        mBorderWidth = borderWidth;

        Tile[] rack = new Tile[7];

        // Compute (and keep for later) where the rack starts on the screen
        mIsLandscape = false;
        // mIsLandscape is reset first so an earlier screenshot's result cannot carry over. This
        // call must come before the tile size is measured, because it sets mRackTop and
        // mIsLandscape, which measureTileSize reads.
        mRackTop = findRackTop(image, boardEnd);

        // Size of a rack tile
        int tileImageSize = measureTileSize(image);
        // Quick check for empty rack
        if (mRackTop >= image.getHeight()) {
            // A rack top at or past the bottom of the image means nothing was found below the
            // board. All seven slots are then returned as ' ' and not blank.
            for (int i = 0; i < 7; i++) {
                rack[i] = new Tile();
                rack[i].blank = false;
                rack[i].letter = ' ';
            }
            return rack;
        }

        rackErrors.clear();

        // Quarter of the tile width is an easy margin estimate
        int leftX = tileImageSize / 4;

        // What is starting x?
        int textLayoutSize = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int startX = 0;
        // On extra-large layouts the first search starts so that seven tiles sit centred: the
        // middle minus 3.5 tiles minus 6 dips. Example for portrait: width 1600, board tile 100
        // and density 2 give 800 - 350 - 12 = 438. Other layouts start at x = 0.
        if (textLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            double middleX = image.getWidth() / 2;
            if (ImageUtils.isLandscape(image)) {
                int startXLandscape = Math.min(image.getWidth(), inset.getRight());
                // Landscape centres on the area to the right of the border, clamped to the inset's
                // right edge, and uses the rack tile size rather than the board's.
                middleX = (startXLandscape - mBorderWidth) / 2 + mBorderWidth;
                middleX = middleX - tileImageSize * 3.5d - 6.0f * densityScale;
            } else {
                middleX = middleX - mTileWidth * 3.5d - 6.0f * densityScale;
            }
            startX = (int) middleX;
        }

        int count = 0;
        for (int i = 0; i < 7; i++) {
            // Find the first reddish pixel from the left
            int boxLeft = findTileLeft(image, startX, mRackTop);
            int boxTop = mRackTop;
            int boxBot = boxTop + tileImageSize;

            // hasTileAt repeats the search that findTileLeft does. A slot counts as filled only if
            // a pixel with red above 200 lies within a quarter tile of the start.
            if (hasTileAt(image, startX, mRackTop)) {
                // Moves the top down to the first light pixel (red and green both above 140) in
                // the column a quarter tile in, searching at most a quarter tile. If none is found
                // the top stays at mRackTop.
                for (int d = 0; d < leftX; d++) {
                    int pixel = image.getPixel(boxLeft + leftX, boxTop + d);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    if (red > 140 && green > 140) {
                        boxTop = boxTop + d;
                        break;
                    }
                }

                // The same search runs upward from the bottom, so the crop's height shrinks to the
                // light face of the tile.
                for (int d = 0; d < leftX; d++) {
                    int pixel = image.getPixel(boxLeft + leftX, boxBot - d);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    if (red > 140 && green > 140) {
                        boxBot = boxBot - d;
                        break;
                    }
                }

                int boxHeight = boxBot - boxTop;
                // The crop keeps the full tile width but only the trimmed height, so it may not be
                // square before scaling.
                Bitmap letterBitmap = Bitmap.createBitmap(image, boxLeft, boxTop, tileImageSize, boxHeight);

                // Scale to 32x32 and classify
                Bitmap scaledLetter = ImageUtils.scaleBitmap(letterBitmap, 32, 32);
                // Recycled right after scaling; if the tile has to be saved, a new square crop is
                // made below.
                letterBitmap.recycle();
                try {
                    rack[i] = mTileClassifier.classify(scaledLetter, image.getWidth(), colorRatios);
                } catch (Exception e) {
                    rack[i] = new Tile('?', false);
                }
                if (rack[i].letter == '?') {
                    // Save the unknown tiles so we can hand solve
                    String filename = Integer.toString(count) + "URackTile.png";
                    // The saved image is a full square of tile size taken from the trimmed top,
                    // not the trimmed crop that was classified.
                    letterBitmap = Bitmap.createBitmap(image, boxLeft, boxTop, tileImageSize, tileImageSize);
                    ImageUtils.savePng(mContext, filename, letterBitmap);
                    letterBitmap.recycle();

                    boolean isOrdinarySquare = !PixelScanner.hasCenterPiece(scaledLetter);

                    // Record where this unknown was found
                    int[] scores = mTileClassifier.getFeatures();
                    // Column 0 and row i locate the rack slot.
                    BoardState u = new BoardState(filename, 0, i, false, isOrdinarySquare, false, scores);
                    rackErrors.add(u);
                    count++;
                }

                // The next slot's search starts one tile width past this tile's left edge, whether
                // the slot was filled or empty.
                startX = boxLeft + tileImageSize;
                scaledLetter.recycle();
            } else {
                // This tile index is empty
                rack[i] = new Tile();
                rack[i].blank = false;
                rack[i].letter = ' ';

                startX = boxLeft + tileImageSize;
            }
        }
        return rack;
    }

    /**
     * Returns the live list, not a copy; the next scanned rack clears it.
     */
    public ArrayList<BoardState> getTiles() {
        return rackErrors;
    }

    /**
     * Has three cases. Extra-large layouts with the colour test passed scan the image; other
     * extra-large layouts reuse the board tile width; smaller layouts split the width. hasTileAt
     * and findTileLeft call it too, so it is recomputed for every slot.
     */
    private int measureTileSize(Bitmap image) {
        int textSize = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int tileSize = 0;
        float density = mContext.getResources().getDisplayMetrics().density;

        // Example for smaller layouts: 1080 px wide at density 3 gives (1080 - 48) / 7 = 147 px
        // per rack tile.
        if (textSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            if (mIsLandscape) {
                // Scan up from the bottom of the image to the border below the rack
                int x = mBorderWidth + (image.getWidth() - mBorderWidth) / 2;
                int y = image.getHeight() - 1;
                int lastBlue = Color.blue(image.getPixel(x, y));
                // Climbs from the bottom row until blue falls within 20 to 100.
                while (lastBlue < 20 || lastBlue > 100) {
                    y--;
                    lastBlue = Color.blue(image.getPixel(x, y));
                }
                // Two columns 2 dips apart are tracked, and the scan stops at whichever one
                // changes first.
                int leftX = x - (int) (mDensity * 2.0f);
                y = (int) (y - mDensity);

                // Scan up until either column changes colour
                int leftDiff = 0;
                int centerDiff = 0;
                // Each row is compared with the row above by summed RGB difference. A total of 10
                // or more in either column ends the scan, with y on the upper row of that change.
                while (leftDiff < 10 && centerDiff < 10) {
                    int leftPixel = image.getPixel(leftX, y);
                    int centerPixel = image.getPixel(x, y);
                    y--;
                    int leftPixelAbove = image.getPixel(leftX, y);
                    int centerPixelAbove = image.getPixel(x, y);

                    leftDiff = Math.abs(Color.red(leftPixel) - Color.red(leftPixelAbove))
                            + Math.abs(Color.green(leftPixel) - Color.green(leftPixelAbove))
                            + Math.abs(Color.blue(leftPixel) - Color.blue(leftPixelAbove));
                    centerDiff = Math.abs(Color.red(centerPixel) - Color.red(centerPixelAbove))
                            + Math.abs(Color.green(centerPixel) - Color.green(centerPixelAbove))
                            + Math.abs(Color.blue(centerPixel) - Color.blue(centerPixelAbove));
                }

                // The height runs from the rack top down to that change.
                tileSize = y - mRackTop;
            } else {
                // Reuses the board tile width that was passed to readRack, truncated.
                tileSize = (int) mTileWidth;
            }
        } else {
            // Seven tiles across the screen width, less a 16 dip margin
            tileSize = (int) ((image.getWidth() - density * 16.0f) / 7.0f);
        }
        return tileSize;
    }

    // Checks for a reddish pixel near the left edge of the tile slot
    private boolean hasTileAt(Bitmap image, int startX, int rackTop) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int margin = measureTileSize(image);
        // Probes the row half a tile below rackTop, from 1 dip past startX across a quarter tile
        // width, for example 36 pixels for a 147 px tile.
        int y = rackTop + margin / 2;
        int x = (int) (startX + density);
        boolean found = false;
        for (int offset = 0; offset < margin / 4; offset++) {
            if (Color.red(image.getPixel(x + offset, y)) > 200) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the first column with red above 200 in the same probe window as hasTileAt, or startX
     * plus 1 dip when there is none.
     */
    private int findTileLeft(Bitmap image, int startX, int rackTop) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int margin = measureTileSize(image);
        int y = rackTop + margin / 2;
        int x = (int) (startX + density);
        for (int offset = 0; offset < margin / 4; offset++) {
            int testX = x + offset;
            if (Color.red(image.getPixel(testX, y)) > 200) {
                x = testX;
                break;
            }
        }
        return x;
    }

    /**
     * Returns the rack's top row and, on extra-large layouts, decides mIsLandscape.
     */
    private int findRackTop(Bitmap image, int boardEnd) {
        int textLayoutSize = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int x;
        int y;
        y = boardEnd;
        int screenWidth = image.getWidth();

        if (textLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            if (ImageUtils.isLandscape(image)) {
                x = mBorderWidth + (screenWidth - mBorderWidth) / 2;
            } else {
                x = screenWidth / 2;
            }

            // Forward to the next change in colour
            y = y + (int) (1.5d * mDensity);
            // The scan starts 1.5 dips below the board and moves down until blue differs from this
            // starting value by 5 or more.
            int lastBlue = Color.blue(image.getPixel(x, y));
            int movement = 0;
            while (movement < 5) {
                y++;
                movement = Math.abs(lastBlue - Color.blue(image.getPixel(x, y)));
            }
            // Compare with the pixel 2 dips further down
            int colorDiff = Math.abs(lastBlue - Color.blue(image.getPixel(x, (int) (mDensity * 2.0f) + y)));
            // The blue change 2 dips past that point picks the case. A change of 16 to 99 sets the
            // landscape measurement and continues to the next edge; under 15 skips 2 dips; exactly
            // 15, or 100 and over, leaves y at the change.
            if (colorDiff > 15 && colorDiff < 100) {
                mIsLandscape = true; // Use the landscape tile measurement for this screenshot
                int x1 = x - (int) (mDensity * 2.0f);
                y = (int) (y + mDensity);

                // Scan down until either column changes colour
                int leftDiff = 0;
                int centerDiff = 0;
                // Walks down two columns 2 dips apart until the summed RGB change between
                // neighbouring rows reaches 10 in either one. y ends on the lower row of that
                // change.
                while (leftDiff < 10 && centerDiff < 10) {
                    int leftPixel = image.getPixel(x1, y);
                    int centerPixel = image.getPixel(x, y);
                    y++;
                    int leftPixelBelow = image.getPixel(x1, y);
                    int centerPixelBelow = image.getPixel(x, y);

                    leftDiff = Math.abs(Color.red(leftPixel) - Color.red(leftPixelBelow))
                            + Math.abs(Color.green(leftPixel) - Color.green(leftPixelBelow))
                            + Math.abs(Color.blue(leftPixel) - Color.blue(leftPixelBelow));
                    centerDiff = Math.abs(Color.red(centerPixel) - Color.red(centerPixelBelow))
                            + Math.abs(Color.green(centerPixel) - Color.green(centerPixelBelow))
                            + Math.abs(Color.blue(centerPixel) - Color.blue(centerPixelBelow));
                }
            } else if (colorDiff < 15) {
                // Need to scan another mDensity * 2.0 pixels down
                y += (int) (mDensity * 2.0f);
            }
        } else {
            // Find first dark pixel between board and bottom of screen
            y = boardEnd + 1;
            x = 0;
            while (!PixelScanner.isDarkPixel(image, x, y)) {
                y++;
            }

            // Go down 4 'dips' to get into the color of the rack
            y = (int) (y + mDensity * 4.0f);
        }

        return y;
    }
}
