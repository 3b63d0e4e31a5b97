package app.vision.board;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.board.BoardState;
import app.board.ColorSample;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.game.board.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the 15x15 board in a screenshot, crops and recognizes each cell, and records
 * unrecognized cells in tiles.
 */
public class BoardParser {

	protected Context context;
	protected TileRecognizer recognizer;
    protected int boardLeft;
    protected int boardTop;
    protected int boardBottom;
    protected int boardSize;
    protected int bottomMargin;
    protected ArrayList<BoardState> tiles = new ArrayList<BoardState>();
    /**
     * 2 equals SCREENLAYOUT_SIZE_NORMAL until the constructor reads the configuration.
     */
    private int screenSize = 2;
  
	public BoardParser(Context context, TileRecognizer t) {
		this.context = context;
		recognizer = t;

		Configuration config = context.getResources().getConfiguration();
	  	// Keeps only the size bits. XLARGE selects fixed-layout geometry in every finder below.
	  	screenSize = config.screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public Tile [][] recognizeBoard(Bitmap bmp, ScreenInset inset, List<ColorSample>colors)
	{
		int unknownTileNumber = 0;

		Resources r = context.getResources();
		float dip = r.getDisplayMetrics().density;

		// Must run first: findBoardTop resets and sets bottomMargin, which findBoardWidth
		// subtracts on xlarge and boardBottom adds.
		boardTop = findBoardTop(bmp, inset);
		// The left edge is sampled 7dp below the top. At density 2 that is 14px.
		boardLeft = findBoardLeft(bmp, inset, (int)(boardTop+7.0f*dip));
		boardSize = findBoardWidth(bmp, inset, boardTop);
		// A float cell size keeps rounding from accumulating across columns. For example,
		// boardSize 720 gives 48px cells, and each crop origin is truncated.
		float tileSize = ((float)(boardSize))/15;
		Tile board [][] = new Tile[15][15];
		boardBottom = boardTop + boardSize + bottomMargin;
		Bitmap bmc;

		// Now parse the board tiles
		tiles.clear();
		for (int row = 0; row < 15; row++)
		{
			for (int column = 0; column < 15; column++)
			{
				// bmc contains the individual board tile image
				bmc = Bitmap.createBitmap(bmp,
						(int)(boardLeft+(column*tileSize)),
						(int)(boardTop+(row*tileSize)),
						(int)(tileSize), (int)(tileSize));
				// Recognition and BoardImageUtil work on 32x32 cells.
				Bitmap b0 = ImageUtils.scaleBitmap(bmc, 32, 32);

				// Recognize the scaled tile image
				try
				{
					board[row][column] = recognizer.recognizeTile(b0, bmp.getWidth(), false, colors);
					if (board[row][column].letter == '.')
						board[row][column].letter = '?';   // Let user decide what it is
				}
                catch (Exception e) {
                	board[row][column] = new Tile('?', false);
                }
				if (board[row][column].letter == '?')
				{
					// Write out the unrecognized tile image
					String unknownTileName = Integer.toString(unknownTileNumber++) + "UBoardTile.png";
					ImageUtils.savePng(context, unknownTileName, bmc);
					boolean stem = !BoardImageUtil.hasTopRowGap(b0);
					boolean red = BoardImageUtil.hasRedMarker(b0);
					// Returns the features stored by the most recent recognizeTile call.
					int[] scores = recognizer.getFeatures();
					BoardState newTile =
							new BoardState(unknownTileName, column, row, true, stem, red, scores);
					tiles.add(newTile);
				}
				// Both bitmaps are recycled here and must not be used after this point.
				bmc.recycle();
				b0.recycle();
			}
		}

		return board;
	}

	/**
	 * Returns the live list, which the next recognizeBoard clears.
	 */
	public ArrayList<BoardState> getTiles() {
		return tiles;
	}

	protected int findBoardLeft(Bitmap bmp, ScreenInset inset, int boardTop) {
		int boardLeft = 0;
		int x = 0;
		int color = 0;

		// Find the left edge of the board by moving left to right
		// along the given row.
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// Xlarge boards are centred horizontally.
			boardLeft = (bmp.getWidth() / 2) - (findBoardWidth(bmp, inset, 0) / 2);
		} else {
			// No bound on x: if the row has no pixel with red >= 175, getPixel throws
			// IllegalArgumentException at x == width.
			for (x = 0, color = bmp.getPixel(x, boardTop); Color.red(color) < 175.0; x++, color = bmp.getPixel(x, boardTop)) ;
			boardLeft = x;
		}

		return boardLeft;
	}

