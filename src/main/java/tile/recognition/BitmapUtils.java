package tile.recognition;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

/**
 * Utility class with a set of functions ran over pixels of scaled tile-size bitmaps to extract specific features.
 *
 */
public class BitmapUtils {

	/**
	 * Looks at rows 1 and 2 across the middle half of the tile. One pixel with green below 128 is
	 * enough.
	 */
	public static boolean hasDotAbove(Bitmap tile) 
	{
		boolean foundDot = false;
		for (int x = (int)(0.25 * tile.getWidth()); x < 0.75 * tile.getWidth(); x++)
		{
			for (int y = 1; y < 3; y++)
			{
				int pixel = tile.getPixel(x, y);
				if (Color.green(pixel) < 128)
				{
					foundDot = true;
					break;
				}
			}
		}
		return foundDot;
	}

    /**
     * Row 16 is fixed, so the tile must be at least 17 pixels high. Returns false on the first
     * strongly red pixel in columns 3 to width-4.
     */
    public static boolean lacksRedMarker(Bitmap tile)
    {
		boolean hasRedTile = true;
        for (int i=3; i<tile.getWidth()-3; i++)
        {
			int bit = tile.getPixel(i, 16);
            if (Color.red(bit) > 150 && Color.green(bit) < 45 && Color.blue(bit) < 45)
            {
				hasRedTile = false;
           		break;
           	}
        }
        return hasRedTile;
    }

	/**
	 * True only when no pixel from x=1 on the middle row has red below 10. On a binarized tile,
	 * that means the row has no black pixel. Column 0 is not checked.
	 */
	public static boolean isMidRowBlack(Bitmap tile)
	{
		boolean isAllBlack = true;
		int y = tile.getHeight() / 2;
		for (int x=1; x<tile.getWidth(); x++)
		{
			int bit = tile.getPixel(x, y);
			if (Color.red(bit) < 10)
			{
				isAllBlack = false;
				break;
			}
		}
		return isAllBlack;
	}

	/**
	 * Checks row 6 from 20% to 80% of the width, which is x 6 to 25 on a 32-pixel tile. One light
	 * cream pixel makes the square non-empty.
	 */
	public static boolean isEmptySquare(Bitmap tile) 
	{
		int width = (int)(0.8 * tile.getWidth());
		boolean emptySquare = true;
		for (int x=(int)(0.2*tile.getWidth()); x<width; x++)
		{
			int pixel = tile.getPixel(x,6);
			if (Color.red(pixel) > 220 && Color.green(pixel) > 200 && Color.blue(pixel) > 190)
			{
				emptySquare = false;
				break;
			}
		}
		return emptySquare;
	}

	public static boolean isLandscape(Bitmap board) 
	{
		return board.getWidth() > board.getHeight();
	}

