package app.rack.vision;

import android.content.Context;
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
 * Locates the board grid in a screenshot and recognizes the letter on each tile.
 */
public class TileGridReader {

	protected Context context;
	protected TileRecognizer tileRecognizer;
	
	private boolean wideLayout = false;
	protected int originX;
	protected int originY;
	protected int boardSize;
	private float scale;
	protected int rowOffset = 0;
	protected int colOffset = 0;
	protected int tileIndex = 0;
	protected int gridSize = 15;
	
	protected ArrayList<BoardState> tiles = new ArrayList<BoardState>();

	public TileGridReader(Context context, TileRecognizer tileRecognizer) {
		this.context = context;
		this.tileRecognizer = tileRecognizer;
	}
	
    /**
     * Locates the board grid and recognizes each tile. Tiles that could not be
     * recognized are saved as images and listed in {@link #getTiles()}.
     * 
     * @param bmp
     *            the screenshot
     * @param inset
     *            screen inset of the screenshot
     * @param words
     *            color samples used for recognition
     * @param startRow
     *            if true the grid has 11 rows and columns instead of 15
     * @param scale
     *            scale factor of the screenshot
     * @return the recognized tiles by row and column
     */
    public Tile[][] readBoard(Bitmap bmp, ScreenInset inset, List<ColorSample> words, boolean startRow, float scale) {
    	
    	// Must be set first, because every edge and border finder below branches on wideLayout.
    	this.wideLayout = PixelTests.hasRackEdge(bmp, inset);
    	this.scale = scale;
    	// findTileStart reads gridSize, so it always sees 15 here, even when startRow is true. The
    	// final size is set only after the bounds are known.
    	this.gridSize = 15;
    	
    	// Determine board bounds
    	int top = findTileStart(bmp, inset, startRow);
    	// Order matters: the top row feeds both edge searches, and originY is derived from
    	// boardSize. originY equals top minus boardSize, so top 900 with boardSize 540 gives 360.
    	this.originX = computeTopEdge(bmp, inset, top, startRow);
    	this.boardSize = computeGridWidth(bmp, inset, top, startRow);
    	this.originY = computeDelta(bmp, inset, top, this.boardSize, startRow);
    	
        // Determine dimensions of the grid
    	this.gridSize = startRow ? 11 : 15;
        float width = this.boardSize;
        // Each tile position is truncated separately from float steps, so rounding never
        // accumulates. For example, boardSize 530 over 15 gives dx 35.33 and tileSize 35, and file
        // 14 starts at originX + 494.
        float dx = width / this.gridSize;
        int tileSize = (int) dx;
        
        // The array is indexed [row][column].
        Tile[][] ranks = new Tile[this.gridSize][gridSize];
        this.tiles.clear();
        int num = 0;
        
        // Process tiles from the grid
        for (int rank = 0; rank < this.gridSize; rank++) {
            for (int file = 0; file < this.gridSize; file++) {
        		int x = (int) ((this.originX + (file * dx)));
        		int y = (int) (this.originY + (rank * dx));
        		// createBitmap throws if a tile reaches past the screenshot.
        		Bitmap tileBitmap = Bitmap.createBitmap(bmp, x, y, tileSize, tileSize);
        		try {
        			ranks[rank][file] = this.tileRecognizer.recognize(tileBitmap, words);
        			// A '.' result is treated like an unrecognized tile.
        			if (ranks[rank][file].letter == '.')
        				ranks[rank][file].letter = '?';
        		}
                catch (Exception e) {
                	ranks[rank][file] = new Tile('?', false);
                }
                if (ranks[rank][file].letter == '?') {
                	// If not able to recognize a letter persist tiles images to disk for analysis
                	String path = Integer.toString(num) + "UBoardTile.png";
            		ImageUtils.savePng(this.context, path, tileBitmap);
                	num++;
        			Bitmap scaledBitmap = ImageUtils.scaleBitmap(tileBitmap, 32, 32);
        			// Both tests run on a 32x32 copy. border is true when no top border is found.
        			boolean border = !PixelTests.hasTopBorder(scaledBitmap);
        			boolean red = PixelTests.hasRedAtBottom(scaledBitmap);
        			int[] pattern = this.tileRecognizer.getPattern();
                	// The column index comes before the row index. The path lets later code find
                	// the saved image.
                	BoardState tile = new BoardState(path, file, rank, true, border, red, pattern);
                	this.tiles.add(tile);
                	scaledBitmap.recycle();
                }

                tileBitmap.recycle();
            }
        }
        
        return ranks;
    }
    
