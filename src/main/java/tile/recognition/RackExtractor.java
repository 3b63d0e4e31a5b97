/*
 * Finds the seven-slot letter rack below the board in a screenshot, crops each slot and classifies
 * it scaled to 32×32 through the TileRecognizer. recognizeRack sets isLandscape first, since
 * findRackTop and measureTileSize branch on it, then finds the rack top, the first slot's left
 * edge and the slot size. Each later slot starts where findRackLeft finds the next bluish pixel
 * after the previous one, and slots that come back as '?' are saved as PNG files and collected in
 * the tiles list returned by getUnknownTiles.
 */
package tile.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import app.board.BoardState;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;
import app.board.ColorSample;
import board.recognition.RackRecognizer;
import board.recognition.TileRecognizer;

import java.util.ArrayList;
import java.util.List;

public class RackExtractor extends RackRecognizer
{
    private boolean isLandscape;
    /**
     * Screen size class read in the constructor; XLARGE screens get different fixed sizes and
     * offsets in measureTileSize and findRackTop.
     */
    private int screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    protected ArrayList<BoardState> tiles = new ArrayList<BoardState>();
    protected Context context;
    protected TileRecognizer classifier;

    public RackExtractor(Context context, TileRecognizer c)
    {
        this.context = context;
        classifier = c;
        screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Measure the Left-to-Right size of a tile on the player rack.
     *
     * @param board to recognize tiles from
     * @return size in pixels
     */
    private int measureTileSize(Bitmap board, int rackLeft, int rackTop)
    {
        float displayScale = context.getResources().getDisplayMetrics().density;
        // Landscape uses fixed sizes: at density 2 that is 56 * 2 - 4 = 108 px on XLARGE screens
        // and 80 px otherwise.
        if (isLandscape)
        {
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                return (int)(56.0f * displayScale) - 4;
            }
            return (int)(40.0f * displayScale);
        }
        // Portrait walks right 3 dp below the rack top, starting 3 dp inside the slot, while red
        // stays above 100, so the result includes that 3 dp start; the walk stops at the last
        // column, and a start already past it falls back to a seventh of the width.
        int boardWidth = board.getWidth();
        int sample = rackLeft + (int)(3.0f * displayScale);
        int row = rackTop + (int)(3.0 * displayScale);
        if (sample < boardWidth - 1)
        {
            int pixel = board.getPixel(sample, row);
            while (sample < boardWidth - 1 && Color.red(pixel) > 100)
            {
                sample++;
                pixel = board.getPixel(sample, row);
            }
            return sample - rackLeft;
        }
        return boardWidth / 7;
    }

