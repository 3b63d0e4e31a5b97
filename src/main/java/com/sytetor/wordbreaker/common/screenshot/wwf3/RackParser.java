/*
 * Reads the seven rack tiles from the bottom of a game screenshot and turns each into a
 * BoardSquare. parseRack first picks tablet or phone geometry. It then measures the tile size and
 * the rack's top row from a light band found by scanning up from the navigation bar, crops each
 * tile as a square and passes it to the shared TileParser. Tiles that come back as '?' are saved
 * as image files and recorded as UnknownTile entries, which getUnknownTiles returns until the next
 * parseRack call clears them. The tablet flag and density are set at the start of parseRack and
 * read by every helper, so the helpers only give meaningful results after that call.
 */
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

public class RackParser {
    public static final int NUM_RACK_TILES = 7;

    protected Context mContext;
    protected TileParser mTileParser;
    protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<>();

    /**
     * Set on each parse; every helper branches on it, using centred tablet geometry or full-width
     * phone geometry.
     */
    boolean mUseTabletMetrics = false;
    float mDensity;

    public RackParser(Context context, TileParser tileParser) {
        mContext = context;
        mTileParser = tileParser;
    }

    public BoardSquare[] parseRack(Bitmap screenshot, StatusBarMetrics statusBarMetrics, List<LetterRatio> userRatios, float density) {
        // Must be set before getTileWH and getTopOfBlue run, because both branch on it.
        mUseTabletMetrics = Wwf3ScreenshotTools.useTabletMetrics(screenshot, statusBarMetrics);
        mDensity = density;

        BoardSquare[] rack = new BoardSquare[NUM_RACK_TILES];
        int tileWH = getTileWH(screenshot, statusBarMetrics);
        int startY;
        // The rack's top row is one tile height plus 4 dp above the band found by getTopOfBlue;
        // e.g. band top 1800, density 3 and tileWH 150 give startY = 1800 - 12 - 150 = 1638.
        startY = (int)(getTopOfBlue(screenshot, statusBarMetrics) - (int)(mDensity * 4.0f) - tileWH);

        // Cleared on every parse so the list holds only this screenshot's rack tiles.
        mUnknownTiles.clear();

        // Numbers the saved images of unrecognised tiles 0, 1, 2 and so on, so each file name
        // within one parse is distinct.
        int weirdRackId = 0;

        for (int i = 0; i < NUM_RACK_TILES; ++i) {
            int startX = findTileStartX(screenshot, i, statusBarMetrics, tileWH);
            // Every tile shares the same startY; only X changes with the tile index.
            Bitmap tileBitmap = Bitmap.createBitmap(screenshot, startX, startY, tileWH, tileWH);

            try {
                rack[i] = mTileParser.parseTile(tileBitmap, userRatios);
            } catch (Exception e) {
                if (rack[i] == null) {
                    rack[i] = new BoardSquare();
                }
                rack[i].mLetter = '?';
            }

            if (rack[i].mLetter == '?') {
                String fileName = Integer.toString(weirdRackId) + "URackTile.png";
                // A separate crop is saved and then recycled, leaving tileBitmap available for the
                // score check below.
                Bitmap storedTile = Bitmap.createBitmap(screenshot, startX, startY, tileWH, tileWH);
                ScreenshotTools.addTileBitmap(mContext, fileName, storedTile);
                storedTile.recycle();

                Bitmap scaledBitmap = ScreenshotTools.scaleBitmapWithBlur(tileBitmap, TileParser.EXPECTED_TILE_WH, TileParser.EXPECTED_TILE_WH);

                // Scaled to the same 32 px size TileParser uses, so hasScore sees the same
                // geometry; a tile with no score counts as blank.
                boolean isBlank = !Wwf3ScreenshotTools.hasScore(scaledBitmap);
                // These are the ratios from the TileParser's most recent classification.
                int ratios[] = mTileParser.getLastRatios();
                UnknownTile unknownTile = new UnknownTile(fileName, 0, i, false, isBlank, false, ratios);
                mUnknownTiles.add(unknownTile);

                scaledBitmap.recycle();

                ++weirdRackId;
            }

            tileBitmap.recycle();
        }

        return rack;
    }