    /**
     * Computes the left origin of the grid from the left and right margins.
     * 
     * @param bmp
     *            grid image
     * @param start
     *            top row of the grid
     * @param fastChat
     *            if true the larger margin is used, otherwise the smaller one
     * @return left origin in pixels
     */
    protected int computeTopEdge(Bitmap bmp, ScreenInset inset, int start, boolean fastChat) {
    	int left = findLeftEdge(bmp, inset, start, fastChat);
    	int right = findRightEdge(bmp, inset, start, fastChat);
        // fastChat takes the larger of the two margins, otherwise the smaller.
        int origin = fastChat ? Math.max(left, right) : Math.min(left, right);
        return origin;
    }

    /*
     * Detects the left edge of the grid.
     */
	protected int findLeftEdge(Bitmap bmp, ScreenInset inset, int start, boolean fastChat) {
		// The scan row lies width/30 above start. For example, a width of 540 puts it 18 rows up.
		int y = start - (bmp.getWidth() / 30);
		int x = 0;
		int pixel = bmp.getPixel(x, y);
		// Move right until a pixel with a high red value is found
		int r = Color.red(pixel);
		int b;
		// No bound check: the row must contain a pixel with red at least 250, or getPixel throws
		// at the right edge.
		while (r < 250) {
			x++;
			pixel = bmp.getPixel(x, y);
			r = Color.red(pixel);
		}
		// Skip ahead by the scale factor, then move right past bright blue pixels
		x = (int) (x + this.scale);
		pixel = bmp.getPixel(x, y);
		b = Color.blue(pixel);
		while (b > 245) {
			x++;
			pixel = bmp.getPixel(x, y);
			b = Color.blue(pixel);
		}
		// If the pixel twice the scale further on is blue, step back by 5% of a tile width
		pixel = bmp.getPixel(x + (int) (2 * this.scale), y);
		b = Color.blue(pixel);
		// buffer is the width between equal margins, less 350 * scale in wide landscape. For
		// example, w 540 and x 15 on a 15-tile grid give buffer 510, tile 34, and a step of
		// round(1.7) = 2, so x becomes 13.
		if (b > 100) {
			int w = bmp.getWidth();
			int buffer;
			if (this.wideLayout && ImageUtils.isLandscape(bmp))
				buffer = (int) (w - 2 * x - 350 * this.scale);
			else 
				buffer = w - 2 * x;
			int rackGap = fastChat ? 11 : 15;
			double tileWidth = buffer / (float) rackGap;
			x -= Math.round(tileWidth * 0.05);
			// Clamp to the left edge
			if (x < 0)
				x = 0;
		}
		return x;
	}

	/*
	 * Detects the right margin of the grid.
	 */
	protected int findRightEdge(Bitmap bmp, ScreenInset inset, int start, boolean fastChat) {
		// The scan starts at the inset's right limit, not necessarily the bitmap edge.
		int maxX = Math.min(bmp.getWidth(), inset.getRight()) - 1;
		int x = maxX;
		int y = start - (bmp.getWidth() / 30);
		// Attempt to find right edge
		int pixel = bmp.getPixel(x, y);
		int r, b;
		r = Color.red(pixel);
		while (r < 250) {
			x--;
			pixel = bmp.getPixel(x, y);
			r = Color.red(pixel);
		}
		// Compound assignment narrows the float result back to int.
		x -= scale;
		
		// Scan left past bright blue pixels
		pixel = bmp .getPixel(x, y);
		b = Color.blue(pixel);
		while (b > 245) {
			x--;
			pixel = bmp.getPixel(x, y);
			b = Color.blue(pixel);
		}

		// If the pixel twice the scale further on is blue, adjust by 5% of a tile width
		pixel = bmp.getPixel(x - (int) (2 * scale), y);
		b = Color.blue(pixel);
		if (b > 100) {
			int w = bmp.getWidth();
			int buffer;
			if (this.wideLayout && ImageUtils.isLandscape(bmp))
				buffer = (int) (w - 2 * x - 350 * this.scale);
			else 
				buffer = w - 2 * x;
			double rackGap = fastChat ? buffer / 11.0f : buffer / 15.0f;
			x -= Math.round(rackGap * 0.05);
			// Clamp to the right limit
			if (x > maxX)
				x = maxX;
		}

		// Returns the margin width measured from maxX, not a coordinate. This lets computeTopEdge
		// compare it directly with the left margin.
		int right = maxX - x;
		return right;
	}

    public boolean detectLayout(Bitmap bmp, ScreenInset inset, float scale) {
    	this.wideLayout = PixelTests.hasRackEdge(bmp, inset);
    	this.scale = scale;
    	this.gridSize = 15;
    	int top = findTileStart(bmp, inset, false);
    	this.originX = computeTopEdge(bmp, inset, top, false);
    	this.boardSize = computeGridWidth(bmp, inset, top, false);
    	this.originY = computeDelta(bmp, inset, top, this.boardSize, false);
    	return matchesStartRow(bmp);
    }

