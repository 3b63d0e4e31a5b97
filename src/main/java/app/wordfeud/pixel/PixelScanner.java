/*
 * Answers yes/no questions about tile and rack bitmaps by reading single pixels with getPixel and
 * comparing their red, green and blue channels with fixed thresholds. binarizeRegion turns a
 * region black and white, then uses floodFill to keep only the dark areas connected to rows 18 and
 * 19. No state is shared between calls. Callers must pass bitmaps tall enough for the fixed rows
 * that are read, up to row 28.
 */
package app.wordfeud.pixel;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

public class PixelScanner {
	
	// **********************  Pixel Analysis Methods *************************
	
    public static boolean hasLeftBorder(Bitmap b) {
    	boolean rv = false;
    	// Scans columns from a quarter to half of the width on rows 3 and 4; the break only leaves
    	// the inner row loop, but rv stays true once any dark pixel is seen.
    	for (int x = (int)(0.25 * (double)b.getWidth()); x < (0.5 * (double)b.getWidth()); x++)
    		for (int y = 3; y < 5; y++) {
    			int c = b.getPixel(x,y);
    			if (Color.red(c) < 200.0 && Color.blue(c) < 190.0) {
    				rv = true;
    				break;
    			}
    		}
    	
    	return rv;
    }

    // Scan row 5 from the middle to near the right edge
    public static boolean hasCenterPiece(Bitmap b) {
    	int width = b.getWidth();
    	int x;
    	// Stops three pixels short of the right edge; for a width of 32, x runs from 16 to 28.
    	for (x = (width/2); x < (width - 3); x++) {
    		if (isLightPixel(b, x, 5)) return true;
    	}
    	return false;
    }
    
    public static boolean isRackEmpty(Bitmap b) {
    	// Scan the middle row up to three quarters of the width
		boolean emptyRack = true;
		// For a 32 by 32 image, limit is 24, so row 16 is scanned from x = 1 to 24 inclusive.
		int limit = (int)((double)b.getWidth() * 0.75);
		int y = b.getHeight() / 2;
		for (int x = 1; x <= limit; x++) {
			if (isLightPixel(b, x, y)) {
				emptyRack = false;
				break;
			}
		}
		return emptyRack;
	}

	public static boolean hasHeaderMarker(Bitmap b) {
		// Starts true and becomes false at the first pixel on row 28, between half and three
		// quarters of the width, whose red and green are both above 190 or both below 5.
		boolean found = true;
		// find the header marker at y = 28
		for (int x = (b.getWidth()/2); x < ((double)b.getWidth() * 0.75 ); x++) {
			int c = b.getPixel(x, 28);
			if ( (Color.red(c) > 190 && Color.green(c) > 190) ||
				 (Color.red(c) < 5 && Color.green(c) < 5)) {
				found = false;
				break;
			}
		}

		return found;
	}

	public static boolean isLightPixel(Bitmap b, int x, int y) {
		int c = b.getPixel(x, y);
		// True when each channel is at most 200, so pure white (255, 255, 255) returns false.
		return Color.red(c) >= 0 && Color.red(c) <= 200 &&
		       Color.green(c) >= 0 && Color.green(c) <= 200 &&
		       Color.blue(c) >= 0 && Color.blue(c) <= 200;
	}

	public static boolean isDarkPixel(Bitmap b, int x, int y) {
		int c = b.getPixel(x, y);
		// Blue may be up to 40, while red and green must be at most 30.
		return Color.red(c) <= 30 && Color.green(c) <= 30 && Color.blue(c) <= 40;
	}

	public static Bitmap binarizeRegion(Bitmap b, int startX, int startY, int endX, int endY) {
    	// Create a new bitmap of the same size and binarize the pixels
    	// inside the region; everything outside it becomes white.
    	int width = b.getWidth();
    	int height = b.getHeight();
    	Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	// Marks pixels reached by the flood fill; only these keep their binarized colour at the
    	// end.
    	boolean[] isWhite = new boolean[width * height];

    	for (int x = 0; x < width; x++) {
    		for (int y = 0; y < height; y++) {
    			int c = b.getPixel(x,y);
    			// Pixels outside the inclusive region stay white; inside it, a pixel becomes black
    			// when both its blue and red are below 200.
    			int color = 255;
    			if (x >= startX && x <= endX &&
    				y >= startY && y <= endY) {
					if (Color.blue(c) < 200 && Color.red(c) < 200)
						color = 0;
				}
    			bmp.setPixel(x, y, Color.argb(255, color, color, color));
    		}
    	}

    	// Scan rows 18 and 19 for dark pixels and flood fill the
    	// dark regions connected to them.
    	int y = 18;
    	for (int x = 3; x < (double)width * 0.75; x++) {
    		int color = Color.blue(bmp.getPixel(x, y));
    		if (color == 0) {  // Found dark pixel
    			isWhite = floodFill(bmp, isWhite, x, y);
    		}
    	}
    	y = 19;
    	for (int x = 3; x < (double)width * 0.75; x++) {
    		int color = Color.blue(bmp.getPixel(x, y));
    		if (color == 0) {  // Found dark pixel
    			isWhite = floodFill(bmp, isWhite, x, y);
    		}
    	}
    	// Paint all non-filled pixels white
    	for (int x = 0; x < width; x++)
    		for (int y2 = 0; y2 < height; y2++) {
    			// Any pixel not reached is painted white, which drops dark strokes that do not
    			// touch rows 18 or 19.
    			if (!isWhite[(y2 * width) + x]) {
    				bmp.setPixel(x, y2, Color.argb(255, 255, 255, 255));
    			}
    		}
    	return bmp;
    }

    private static boolean[] floodFill(Bitmap b, boolean[] isWhite, int x, int y) {
    	int width = b.getWidth();
    	int height = b.getHeight();
    	Stack<Integer> stack = new Stack<Integer>();
    	// Each pixel is stored as the single index y * width + x and decoded with % and /.
    	stack.push((y * width) + x);

    	while (!stack.isEmpty()) {
    		int newV = stack.pop();
    		int newX = newV % width;
    		int newY = newV / width;
    		// Pixels are marked only when popped, so the same pixel can be pushed more than once
    		// before it is visited.
    		isWhite[(newY * width) + newX] = true;
    		// Check left-right-up-down for dark pixels
    		if (newY > 0) {
    			int ix = (newY-1) * width + newX;
    			if (!isWhite[ix] && Color.blue(b.getPixel(newX, newY-1)) == 0)
    					stack.push(ix);
    		}
    		// Down and right neighbours are pushed only when they are below height - 1 or width -
    		// 1, so the last row and column are never reached.
    		if ((newY+1) < (height-1)) {
    			int ix = (newY+1) * width + newX;
    			if (!isWhite[ix] && Color.blue(b.getPixel(newX, newY+1)) == 0)
    				stack.push(ix);
    		}
    		if (newX > 0) {
    			int ix = (newY * width) + newX - 1;
    			if (!isWhite[ix] && Color.blue(b.getPixel(newX-1, newY)) == 0)
    				stack.push(ix);
    		}
    		if ((newX+1) < (width-1)) {
    			int ix = (newY * width) + newX + 1;
    			if (!isWhite[ix] && Color.blue(b.getPixel(newX+1, newY)) == 0)
    				stack.push(ix);
    		}
    	}

    	return isWhite;
	}
	
}