    /**
     * Scans upward from 3 px above the navigation bar, first past near-black pixels (every channel
     * under 5), then until a pixel has every channel strictly between 140 and 200 and a channel
     * spread under 10. On tablets it uses the middle column and also stops at a pixel with red 101
     * to 199 and spread under 30. Neither loop has a lower bound, so a column with no matching
     * pixel runs past row 0, where getPixel throws.
     */
    private int getTopOfBlue(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        int row = screenshot.getHeight() - ScreenshotTools.getNavigationBarHeight(screenshot, statusBarMetrics) - 3;
        int colToSkip = 0;
        if (mUseTabletMetrics) {
            colToSkip = screenshot.getWidth() / 2;
        }

        int red = Color.red(screenshot.getPixel(colToSkip, row));
        int green = Color.green(screenshot.getPixel(colToSkip, row));
        int blue = Color.blue(screenshot.getPixel(colToSkip, row));
        while (red < 5 && green < 5 && blue < 5) {
            --row;

            red = Color.red(screenshot.getPixel(colToSkip, row));
            green = Color.green(screenshot.getPixel(colToSkip, row));
            blue = Color.blue(screenshot.getPixel(colToSkip, row));
        }
        // redMax and redMin are the largest and smallest of all three channels, so contrast
        // measures how far the pixel is from grey.
        int redMax = Math.max(Math.max(red, green), blue);
        int redMin = Math.min(Math.min(red, green), blue);
        int contrast = redMax - redMin;

        // Try to detect a solid blue block
        while ((red <= 140 || red >= 200 || green <= 140 || green >= 200 || blue <= 140 || blue >= 200 || contrast >= 10)
                    // Give up and see if we found a tile
                    && !(mUseTabletMetrics && (red > 100 && red < 200 && contrast < 30))) {

            --row;

            red = Color.red(screenshot.getPixel(colToSkip, row));
            green = Color.green(screenshot.getPixel(colToSkip, row));
            blue = Color.blue(screenshot.getPixel(colToSkip, row));

            redMax = Math.max(Math.max(red, green), blue);
            redMin = Math.min(Math.min(red, green), blue);
            contrast = redMax - redMin;
        }

        return row;
    }

    public ArrayList<UnknownTile> getUnknownTiles() {
        return mUnknownTiles;
    }

    /**
     * Phones use one seventh of the screenshot width, e.g. 1080 px gives 154. Tablets measure the
     * height of the band directly above the rack, starting 4 dp above the top found by
     * getTopOfBlue.
     */
    protected int getTileWH(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        int tileWH;

        if (mUseTabletMetrics) {
            // Start at the top of where the blue should be
            int row = getTopOfBlue(screenshot, statusBarMetrics) - (int) (mDensity * 4.0f);

            int colToSkip = screenshot.getWidth() / 2;
            int pixel = screenshot.getPixel(colToSkip, row);
            int bottomOfBlueRow = row;

            // Go up until we hit the top of the blue
            boolean foundBlack = false;
            // Climbs while the blue channel is under 200; any pixel passed with blue under 100
            // sets foundBlack.
            while (Color.blue(pixel) < 200) {
                if (Color.blue(pixel) < 100) {
                    foundBlack = true;
                }
                --bottomOfBlueRow;
                pixel = screenshot.getPixel(colToSkip, bottomOfBlueRow);
            }
            // With no dark pixel found, it skips another 2 dp and then any pixels whose blue is
            // above 250. tileWH is the distance between the start row and the stop row minus one;
            // e.g. 1600 and 1449 give 150.
            if (!foundBlack) {
                bottomOfBlueRow = (int) (bottomOfBlueRow - mDensity * 2.0f);
                pixel = screenshot.getPixel(colToSkip, bottomOfBlueRow);
                while (Color.blue(pixel) > 250) {
                    --bottomOfBlueRow;
                    pixel = screenshot.getPixel(colToSkip, bottomOfBlueRow);
                }
            }


            tileWH = row - bottomOfBlueRow - 1;
        } else {
            tileWH = screenshot.getWidth() / NUM_RACK_TILES;
        }

        return tileWH;
    }