    /**
     * Measures a run of light tile pixels starting at the board origin and tests
     * whether its width is closer to the tile width of an 11 column grid than of a
     * 15 column grid.
     * 
     * @param bmp
     *            the screenshot
     * @return true if the width matches the 11 column grid better
     */
    public boolean matchesStartRow(Bitmap bmp) {
    	int x = this.originX;
    	// The scan starts half a 15-column tile below the grid origin.
    	int y = this.originY + (int) (this.boardSize / 15.0f * 0.5);
        float dx = this.boardSize / 15.0f;
        // A floor of 1 keeps y advancing whenever a row is exhausted.
        dx = (dx < 1) ? 1 : dx;
        
        // Scan rows until a light tile run after a white pixel has been measured
        int r, g, b;
        int pixel = bmp.getPixel(x, y);
        r = Color.red(pixel);
        b = Color.blue(pixel);
        g = Color.green(pixel);
        boolean edge = false;
        boolean left = false;
        int matches = 0;
        // The loop keeps running until a light tile pixel follows a white pixel on the current
        // row. matches counts across all rows, while left resets for each new row.
        while ((r > 230 && r < 242 && g > 230
                && g < 240 && b > 225 && b < 240) || (!edge) || (!left)) {
        	if (r > 250 && g > 250 && b > 250) {
				edge = true;
			}
        	if (r > 230 && r < 240 && g > 230 && g < 240 && b > 230 && b < 240 && edge) {
        		matches++;
        		left = true;
        	}
        	if (x > this.boardSize + this.originX) {
                y += dx;
                if (y >= bmp.getHeight()) {
                    break;
                }
                x = this.originX;
                left = false;
            } else {
                x++;
                pixel = bmp.getPixel(x, y);
                r = Color.red(pixel);
                b = Color.blue(pixel);
                g = Color.green(pixel);
            }
        }

        boolean isCentered = false;
        
        // Compare the measured width with the tile widths of 15 and 11 column grids
        float runWidth = (int) (matches * 1.1);
        float dif15 = Math.abs(dx - runWidth);
        // For example, boardSize 528 gives tile widths of 48 and 35.2. A run of 44 is 4 away from
        // 48 and 8.8 from 35.2, so the result is true.
        if (Math.abs(this.boardSize / 11.0f - runWidth) < dif15)
        	isCentered = true;
        
        return isCentered;
    }
    
    /**
     * Returns the tiles that could not be recognized.
     */
    public ArrayList<BoardState> getTiles() {
    	return this.tiles;
    }
    
    private int findBoardTop(Bitmap bmp, ScreenInset inset) {
    	int x = Math.min(bmp.getWidth(), inset.getRight()) - 1;
    	
    	// The bottom row is probed at column 0 first.
    	int bottomLeftCorner = findBoardBottom(bmp, inset, 0); 
    	
    	if (!this.wideLayout) {
    		// Move left until a bright pixel is found one row below
    		int y = bottomLeftCorner + 1;
    		int r = Color.red(bmp.getPixel(x, y));
			int g = Color.green(bmp.getPixel(x, y));
			int b = Color.blue(bmp.getPixel(x, y));

			// Moves left until any channel reaches 250 in the row below that bottom. The smaller,
			// higher row of the two probes is returned.
			while (r < 250 && g < 250 && b < 250) {
				x--;
				r = Color.red(bmp.getPixel(x, y));
				g = Color.green(bmp.getPixel(x, y));
				b = Color.blue(bmp.getPixel(x, y));
			}
			int top = findBoardBottom(bmp, inset, x);
			return Math.min(y, top);
    	}
    	else {
    		return bottomLeftCorner;
    	}
    }
    
