package app.vision.board;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

/**
 * Static pixel tests and binarization for board bitmaps. Coordinates go straight to
 * Bitmap.getPixel, which throws for any point outside the bitmap, so callers must pass bitmaps
 * large enough for the fixed offsets used here.
 */
public class BoardImageUtil {

	/**
	 * Returns true if a pixel on row 6, from the middle up to three pixels before the right edge,
	 * is not orange.
	 */
	public static boolean hasTopRowGap(Bitmap bmp) {
		boolean found = false;
		// The scan covers row 6 (margin + 3) from the middle column up to, but not including,
		// width - 3. For example, a width of 540 scans x = 270..536. If every pixel is orange, the
		// result is false.
		int midPoint = bmp.getWidth() / 2;
		int margin = 3;
		while (midPoint < bmp.getWidth() - margin && !found) {
			if (!isOrangePixel(bmp, midPoint, margin + 3))
				found = true;
			else
				midPoint++;
		}
		return found;
	}

	/**
	 * Returns true if no black pixel is found on the middle row from x = 1 up to 75% of the width.
	 */
	public static boolean isLeftEdgeClear(Bitmap bmp) {
		boolean clear = true;
		// The limit is truncated and the loop includes it. For example, a width of 540 checks x =
		// 1..405. Column 0 is never tested.
		int limit = (int) (bmp.getWidth() * 0.75);
		int midPoint = bmp.getHeight() / 2;
		for (int i = 1; i <= limit; i++) {
			if (isBlackPixel(bmp, i, midPoint)) {
				clear = false;
				break;
			}
		}
		return clear;
	}