	/**
	 * Scans every 28th row in the left third of the tile for accent pixels.
	 * - A "red" pixel has a Red value > 170 and a Green value < 40.
	 * - A "blue" pixel has a Blue value > 120 and almost no red (< 20).
	 * @param tile
	 * @return whether the tile has an accent color.
	 */
	public static boolean hasAccentColor(Bitmap tile)
	{
        int width = tile.getWidth();
		// On a 32-pixel-high tile, only row 2 is scanned, because the next row, 30, is past the
		// bound of 29.
		for (int y=2; y<tile.getHeight()-3; y+=28)
		{
			for (int x=2; x<width/3; x++)
			{
				int pixel = tile.getPixel(x,y);
				if (Color.red(pixel) > 170 && Color.green(pixel) < 40)
					return true;
				if (Color.blue(pixel) > 120 && Color.red(pixel) < 20)
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns a binarized version of the bitmap.
	 * Dark pixels inside the given region are assigned "black",
	 * everything else is white. Only the black pixels connected
	 * to rows 18 and 19 are kept.
	 *
	 * @param scaledBoard to binarize
	 * @param left region edge in pixels
	 * @param top region edge
	 * @param right region edge
	 * @param bottom region edge
	 * @return binarized bitmap
	 */
	public static Bitmap binarizeRegion(Bitmap scaledBoard, int left, int top,
										int right, int bottom)
	{
		int width = scaledBoard.getWidth();
		int height = scaledBoard.getHeight();
		Bitmap binBoard = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x=0; x<width; x++)
		{
			for (int y=0; y<height; y++)
			{
				int pixelColor = scaledBoard.getPixel(x, y);
				int color = 255;
				if (x >= left && x <= right)
				{
					if (y >= top && y <= bottom)
					{
						int red = Color.red(pixelColor);
						int green = Color.green(pixelColor);
						int blue = Color.blue(pixelColor);
						// The second test marks a pixel black whatever its red value.
						if ((red < 70 && green < 127 && blue < 70) ||
								(green < 127 && blue > 20))
						{
							color = 0;
						}
					}
				}
				binBoard.setPixel(x, y, Color.argb(255, color, color, color));
			}
		}
		boolean[] visited = new boolean[width * height];
		// Both names refer to one array. Pixels reached by the flood fill are the ones kept black.
		boolean[] black = visited;
		// Flood-fill from the black pixels of rows 18 and 19
		for (int y=18; y<20; y++)
		{
			// Seeds come from columns 2 to width-6 of rows 18 and 19 only. Black regions not
			// touching those rows are turned white below.
			for (int x=2; x<width-5; x++)
			{
				int blackBlue = Color.blue(binBoard.getPixel(x, y));
				if (blackBlue == 0)
				{
					black = floodFill(binBoard, black, x, y);
				}
			}
		}
		for (int x=0; x<width; x++)
		{
			for (int y=0; y<height; y++)
			{
				if (!black[width * y + x])
					binBoard.setPixel(x, y, Color.argb(255, 255, 255, 255));
			}
		}
		return binBoard;
	}

	/**
	 * Uses an explicit stack instead of recursion, so a large region cannot overflow the call
	 * stack. Coordinates are packed as y * width + x. A pixel may be pushed twice before it is
	 * popped and marked, but only unvisited black neighbours are pushed, so the fill ends.
	 */
	private static boolean[] floodFill(Bitmap scaledBoard, boolean[] visited,
									   int xInt, int yInt)
	{
		int width = scaledBoard.getWidth();
		int height = scaledBoard.getHeight();
		Stack<Integer> pixelStack = new Stack<Integer>();
		pixelStack.push(Integer.valueOf((yInt * width + xInt)));
		while (pixelStack.isEmpty() == false)
		{
			int pixelCoord = pixelStack.pop().intValue();
			int x = pixelCoord % width;
			int y = pixelCoord / width;
			visited[(y*width) + x] = true;
			// look at the pixel above
			int xAbove = x;
			int yAbove = y - 1;
			if (y > 0)
			{
				int aboveCoord = yAbove * width + xAbove;
				if (visited[aboveCoord] == false)
				{
					int blackBlue = Color.blue(scaledBoard.getPixel(xAbove, yAbove));
					if (blackBlue == 0)
					{
						pixelStack.push(Integer.valueOf(aboveCoord));
					}
				}
			}
			// now the one below
			int xBelow = x;
			int yBelow = y + 1;
			// The bottom row is never entered from above, and the rightmost column is never
			// entered from the left.
			if (yBelow < height - 1)
			{
				int belowCoord = yBelow * width + xBelow;
				if (visited[belowCoord] == false)
				{
					int blackBlue = Color.blue(scaledBoard.getPixel(xBelow, yBelow));
					if (blackBlue == 0)
					{
						pixelStack.push(Integer.valueOf(belowCoord));
					}
				}
			}
			// next the one to the left
			int xLeft = x - 1;
			int leftCoord = y * width + xLeft;
			if (x > 0 && visited[leftCoord] == false)
			{
				int blackBlue = Color.blue(scaledBoard.getPixel(xLeft, y));
				if (blackBlue == 0)
				{
					pixelStack.push(Integer.valueOf(leftCoord));
				}
			}
			// now to the right
			int xRight = x + 1;
			int rightCoord = y * width + xRight;
			if (xRight < width - 1 && visited[rightCoord] == false)
			{
				int blackBlue = Color.blue(scaledBoard.getPixel(xRight, y));
				if (blackBlue == 0)
				{
					pixelStack.push(Integer.valueOf(rightCoord));
				}
			}
		}
		return visited;
	}

}