    /**
     * @param x the x position to check 
     */
    private int findBoardBottom(Bitmap bmp, ScreenInset inset, int x) {
    	// Start above the status bar offset
    	int bottom = bmp.getHeight() - 1 - ImageUtils.computeStatusBarOffset(bmp, inset);

    	// In landscape, shift x left by 350 scaled pixels when possible
    	if (this.wideLayout && ImageUtils.isLandscape(bmp)) {
    		// Shifts only when the result stays non-negative.
    		if (x >= 350 * this.scale)
    			x -= 350 * this.scale;
    	}
    	
    	int y = bottom;
    	if (!this.wideLayout) {
    		int r = Color.red(bmp.getPixel(x, y));
    		int b = Color.blue(bmp.getPixel(x, y));
    		int g = Color.green(bmp.getPixel(x, y));
    		
    		boolean borderDetected = false;
    		// Runs at least once. It stops only after a white pixel has been seen and the current
    		// green lies in 200..245.
    		while ((g > 245 || g < 200) || !borderDetected) {
    			y--;
    			r = Color.red(bmp.getPixel(x, y));
    			b = Color.blue(bmp.getPixel(x, y));
    			g = Color.green(bmp.getPixel(x, y));
    			if (b > 250 && g > 250 && r > 250)
    				borderDetected = true;
    		}
    	}
    	else {
    		y -= 2;
    		
    		// Move up past dark pixels
    		int r = Color.red(bmp.getPixel(x, y));
    		int g = Color.green(bmp.getPixel(x, y));
    		int b = Color.blue(bmp.getPixel(x, y));

    		while (r < 5 && g < 5 && b < 5) {
    			y--;
    			r = Color.red(bmp.getPixel(x, y));
    			g = Color.green(bmp.getPixel(x, y));
    			b = Color.blue(bmp.getPixel(x, y));
    		}
    		
    		// Move up until two neighbouring pixels differ strongly
    		int change = 0;
    		// y is decremented after the comparison, so the returned row is the upper pixel of the
    		// first pair differing by 50 or more in summed channels.
    		while (change < 50) {
    			int pixel = bmp.getPixel(x, y);
    			int r1 = Color.red(pixel);
    			int g1 = Color.green(pixel);
    			int b1 = Color.blue(pixel);
    			pixel = bmp.getPixel(x, y - 1);
    			int r2 = Color.red(pixel);
    			int g2 = Color.green(pixel);
    			int b2 = Color.blue(pixel);
    			change = Math.abs(r2 - r1) + Math.abs(g2 - g1) + Math.abs(b2 - b1);
    			y--;
    		}
    	}
    	return y;
    }

	/**
     * Detects the top row of the grid
     * 
     * @param bmp
     *            image containing the entire tile layout
     * @param inset
     *            screen inset of the image
     * @param fastChat
     *            if true the grid has 11 rows and columns instead of 15
     * @return the row of the top of the grid
     */
    protected int findTileStart(Bitmap bmp, ScreenInset inset, boolean fastChat) {
    	
    	int x = Math.min(bmp.getWidth(), inset.getRight()) - 1;
    	int y = findBoardTop(bmp, inset);
    	
		int pixel, r, g;
		if (this.wideLayout && ImageUtils.isLandscape(bmp))
			x -= 350 * this.scale;
		// The vertical probe runs at half the usable width, after the landscape shift.
		int mid = x / 2;
		// Move up past pixels that are not bright in red or green
		y--;
		pixel = bmp.getPixel(mid, y);
		r = Color.red(pixel);
		g = Color.green(pixel);
		while (r < 250 && g < 250) {
			y--;
			pixel = bmp.getPixel(mid, y);
			r = Color.red(pixel);
			g = Color.green(pixel);
		}
		// Move up past bright pixels
		y--;
		pixel = bmp.getPixel(mid, y);
		r = Color.red(pixel);
		g = Color.green(pixel);
		while (r > 250 && g > 250) {
			y--;
			pixel = bmp.getPixel(mid, y);
			r = Color.red(pixel);
			g = Color.green(pixel);
		}
		// If the pixel two rows up is blue, move down by 1/14 of a tile outside landscape
		if (Color.blue(bmp.getPixel(mid, y - 2)) > 100) {
			int gridWidth = computeGridWidth(bmp, inset, y, fastChat);
			float width = (float) gridWidth / this.gridSize;
			if (!ImageUtils.isLandscape(bmp)) {
				double offset = width * 0.07142857142857142;
				if (this.wideLayout)
					y += Math.round(offset);
				else
					y += Math.round(offset);
			}
		}
		
		return y;
	}
    
    
    /**
     * Determine actual grid size after discovering the edges
     * 
     * @param bmp
     *            image containing the entire tile layout
     * @param top
     *            the row of the top-most tile
     * @param fastChat
     *            if true the grid has 11 rows and columns instead of 15
     * @return the size of the entire grid in pixels
     */
    protected int computeGridWidth(Bitmap bmp, ScreenInset inset, int top, boolean fastChat) {
        int origin = computeTopEdge(bmp, inset, top, fastChat);

        if (this.wideLayout && ImageUtils.isLandscape(bmp))
        	return (int) (Math.min(bmp.getWidth(), inset.getRight()) - 2 * origin - 350 * this.scale);
        else
        	return Math.min(bmp.getWidth(), inset.getRight()) - 2 * origin;
    }
    
    private int computeDelta(Bitmap bmp, ScreenInset inset, int top, int boardWidth, boolean fastChat) {
		return top - boardWidth;
	}
    
}