	/**
	 * Finds a red marker in the bottom rows of the right half of the board bitmap
	 */
	public static boolean hasRedMarker(Bitmap bmp) {
		boolean found = false;
		int margin = 8;
		int midPoint = bmp.getWidth() / 2;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Only rows h-8, h-6 and h-4 are sampled. For example, h = 960 samples rows 952, 954 and
		// 956. Blue is ignored by the red test.
		for (int k = h - margin; !found && k < h - 2; k += 2) {
			for (int i = midPoint; i < w; i++) {
				int pixel = bmp.getPixel(i, k);
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				if (r > 180 && g < 20) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Returns true if fewer than two edge midpoints are orange or, when no top row marker
	 * was found, if the top middle of the board has a low average green value.
	 */
	public static boolean hasFewEdgeTiles(Bitmap bmp, boolean topRowMarkerFound) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int midY = h / 2;
		int midX = w / 2;
		boolean fewTiles = false;
		int count = 0;
		// Count orange pixels near the middle of each edge
		int margin = 3;
		// The four probes sit 3 pixels inside each edge: row 3, row h-4, column 3 and column w-4.
		// Index h-1 is the last row, so h-4 is also 3 rows in.
		if (isOrangePixel(bmp, midX, margin))
			count++;
		if (isOrangePixel(bmp, midX, h - (margin + 1)))
			count++;
		if (isOrangePixel(bmp, margin, midY))
			count++;
		if (isOrangePixel(bmp, w - (margin + 1), midY))
			count++;
		// Both branches return true when count < 2. The green test below runs only when no top-row
		// marker was found.
		if (topRowMarkerFound) {
			if (count < 2)
				fewTiles = true;
		}
		else {
			if (count < 2)
				fewTiles = true;
			else {
				// Average the green channel of a 3x3 patch near the top middle
				int tileCount = 0;
				// count is reused as the divisor for the 3x3 patch: rows 3..5 and columns
				// midX-1..midX+1. The sum is at most 9 * 255 = 2295, and integer division
				// truncates the average.
				count = 9;
				margin = 6;
				for (int i = midX - 1; i <= midX + 1; i++) {
					for (int k = margin - 3; k < margin; k++) {
						int pixel = bmp.getPixel(i, k);
						int g = Color.green(pixel);
						tileCount += g;
					}
				}
				tileCount /= count;
				if (tileCount < 155)
					fewTiles = true;
			}
		}
		return fewTiles;
	}

	public static boolean isBluePixel(Bitmap bmp, int x, int y) {
		int pixel = bmp.getPixel(x, y);
		int r = Color.red(pixel);
		int b = Color.blue(pixel);
		// Green is not tested. Both bounds are inclusive.
		return (r <= 120) && (b >= 120);
	}

	/**
	 * Tests whether a pixel is orange.
	 */
	public static boolean isOrangePixel(Bitmap bmp, int x, int y) {
		int pixel = bmp.getPixel(x, y);
		int r = Color.red(pixel);
		int g = Color.green(pixel);
		int b = Color.blue(pixel);
		return (r >= 210 && g >= 120 && g <= 220 && b <= 100);
	}

	/**
	 * Converts the given region of a bitmap into a black and white image. Pixels outside the
	 * region become white, and only black pixels connected to a black pixel in rows 15 to 20 are kept.
	 * @param bmp source bitmap
	 * @param w1 left edge of the region
	 * @param h1 top edge of the region
	 * @param w2 right edge of the region, inclusive
	 * @param h2 bottom edge of the region, inclusive
	 * @return the black and white bitmap
	 */
	public static Bitmap binarizeRegion(Bitmap bmp, int w1, int h1, int w2, int h2) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// The result is a new bitmap of the full source size. The source is only read.
		Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		// Pixels outside the given area become white.
		// Inside the region pixels that are strongly blue or dark become black, the rest white.
		int r, b;
		int neww, newh;
		int pixel;
		for (int w = 0; w < width; w++) {
			for (int h = 0; h < height; h++) {
				pixel = bmp.getPixel(w, h);
				if (w >= w1 && w <= w2 && h >= h1 && h <= h2) { 
					// Check if within the region
					b = Color.blue(pixel);
					r = Color.red(pixel);
					// Black means strongly blue, or very little blue with little red. Output
					// pixels are always pure black or pure white, so the later tests only need to
					// read the blue channel.
					if (b > 240 || (b < 10 && r < 100))
						neww = newh = 0;
					else
						neww = newh = 255;
				}
				else
					neww = newh = 255;
				bmp2.setPixel(w, h, Color.argb(255, neww, newh, newh));
			}
		}
		
		// Flood fill from every black pixel found in rows 15 to 20.
		boolean[] visited = new boolean[width * height];

		// Seeds come from rows 15..20 and columns 2..width-7. The bitmap must be taller than 20
		// rows.
		for (int h = 15; h <= 20; h++) {
			for (int w = 2; w < (width - 6); w++) {
				pixel = bmp2.getPixel(w, h);
				b = Color.blue(pixel);
				if (b == 0) { // is black
					floodFillBlack(bmp2, visited, w, h);
				}
			}
		}
		
		// Whiten pixels not reached by the flood fill
		for (int w = 0; w < width; w++) {
			for (int h = 0; h < height; h++) {
				// Row-major index h * width + w. This must match the layout used by
				// floodFillBlack.
				if (!visited[(h * width) + w])
					bmp2.setPixel(w, h, Color.argb(255, 255, 255, 255));
			}
		}

		return bmp2;
	}

	/**
	 * Marks the black pixels connected to (x, y) in the visited array.
	 */
	private static boolean[] floodFillBlack(Bitmap bmp, boolean[] visited, int x, int y) {
		// An explicit stack replaces recursion, so large black regions cannot exhaust the call
		// stack. The fill is 8-connected and fills the caller's array in place.
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		
		Stack<Integer> pixels = new Stack<Integer>();
		int p = (y * width + x);
		pixels.push(p);

		// Mark visited and push to stack
		while (!pixels.isEmpty()) {
			// A pixel can be pushed more than once before it is popped. Marking it visited again
			// changes nothing. The seed is marked without checking its colour.
			p = pixels.pop();
			x = p % width;
			y = p / width;
			visited[y * width + x] = true;
			// north
			if (y > 0) {
				p = (y - 1) * width + x;
				if (!visited[p] && Color.blue(bmp.getPixel(x, y - 1)) == 0)
					pixels.push(p);
			}
			// south
			if (y + 1 < (height - 1)) {
				p = (y + 1) * width + x;
				if (!visited[p] && Color.blue(bmp.getPixel(x, y + 1)) == 0)
					pixels.push(p);
			}
			// west
			if (x > 0) {
				p = (y * width) + (x - 1);
				if (!visited[p] && Color.blue(bmp.getPixel(x - 1, y)) == 0)
					pixels.push(p);
			}
			// east
			if (x + 1 < (width - 1)) {
				p = (y * width) + (x + 1);
				if (!visited[p] && Color.blue(bmp.getPixel(x + 1, y)) == 0)
					pixels.push(p);
			}
			// northeast
			if (y > 0 && x + 1 < (width - 1)) {
				p = ((y - 1) * width) + (x + 1);
				if (!visited[p] && Color.blue(bmp.getPixel(x + 1, y - 1)) == 0)
					pixels.push(p);
			}
			// southeast
			if (y + 1 < (height - 1) && x + 1 < (width - 1)) {
				p = ((y + 1) * width) + (x + 1);
				if (!visited[p] && Color.blue(bmp.getPixel(x + 1, y + 1)) == 0)
					pixels.push(p);
			}
			// north west
			if (y > 0 && x > 0) {
				p = ((y - 1) * width) + (x - 1);
				if (!visited[p] && Color.blue(bmp.getPixel(x - 1, y - 1)) == 0)
					pixels.push(p);
			}
			// south west
			if (y + 1 < (height - 1) && x > 0) {
				p = ((y + 1) * width) + (x - 1);
				if (!visited[p] && Color.blue(bmp.getPixel(x - 1, y + 1)) == 0)
					pixels.push(p);
			}
		}

		return visited;
	}

	public static boolean isBlackPixel(Bitmap bmp, int x, int y) {
		int pixel = bmp.getPixel(x, y);
		// Color.rgb sets alpha to 255, so only opaque black matches. A pixel with any non-zero
		// channel or any transparency does not count as black.
		int dkBlue = Color.rgb(0, 0, 0);
		int px = pixel;
		return dkBlue == px;
	}

}