    @Override
    public Tile[] recognizeRack(Bitmap board, int boardLeft, int boardBottom,
                  int boardWidth, ScreenInset inset, List<ColorSample> cs)
    {
        isLandscape = BitmapUtils.isLandscape(board);
        Tile[] rack = new Tile[7];
        float displayScale = context.getResources().getDisplayMetrics().density;
        int rackTop = findRackTop(board, boardBottom, inset);
        int rackLeft = 0;
        int tileSize;
        if (isLandscape)
        {
            tileSize = measureTileSize(board, 0, rackTop);
            // The rack spans 3.5 tiles on both sides of its center.
            int center = boardLeft + boardWidth / 2;
            // E.g. centre 640 and tileSize 80 gives 360, then 9 dp further left (342 at density 2)
            // before snapping right to the first bluish pixel.
            rackLeft = (int)(center - 3.5 * tileSize);
            rackLeft = (int)(rackLeft - 9.0f * displayScale);
            rackLeft = findRackLeft(board, rackLeft, rackTop);
        }
        else
        {
            rackLeft = findRackLeft(board, rackLeft, rackTop);
            tileSize = measureTileSize(board, rackLeft, rackTop);
        }
        int unknownNumber = 0;
        tiles.clear();
        for (int i = 0; i < 7; i++)
        {
            int tileRight = rackLeft + tileSize;
            // A slot that would run past the right edge becomes an empty, non-blank tile; rackLeft
            // is not advanced, so every later slot does the same and the array still gets seven
            // entries.
            if (tileRight > board.getWidth())
            {
                rack[i] = new Tile();
                rack[i].blank = false;
                rack[i].letter = ' ';
                continue;
            }
            int tileTop = rackTop;
            Bitmap tileBitmap = Bitmap.createBitmap(board, rackLeft, tileTop, tileSize, tileSize);
            Bitmap scaledTile = ImageUtils.scaleBitmap(tileBitmap, 32, 32);
            tileBitmap.recycle();
            try
            {
                rack[i] = classifier.recognizeTile(scaledTile, board.getWidth(), cs);
            }
            catch (Exception e)
            {
                rack[i] = new Tile('?', false);
            }
            if (rack[i].letter == '?')
            {
                String jpgFileName = Integer.toString(unknownNumber) + "URackTile.png";
                // The first crop was already recycled after scaling, so the slot is cropped again
                // at full size for saving.
                Bitmap fullSizeTile = Bitmap.createBitmap(board, rackLeft, tileTop, tileSize, tileSize);
                ImageUtils.savePng(context, jpgFileName, fullSizeTile);
                fullSizeTile.recycle();
                // lacksRed is true when row 16 holds a strong red pixel, since lacksRedMarker is
                // negated; bluish stays false for rack slots.
                boolean lacksRed = !BitmapUtils.lacksRedMarker(scaledTile);
                boolean bluish = false;
                int[] scores = classifier.getTileFeatures();
                // Rack entries record column 0 and the slot index as row, with false where board
                // cells pass true.
                BoardState tileState =  new BoardState(jpgFileName, 0, i, false, lacksRed, bluish, scores);
                tiles.add(tileState);
                unknownNumber++;
            }
            // The next slot starts at the first pixel with blue of at least 100, searching from 3
            // px past this slot's right edge.
            rackLeft = findRackLeft(board, tileRight + 3, rackTop);
            scaledTile.recycle();
        }
        return rack;
    }

    @Override
    public ArrayList<BoardState> getUnknownTiles()
    {
        return tiles;
    }

    /**
     * Scans right along the row 5 dp below the rack top, from startAt capped at the last column,
     * until blue reaches 100 or the last column is reached.
     */
    private int findRackLeft(Bitmap board, int startAt, int rackTop)
    {
        float displayScale = context.getResources().getDisplayMetrics().density;
        int boardWidth = board.getWidth();
        int row = rackTop + (int)(5.0f * displayScale);
        startAt = Math.min(startAt, boardWidth - 1);
        int pixel = board.getPixel(startAt, row);
        while (startAt < boardWidth - 1 && Color.blue(pixel) < 100)
        {
            startAt++;
            pixel = board.getPixel(startAt, row);
        }
        return startAt;
    }

    /**
     * Portrait walks down column 0 from the row after boardBottom, then adds 3 dp. Landscape counts
     * up from the bottom row. At density 2 and height 800, that is 799 - 96 + 1 = 704, or 62 dp up
     * on XLARGE screens.
     */
    private int findRackTop(Bitmap board, int boardBottom, ScreenInset inset)
    {
        float displayScale = context.getResources().getDisplayMetrics().density;
        int row = boardBottom + 1;
        board.getWidth();
        if (!isLandscape)
        {
            int pixel = board.getPixel(0, row);
            // The walk continues while green exceeds 120 or blue exceeds 90, before the 3 dp step.
            while (Color.green(pixel) > 120 || Color.blue(pixel) > 90)
            {
                row++;
                pixel = board.getPixel(0, row);
            }
            row = (int)(row + 3.0f * displayScale);
            return row;
        }
        else
        {
            row = board.getHeight() - 1;
            // Before KitKat the status bar offset from ImageUtils.computeStatusBarOffset is also
            // taken off the starting row.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {
                int statusBarPx = ImageUtils.computeStatusBarOffset(board, inset);
                row -= statusBarPx;
            }
            if (screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE)
            {
                row = (int)(row - displayScale * 48.0f) + 1;
                return row;
            }
            else
            {
                row = (int)(row - 64.0f * displayScale);
                row = (int)(row + displayScale * 2.0f);
                return row;
            }
        }
    }
}
