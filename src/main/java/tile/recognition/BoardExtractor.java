/*
 * Locates a 15×15 game board in a screenshot by scanning pixel colours along fixed rows and
 * columns, cuts it into equal cells, and classifies each cell scaled to 32×32 through the
 * TileRecognizer. recognizeBoard sets isLandscape first, then finds the top, the left edge and the
 * width in that order, each step reading the results of the ones before. Cells that come back as
 * '?' are saved as PNG files and recorded in the tiles list that getUnknownTiles returns.
 */
package tile.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.BoardState;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;
import app.wordgame.StoreType;
import board.recognition.BoardRecognizer;
import app.board.ColorSample;
import board.recognition.TileRecognizer;
import board.recognition.legacy.LegacyImageUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class BoardExtractor extends BoardRecognizer
{
    /**
     * Set at the start of each recognizeBoard call; findBoardTop, findLeftEdge and
     * measureBoardWidth branch on it, so it must be set before they run.
     */
    private boolean isLandscape;
    private int screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    protected Context context;
    protected TileRecognizer classifier;
    protected int boardLeft, boardBottom;
    private StoreType deviceType;
    protected int boardWidth;
    /**
     * Holds the unknown cells of the latest recognizeBoard call only: it is cleared at the start
     * of each call, so the list handed out by getUnknownTiles changes on the next call.
     */
    protected ArrayList<BoardState> tiles = new ArrayList<BoardState>();

    public BoardExtractor(Context context, TileRecognizer c, StoreType dt)
    {
        this.context = context;
        classifier = c;
        deviceType = dt;
        screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public Tile[][] recognizeBoard(Bitmap board, ScreenInset inset, List<ColorSample> cs)
    {
        isLandscape = LegacyImageUtils.isLandscape(board);
        int boardTop = findBoardTop(board, inset);
        // boardLeft goes into the field before measuring, because the landscape branch of
        // measureBoardWidth subtracts this.boardLeft.
        boardLeft = findLeftEdge(board, inset, boardTop);
        boardWidth = measureBoardWidth(board, boardLeft, boardTop);
        int boardHeight = measureBoardWidth(board, boardLeft, boardTop);
        float tileWidth = boardWidth / 15.0f;
        float tileHeight = boardHeight / 15.0f;
        int[] dims = {15, 15};
        Tile[][] tiles = (Tile[][])Array.newInstance(Tile.class, dims);
        // The board height is taken as its width, and getBoardBottom reports this value.
        boardBottom = boardWidth + boardTop;
		int unknownNumber = 0;
		this.tiles.clear();
        for (int row = 0; row < 15; row++)
        {
            for (int col = 0; col < 15; col++)
            {
                // Each crop origin is recomputed from the float cell size, so rounding does not
                // build up across the 15 columns; e.g. a 720 px board gives 48 px cells.
                Bitmap tileImage = Bitmap.createBitmap(board,
                        (int)(col * tileWidth + boardLeft),
                        (int)(row * tileHeight + boardTop),
                        (int)tileWidth, (int)tileHeight);
                Bitmap scaledTile = ImageUtils.drawScaled(tileImage, 32, 32);
                try
                {
                    // A '.' (middle row fully black after binarizing) is treated as unrecognized
                    // here.
                    tiles[row][col] = classifier.recognizeTile(scaledTile, board.getWidth(), cs);
                    if (tiles[row][col].letter == '.')
                    {
                        tiles[row][col].letter = '?';
                    }
                }
                catch (Exception e)
                {
                    // A classifier failure marks only this cell as unknown and non-blank instead
                    // of aborting the board.
                    tiles[row][col] = new Tile('?', false);
                }
                if (tiles[row][col].letter == '?')
                {
                    // Files are numbered in scan order, 0UBoardTile.png, 1UBoardTile.png and so
                    // on, and the unscaled crop is what gets saved.
                    String jpgFileName = Integer.toString(unknownNumber) + "UBoardTile.png";
                    ImageUtils.savePng(context, jpgFileName,  tileImage);
                    // Because lacksRedMarker is negated, lacksRed is true when row 16 of the
                    // scaled tile does contain a strong red pixel.
                    boolean lacksRed = !BitmapUtils.lacksRedMarker(scaledTile);
                    boolean bluish = BitmapUtils.hasAccentColor(scaledTile);
                    int[] scores = classifier.getTileFeatures();
                    BoardState tileState =  new BoardState(jpgFileName, col, row, true, lacksRed, bluish, scores);
                    this.tiles.add(tileState);
                    unknownNumber++;
                }
                tileImage.recycle();
                scaledTile.recycle();
            }
        }
        return tiles;
    }

    @Override
    public int getBoardLeft()
    {
        return boardLeft;
    }

    @Override
    public int getBoardBottom()
    {
        return boardBottom;
    }

    @Override
    public ArrayList<BoardState> getUnknownTiles()
    {
        return tiles;
    }

    @Override
    public int getBoardWidth()
    {
        return boardWidth;
    }

    /**
     * Landscape walks up from the middle row at a column near the right edge (25 dp in on AMAZON
     * devices) while red and blue both stay above 100, then adds 4 dp. Portrait does the same on
     * the rightmost column with limits of 50, steps back one row, adds 1 dp and walks down the
     * centre column while blue exceeds 230; e.g. at density 2 a stop at row 300 becomes 303 before
     * that last walk.
     */
    protected int findBoardTop(Bitmap board, ScreenInset inset)
    {
        float displayScale = context.getResources().getDisplayMetrics().density;
        int boardTop = 0;
        if (isLandscape)
        {
            int startAt;
            if (deviceType == StoreType.AMAZON)
            {
                startAt = board.getWidth() - (int)(25.0f * displayScale);
            }
            else
                startAt = board.getWidth() - 1;
            int row = board.getHeight() / 2;
            int pixel = board.getPixel(startAt, row);
            while (Color.red(pixel) > 100 && Color.blue(pixel) > 100)
            {
                row--;
                pixel = board.getPixel(startAt, row);
            }
            boardTop = (int)(row + 4.0f * displayScale);
        }
        else
        {
            int row = board.getHeight() / 2;
            int pixel = board.getPixel(board.getWidth()-1, row);
            while (Color.red(pixel) > 50 && Color.blue(pixel) > 50)
            {
                row--;
                pixel = board.getPixel(board.getWidth()-1, row);
            }
            row++;
            int center = board.getWidth() / 2;
            row = (int)(row + 1.0f * displayScale);
            pixel = board.getPixel(center, row);
            while (Color.blue(pixel) > 230)
            {
                row++;
                pixel = board.getPixel(center, row);
            }
            boardTop = row;
        }
        return boardTop;
    }

    /**
     * Walks right along row top while the colour test holds, then adds 1 dp; landscape skips blue
     * below 120 and then red above 190, portrait only red above 195.
     */
    protected int findLeftEdge(Bitmap board, ScreenInset inset, int top)
    {
        int edge = 0;
        float displayScale = context.getResources().getDisplayMetrics().density;
        if (isLandscape)
        {
            int pixel = board.getPixel(0, top);
            while (Color.blue(pixel) < 120)
            {
                edge++;
                pixel = board.getPixel(edge, top);
            }
            // the first test uses the last pixel read on the original row
            top = (int)(top + 5.0f * displayScale);
            while (Color.red(pixel) > 190)
            {
                edge++;
                pixel = board.getPixel(edge, top);
            }
        }
        else
        {
            int pixel = board.getPixel(0, top);
            while (Color.red(pixel) > 195)
            {
                edge++;
                pixel = board.getPixel(edge, top);
            }
        }
        edge = (int)(edge + 1.0f * displayScale);
        return edge;
    }

    /**
     * Landscape counts pixels with blue above 230 leftward from the right edge, 5 dp below the
     * top, adds 1 dp as the right margin and subtracts it and boardLeft from the bitmap width;
     * e.g. width 1280, boardLeft 400, 20 counted at density 2 gives 1280 - 400 - 22 = 858.
     * Portrait assumes equal margins: width 720, left 6 gives 708.
     */
    private int measureBoardWidth(Bitmap board, int boardLeft, int boardTop)
    {
        float displayScale = context.getResources().getDisplayMetrics().density;
        int left = boardLeft;
        if (isLandscape)
        {
            int center = board.getWidth() - 1;
            int pixel = board.getPixel(center, (int)(boardTop + 5 * displayScale));
            int squareWidth = 0;
            while (Color.blue(pixel) > 230)
            {
                center--;
                squareWidth++;
                pixel = board.getPixel(center, (int)(boardTop + 5 * displayScale));
            }
            left = (int)(squareWidth + 1.0f * displayScale);
            return board.getWidth() - this.boardLeft - left;
        }
        else
        {
            return board.getWidth() - (2 * left);
        }
    }

}
