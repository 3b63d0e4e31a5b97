/*
 * Static pixel tests on tile bitmaps, plus a thresholding step that isolates a letter shape. The
 * fixed rows and offsets fit 32×32 tiles such as those BoardParser passes to hasScore and
 * isRedBullshitTile. cropAndConvertToBlackAndWhite first thresholds the chosen area. It then keeps
 * only the dark regions reached by flood fill from rows 18 and 19 through findAdjacentPixels,
 * which shares one visited array across all seeds.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Stack;

public class InternationalScreenshotTools {
	/**
	 * Looks along row 16, skipping three pixels at each side, for a strongly red pixel (red above
	 * 150, green and blue below 45). Finding one means false; on a 32-wide tile columns 3 to 28
	 * are checked.
	 */
	public static boolean hasScore(Bitmap image) {
		int width = image.getWidth();
		
		int pixel;
		for (int x = 3; x < width - 3; ++x) {
			pixel = image.getPixel(x, 16);
			if ((Color.red(pixel) > 150) && (Color.green(pixel) < 45) && (Color.blue(pixel) < 45)) {
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean isEmptyTile(Bitmap image) {
		boolean isEmpty = true;
		// On a 32-wide tile this checks columns 6 to 24 of row 6. One pixel bright in all three
		// channels means the tile is not empty.
		int maxX = (int)(((double)image.getWidth()) * 0.8);
		int startX = (int)(((double)image.getWidth()) * 0.2);
		for (int x = startX; x < maxX; ++x) {
			if (Color.red(image.getPixel(x, 6)) > 220 && Color.green(image.getPixel(x, 6)) > 200 && Color.blue(image.getPixel(x, 6)) > 190) {
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}
	
	/**
	 * Only the red channel of the middle row is tested, from column 1; any value below 10 means
	 * the tile is not blank.
	 */
	public static boolean isBlankTile(Bitmap image) {
		boolean isBlank = true;
		int w = image.getWidth();
		int scanY = image.getHeight() / 2;
		for (int x = 1; x < w; ++x) {
			if (Color.red(image.getPixel(x, scanY)) < 10) {
				isBlank = false;
				break;
			}
		}
		
		return isBlank;
	}

	public static boolean hasDiacriticMark(Bitmap bitmap) {
		boolean hasUmlaut = false;
		
		// Checks rows 1 and 2 across the middle half of the width, and any pixel with green below
		// 128 counts as a mark. The break leaves only the row loop, which does not change the
		// result.
		for (int x = (int)(0.25 * (double) bitmap.getWidth()); x < 0.75 * (double) bitmap.getWidth(); ++x) {
			for (int y = 1; y < 3; ++y) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.green(pixel) < 128) {
					hasUmlaut = true;
					break;
				}
			}
		}
		
		return hasUmlaut;
	}
	
	public static boolean isRedBullshitTile(Bitmap tile) {
		boolean red = false;
		
		int w = tile.getWidth();
		
		// Scan the left side of the top and bottom borders
		int pixel;
		// With a 32-pixel tile, height − 3 is 29, so y takes only the value 2. On that row,
		// columns 2 to 9 are scanned, and either a strong red or a strong blue with almost no red
		// sets the result.
		for (int y = 2; y < tile.getHeight() - 3; y += 28) { // Top and bottom
			for (int x = 2; x < (w / 3); ++x) { // Left side
				pixel = tile.getPixel(x, y);
				if (Color.red(pixel) > 170 && Color.green(pixel) < 40) {
					red = true;
					break;
				} else if (Color.blue(pixel) > 120 && Color.red(pixel) < 20) {
					red = true;
					break;
				}
			}
		}
		
		return red;
	}
	
	 public static Bitmap cropAndConvertToBlackAndWhite(Bitmap bitmap, int startX, int startY, int endX, int endY) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The output has the input's full size, and pixels outside the inclusive startX..endX,
		// startY..endY box stay white.
		Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int pixel;
		int blackOrWhite = 255;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				pixel = bitmap.getPixel(x, y);
				blackOrWhite = 255;
				if (x >= startX && x <= endX && y >= startY && y <= endY) {
					double R = Color.red(pixel);
					double G = Color.green(pixel);
					double B = Color.blue(pixel);
					// For example, (40, 100, 40) meets the first test and (200, 100, 30) meets the
					// second, so both turn black; (200, 200, 200) stays white.
					if ((R < 70 && G < 127 && B < 70) || (G < 127 && B > 20)) { // Dark gray
						// or saturated pixels become black
						blackOrWhite = 0;
					}
				} 
				
				croppedBitmap.setPixel(x, y, Color.argb(255, blackOrWhite, blackOrWhite, blackOrWhite));
			}
		}
		
		// Flood fill from the black pixels on rows 18-19 to find the letter,
		// then clear every pixel that is not connected to it
		boolean[] pixels = new boolean[width * height];
		// Seeds are taken from columns 2 to width − 6 on both rows, so only dark shapes touching
		// that band survive.
		for (int y = 18; y < 20; ++y) {
			for (int x = 2; x < width - 5; ++x) {
				pixel = croppedBitmap.getPixel(x, y);
				if (Color.blue(pixel) == 0) {
					pixels = findAdjacentPixels(croppedBitmap, pixels, x, y);
				}
			}
		}

		// Any pixel never marked by a fill, dark or not, becomes white.
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				if (!pixels[x + (y * width)]) {
					croppedBitmap.setPixel(x, y, Color.argb(255, 255, 255, 255));
				}
			}
		}
		
		return croppedBitmap;
	}
	
	 private static boolean[] findAdjacentPixels(Bitmap tile,
				boolean[] alreadyProcessed, int startX, int startY) {
			int width = tile.getWidth();
			int height = tile.getHeight();
			
			// Pixels are indexed as x + y·width in the shared array, and each offset is decoded
			// back with % and /.
			int startOffset = startX + (startY * width);
			Stack<Integer> stack = new Stack<Integer>();
			stack.push(startOffset);

			while (!stack.isEmpty()) {
				int pixelOffset = stack.pop();
				int x = pixelOffset % width;
				int y = pixelOffset / width;
				int rowOffset = y * width;
				// A pixel is marked only when it is popped, so it can be pushed more than once
				// before then; marking it again is harmless.
				alreadyProcessed[pixelOffset] = true;

				int pixel = 0;

				// Look at the pixel above us
				if (y > 0) {
					if (!alreadyProcessed[x + ((y - 1) * width)]) {
						pixel = tile.getPixel(x, y - 1);
						if (Color.blue(pixel) == 0) {
							stack.push(x + ((y - 1) * width));
						}
					}
				}

				// Look at the pixel below us (the last row is never entered)
				if (y + 1 < (height - 1)) {
					if (!alreadyProcessed[x + ((y + 1) * width)]) {
						pixel = tile.getPixel(x, y + 1);
						if (Color.blue(pixel) == 0)
							stack.push(x + ((y + 1) * width));
					}
				}

				// Look at the pixel to the left
				if (x > 0) {
					if (!alreadyProcessed[(x - 1) + rowOffset]) {
						pixel = tile.getPixel(x - 1, y);
						if (Color.blue(pixel) == 0)
							stack.push((x - 1) + rowOffset);
					}
				}

				// Look at the pixel to the right (the last column is never entered)
				if (x + 1 < (width - 1)) {
					if (!alreadyProcessed[(x + 1) + rowOffset]) {
						pixel = tile.getPixel(x + 1, y);
						if (Color.blue(pixel) == 0)
							stack.push((x + 1) + rowOffset);
					}
				}
			}

			return alreadyProcessed;
		}

	/**
	 * A square screenshot counts as portrait.
	 */
	public static boolean isLandscape(Bitmap screenshot) {
    	return (screenshot.getWidth() > screenshot.getHeight());
    }
}