    /**
     * boardWidth is the tile width from getTileWH. Phones work in dp: each tile takes (widthDp -
     * 24) / 7 plus a 3 dp gap, after a 2 dp margin. For example, 360 dp at density 3 and tile 2
     * gives ((336 / 7) * 2 + 6 + 2) * 3 = 312 px. Tablets centre seven tiles on half of the rack's
     * right end.
     */
    protected int findTileStartX(Bitmap screenshot, int tile, StatusBarMetrics statusBarMetrics, int boardWidth) {
        int startX;

        float screenWidth = screenshot.getWidth() / mDensity;
        if (mUseTabletMetrics) {
            int right = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
            int endOfRack;
            if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot)) {
                // In landscape the rack ends 350 dp to the left of the right edge.
                endOfRack = (int) (right - mDensity * 350.0f);
            } else {
                endOfRack = right;
            }
            int centerRackX = endOfRack / 2;
            startX = centerRackX - (int) (boardWidth * 3.5) + boardWidth * tile;
        } else {
            startX = (int) (((((screenWidth - 24.0f) / 7) * tile) + 3 * tile + 2.0f) * mDensity);
        }

        return startX;
    }

    /**
     * Takes the tile top from column 0; on phones it also checks the right edge and keeps the
     * higher row, which is the smaller Y.
     */
    protected int findTileStartY(Bitmap screenshot, StatusBarMetrics statusBarMetrics) {
        int right = Math.min(screenshot.getWidth(), statusBarMetrics.getRight()) - 1;
        int startY = findTileStartYWithX(screenshot, statusBarMetrics, 0);
        if (!mUseTabletMetrics) {
            int possibleYRight = findTileStartYWithX(screenshot, statusBarMetrics, right);
            startY = Math.min(startY, possibleYRight);
        }
        return startY;
    }

    /**
     * Scans up from just above the navigation bar past dark rows. The tablet loop skips rows whose
     * red is 0 or 13 to 99. The phone loop skips rows whose red is under 30, then steps up by one
     * tile width minus one to reach the tile top.
     */
    private int findTileStartYWithX(Bitmap screenshot, StatusBarMetrics statusBarMetrics, int x) {
        int startY;
        int height = screenshot.getHeight() - 1;

        // In tablet landscape, x values of 350 dp or more are shifted left by 350 dp, matching the
        // rack offset used in findTileStartX.
        if (mUseTabletMetrics && ScreenshotTools.isLandscapeScreenshot(screenshot) && x >= mDensity * 350.0f) {
            x -= mDensity * 350.0f;
        }

        startY = height - ScreenshotTools.getNavigationBarHeight(screenshot, statusBarMetrics);

        // Skip black space
        int rowColor;
        if (mUseTabletMetrics) {
            rowColor = Color.red(screenshot.getPixel(x, startY));
            while ((rowColor < 100 && rowColor > 12) || rowColor == 0) {
                --startY;
                rowColor = Color.red(screenshot.getPixel(x, startY));
            }
        } else {
            rowColor = Color.red(screenshot.getPixel(x, startY));
            while (rowColor < 30) {
                --startY;
                rowColor = Color.red(screenshot.getPixel(x, startY));
            }

            startY = startY - (screenshot.getWidth() / NUM_RACK_TILES - 1);
        }

        return startY;
    }
}