	public int getBoardBottom() {
		return boardBottom;
	}

	protected int findBoardTop(Bitmap bmp, ScreenInset insets) {
        int xOffset, yOffset, boardTop;
        int color;
        bottomMargin = 0;
        // Start at the far right of the screen
        xOffset = bmp.getWidth()-1;
		int height = bmp.getHeight() - 1;

        Resources r = context.getResources();
        float dip = r.getDisplayMetrics().density;

        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            boardTop = 0; 
            if (insets.getSide() == ScreenInset.Side.TOP) {
                boardTop += insets.getTop();
            }
            int width = bmp.getWidth();
            yOffset = width / 2;
			// Start 75dp down and move down past the dark rows,
			// counting them as the bottom margin.
			int minY = (int) ( 75 * dip );
			boardTop += minY;
			int boardTopRed = Color.red(bmp.getPixel(yOffset, boardTop + 1));
			if ( boardTopRed < 200 ) {
				while (boardTopRed < 200) {
					++boardTop;
					++bottomMargin;
					boardTopRed = Color.red(bmp.getPixel(yOffset, boardTop));
				}
			}
        } else {
			// Each loop samples before decrementing, so yOffset ends one row above the matching
			// pixel.
			int statusBarHeight = ImageUtils.computeStatusBarOffset(bmp, insets);

            // Find the bottom row of the board by moving up
            yOffset = height - statusBarHeight - 1;
            color = bmp.getPixel(xOffset, yOffset);
            while (Color.red(color) < 160.0) {
                color = bmp.getPixel(xOffset, yOffset);
                yOffset--;
            }

            // Now, straight up from the center...
            xOffset = bmp.getWidth() / 2;
            color = bmp.getPixel(xOffset, yOffset);
            while (Color.red(color) < 175.0) {
                color = bmp.getPixel(xOffset, yOffset);
                yOffset--;
            }
            // Steps back onto the row where the centre column reached red >= 175.
            yOffset++;
            xOffset = findBoardLeft(bmp, insets, (int)(yOffset-7.0f*dip));
            // Assumes a square board with equal side margins. For example, width 1080 and left 12
            // make the board 1056, so the top is 1056 rows above this edge.
            boardTop = yOffset - (bmp.getWidth()-(xOffset*2));
            for (xOffset = bmp.getWidth()/2, color = bmp.getPixel(xOffset, boardTop);
            		Color.red(color) < 175.0; boardTop++, color = bmp.getPixel(xOffset, boardTop));
        }

		return boardTop;
    }

	/**
	 * Assume we have the left/top edge
	 * @param bmp  				The image we are using to find the width of
	 * @param insets			The inset information for this screen
	 * @param boardTop			Top of the game board
	 * @return					The integer width of our board
	 */
	protected int findBoardWidth(Bitmap bmp, ScreenInset insets, int boardTop) {
		int boardWidth;

		Resources r = context.getResources();
		float dip = r.getDisplayMetrics().density;

		if( screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
            // Example: height 1600 at density 2 gives 1300, and bottomMargin 10 reduces it to 1280
            // before the status bar offset is subtracted.
            boardWidth = (int) (bmp.getHeight() - 150 * dip);
            if (insets.getSide() == ScreenInset.Side.TOP)
                boardWidth -= insets.getTop();
            boardWidth -= (bottomMargin*2);
            boardWidth -= ImageUtils.computeStatusBarOffset(bmp, insets);
		} else {
			// Assumes the board is horizontally centred.
			boardWidth = bmp.getWidth() - (findBoardLeft(bmp, insets, (int) (boardTop + 7.0f * dip)) * 2);
		}

		return boardWidth;
	}
	
}
