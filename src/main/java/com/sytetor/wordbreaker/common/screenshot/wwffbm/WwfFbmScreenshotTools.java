/*
 * Provides static pixel tests that classify tile bitmaps: empty squares, blank tiles, tiles with a
 * score, and tiles with a strong red mark. It also builds a black-and-white copy of a tile that
 * keeps only the black regions connected to a band near the vertical middle. The tests read
 * individual pixels with fixed colour thresholds and coordinates, and no state is kept between
 * calls.
 */
package com.sytetor.wordbreaker.common.screenshot.wwffbm;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;

import java.util.Stack;

public class WwfFbmScreenshotTools {
	/**
	 * Always reports false, whatever the input.
	 */
	public static boolean useTabletMetrics(Bitmap rgbScreenshot, StatusBarMetrics metrics) {return false;}

	public static boolean hasScore(Bitmap scaled) {
		int width = scaled.getWidth();
		
		// Scans rows 4 to 6 over the right half, stopping two columns short of the edge; on a
		// 32-wide scaled tile that is x 16 to 29.
		for(int y=4;y<=6;y++) {
			for(int x=width/2;x<width-2;x++) {
				if (isPointScore(scaled, x, y)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isEmptyTile(Bitmap scaledTileBitmap) {
		int width = scaledTileBitmap.getWidth();
		int height = scaledTileBitmap.getHeight();

		// Any one yellow sample means a tile is present; on a 32x32 tile the samples are (16,5),
		// (8,5) and (28,15) through (28,18).
		if (isPointYellow(scaledTileBitmap, width / 2, 5)
				|| isPointYellow(scaledTileBitmap, width / 4, 5)
				|| isPointYellow(scaledTileBitmap, width - 4, height / 2 - 1)
				|| isPointYellow(scaledTileBitmap, width - 4, height / 2)
				|| isPointYellow(scaledTileBitmap, width - 4, height / 2 + 1)
				|| isPointYellow(scaledTileBitmap, width - 4, height / 2 + 2)) {
			return false;
		}

		return true;
	}

	public static boolean isBlankTile(Bitmap tileBitmap) {
		// Run on the black-and-white bitmap, so only pure black counts; for a 40x40 tile this
		// checks row 20 from x 4 to x 30 inclusive.
		int startX = (int) (tileBitmap.getWidth() * 0.10);
		int endX = (int) (tileBitmap.getWidth() * 0.75);
		int height = tileBitmap.getHeight() / 2;

		for (int x = startX; x <= endX; x++) {
			if (isPointBlack(tileBitmap, x, height)) {
				return false;
			}
		}

		return true;
	}
	
	public static boolean isRedBullshitTile(Bitmap tileBitmap) {
		int width = tileBitmap.getWidth();

		// Samples rows height-8, height-6 and height-4 over the right half, which is rows 24, 26
		// and 28 on a 32-high tile.
		for (int y = tileBitmap.getHeight() - 8; y < tileBitmap.getHeight() - 2; y+=2) {
			for (int x = width/2; x < width; x++) {
				int pixel = tileBitmap.getPixel(x, y);
				if (Color.red(pixel) > 220 && Color.green(pixel) < 80) {
					return true;
				}
			}
		}
		
		return false;
	}

	public static Bitmap cropAndConvertToBlackAndWhite(Bitmap responsiveRgbScreenshot, int startX, int startY, int endX, int endY) {
		int width = responsiveRgbScreenshot.getWidth();
		int height = responsiveRgbScreenshot.getHeight();
		Bitmap blackAndWhite = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// Create a new black and white bitmap
		for (int x=0; x<width; x++) {
			for (int y=0; y<height; y++) {

				// Outside the box, make it all white
				int pixelValue = 255;

				// Inside the box, convert to b/w
				if (x >= startX && x <= endX && y >= startY && y <= endY) {
					int blue = Color.blue(responsiveRgbScreenshot.getPixel(x, y));
					int red = Color.red(responsiveRgbScreenshot.getPixel(x, y));
					// A pixel becomes black when it is strongly blue, or when it is both low in
					// blue and low in red; every other pixel becomes white.
					pixelValue = (blue > 200 || (blue < 30 && red < 100)) ? 0 : 255;
				}

				blackAndWhite.setPixel(x, y, Color.argb(255, pixelValue, pixelValue, pixelValue));
			}
		}

        // Keep only the black regions connected to a band across the middle of the tile
        boolean visited[] = new boolean[width*height];
        // The seed band spans 56.25% to 62.5% of the height, and its x inset is also 10% of the
        // height; for a 64x64 tile that is rows 36 to 39 and x 6 to 57.
        int startYAnswerId = (int)(responsiveRgbScreenshot.getHeight()*0.5625);
        int endYAnswerId =(int)(responsiveRgbScreenshot.getHeight()*0.625);
        int startXAnswerId =(int)(responsiveRgbScreenshot.getHeight()*0.1);
        int endXAnswerId =width-(int)(responsiveRgbScreenshot.getHeight()*0.1);

        for(int y=startYAnswerId;y<endYAnswerId;y++) {
            for(int x=startXAnswerId;x<endXAnswerId;x++) {
                if (Color.blue(blackAndWhite.getPixel(x,y)) == 0) {
                    // The same visited array is filled across every seed, so it ends up marking
                    // the union of all components reached from the band.
                    visited = findAdjacentPixels(blackAndWhite, visited, x, y);
                }
            }
        }
        // Every black pixel not reached from the band is turned white, which erases marks that do
        // not touch the middle band.
        for(int x=0;x<width;x++) {
            for(int y=0;y<height;y++) {
                if (!visited[y*width+x]) {
                    blackAndWhite.setPixel(x,y,Color.argb(255, 255, 255, 255));
                }
            }
        }

		return blackAndWhite;
	}


    // Flood fill of connected black pixels starting at (x, y), marking them in visited
    private static boolean[] findAdjacentPixels(Bitmap blackAndWhite, boolean visited[], int x, int y) {
        // Runs a four-neighbour flood fill with an explicit stack of linear indices y*width+x,
        // avoiding recursion depth on large regions.
        int width = blackAndWhite.getWidth();
        int height = blackAndWhite.getHeight();
        Stack<Integer> stack = new Stack<Integer>();
        stack.push(y*width+x);

        while(!stack.isEmpty()) {
            int id = stack.pop();
            int xid = id%width;
            int yid = id/width;

            // A pixel is marked when popped rather than when pushed, so it may sit on the stack
            // more than once.
            visited[id] = true;
            if (yid>0) {
                int yid2 = yid-1;
                if (!visited[yid2*width+xid] && Color.blue(blackAndWhite.getPixel(xid,yid2)) == 0) {
                    stack.push(yid2*width+xid);
                }
            }
            int yid2 = yid+1;
            if (yid2<height-1) {
                if (!visited[yid2*width+xid] && Color.blue(blackAndWhite.getPixel(xid,yid2)) == 0) {
                    stack.push(yid2*width+xid);
                }
            }
            if (xid>0) {
                int xid2 = xid-1;
                if (!visited[yid*width+xid2] && Color.blue(blackAndWhite.getPixel(xid2,yid)) == 0) {
                    stack.push(yid*width+xid2);
                }
            }
            int xid2 = xid+1;
            if (xid2<width-1) {
                if (!visited[yid*width+xid2] && Color.blue(blackAndWhite.getPixel(xid2,yid)) == 0) {
                    stack.push(yid*width+xid2);
                }
            }

        }

        return visited;
    }

	public static boolean isPointYellow(Bitmap scaledTileBitmap, int x, int y) {
		int pixel = scaledTileBitmap.getPixel(x, y);
		return Color.red(pixel) >= 195 && Color.green(pixel) >= 165 && Color.blue(pixel) <= 155;
	}

	public static boolean isPointScore(Bitmap scaledTileBitmap, int x, int y) {
		int pixel = scaledTileBitmap.getPixel(x, y);
		// && binds tighter than ||, so this matches either a pixel with red below 195 and green
		// below 170, or a bright pixel with red and green above 210 and blue above 130.
		return Color.red(pixel) < 195 && Color.green(pixel) < 170 || (Color.red(pixel) > 210 && Color.green(pixel) > 210 && Color.blue(pixel) > 130);
	}

	public static boolean isPointBlack(Bitmap scaledTileBitmap, int x, int y) {
		int pixel = scaledTileBitmap.getPixel(x, y);
		// Only exact opaque black matches, which is the value cropAndConvertToBlackAndWhite writes
		// for black pixels.
		return (0xff000000 == pixel);
	}
}
