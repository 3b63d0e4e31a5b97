package com.sytetor.wordbreaker.common.screenshot.wordfeud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.wordbreaker.common.util.PackageUtils;

import java.util.Stack;

public class WordfeudScreenshotTools {

	//
	// ******  Method for checking screenshot states/validity (mostly board parent screens) ******
	//

    //
    // Looks at the top right half of a tile and makes sure there seems to be a score on there
    // This is a good check that the TileParser understands the pixel layout of the tile
	public static boolean hasScore(Bitmap bitmap) {
        // Scans row 5 from the middle to width-4, e.g. x 16..28 on a 32 px tile.
        for (int i = bitmap.getWidth() / 2; i < bitmap.getWidth() - 3; i++) {
            if (isPointAlmostBlack(bitmap, i, 5)) {
                return true;
            }
        }
        
        return false;		
	}
	
	//
    // Look from the middle of the tile towards its left quarter for a light pixel;
    // if none is found the tile is empty
    //
    public static boolean isEmptyTile(Bitmap bitmap) {
    	int j = bitmap.getWidth() / 2;
    	boolean found = true;
    	// Light means red and green above 190, blue ignored. Width 32 checks x 16 down to 9 on row
    	// 28, so the tile must be at least 29 px tall.
    	while ((j > bitmap.getWidth() * .25)) {
    		int rgb = bitmap.getPixel(j, 28);
    		if (Color.red(rgb) > 190 && Color.green(rgb) > 190) {
    			found = false;
    			break;
    		}
    		j--;
    	}
    	
    	return found;
    } 
    
    //
    // Looks for dark pixels on the middle row of the tile in order to differentiate between a 
    // letter and a blank tile
    //
    public static boolean isBlankTile(Bitmap bitmap) {
    	boolean found = true;
    	int maxX = (int)(bitmap.getWidth() * .75);
    	// Expects the black-and-white output, so any dark pixel is a kept letter blob. Width 32
    	// checks x 1..24 on the middle row.
    	for (int i = 1; i <= maxX; i++) {
    		int j = bitmap.getHeight() / 2;
			if (isPointAlmostBlack(bitmap, i, j)) {
				found = false;
				break;
			}
    	}
    	
    	return found;
    }

	//
	// Check the top area of the center of the tile to see if there are diacritic dots
	//
	public static boolean hasDiacriticMark(Bitmap bitmap) {
		boolean found = false;
		// Rows 3-4, x from a quarter to below half the width, e.g. 8..15 for width 32. The break
		// leaves only the inner loop; the result stays true.
		for (int x = (int)(bitmap.getWidth() * .25); x < bitmap.getWidth() * .5; x++) {
			for (int y = 3; y < 5; y++) {
				int u = bitmap.getPixel(x, y);
				if (Color.red(u) < 200 && Color.blue(u) < 190) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
    
    public static boolean isPointWordFuedBlack(Bitmap bitmap, int x, int y) {
    	int u = bitmap.getPixel(x, y);
    	return (Color.red(u) <= 29 && Color.green(u) <= 29 && Color.blue(u) <= 29);
    }
    
    public static boolean isPointWordFuedBoardBlack(Bitmap bitmap, int x, int y) {
    	int u = bitmap.getPixel(x, y);
    	return (Color.red(u) >= 34 && Color.red(u) <= 39 &&
    			Color.green(u) >= 37 && Color.green(u) <= 39 &&
    			Color.blue(u) >= 47 && Color.blue(u) <= 49);
    }
    
    public static boolean isPointWordFuedBorder(Bitmap bitmap, int x, int y) {
    	int u = bitmap.getPixel(x, y);
    	return (Color.red(u) <= 25);
    }
    
    public static boolean isPointBlack(Bitmap bitmap, int x, int y) {
    	int u = bitmap.getPixel(x, y);
    	// -16777216 is 0xFF000000, opaque pure black; any other alpha or channel value fails.
    	return (-16777216 == u);
    }
    
    public static boolean isPointAlmostBlack(Bitmap bitmap, int x, int y) {
    	int u = bitmap.getPixel(x, y);
    	// The >= 0 tests always hold; a pixel counts when every channel is at most 200.
    	return (Color.red(u) >= 0   && Color.red(u) <= 200 &&
    			Color.green(u) >= 0 && Color.green(u) <= 200 &&
    			Color.blue(u) >= 0  && Color.blue(u) <= 200);
    }
    
    //
    // Builds a new bitmap of the same size where dark pixels inside the given bounds become
    // black and everything else becomes white, then keeps only the black blobs that touch
    // the rows used for recognition
    //
    public static Bitmap cropAndConvertToBlackAndWhite(Bitmap bitmap, int left, int top, int right, int bottom) {
    	int w = bitmap.getWidth();
    	int h = bitmap.getHeight();

        // Output keeps the input size; only the thresholding is limited to the bounds.
        Bitmap outbitmap =  Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

    	int black = 0;
    	int white = 255;
        for (int y = 0; y < h; y++) {
        	for (int x = 0; x < w; x++) {
        		int u = bitmap.getPixel(x, y);        	
        		int pixel;
        		if (x >= left && x <= right && y >= top && y <= bottom) {
        			boolean isBlack = (Color.blue(u) < 200 && Color.red(u) < 200);
        			pixel = isBlack ? black : white;
        		} else {
        			pixel = white;
        		}
        		outbitmap.setPixel(x, y, Color.argb(255, pixel, pixel, pixel));
            }
        }

        //
        // Now go through iterate through some vertical space and look for contigious black blobs
        // They will be marked as to-be-kept in the boolean array and whatever was in use at level
        // of resolution will still be intact/colored
        //
        boolean[] keep = new boolean[w * h];
        // Blobs must touch rows 18-19 between x 2 and 0.75 of the width, so inputs need at least
        // 20 rows. Score digits and marks not linked to those rows are whitened below.
        for (int y = 18; y < 20; y++) {  
			for (int x = 2; x < w * 0.75; x++) {
				int u = outbitmap.getPixel(x, y);
				// Output pixels are grey (equal channels), so blue 0 means black.
				if (Color.blue(u) == 0) {  // black
					keep = findAdjacentPixels(outbitmap, keep, x, y);
				}
			}
		}

        // Null out all pixels that didn't meet up with any adjacent ones
        for (int y = 0; y < h; y++) {
        	for (int x = 0; x < w; x++) {
        		if (!keep[y * w + x]) {
        			outbitmap.setPixel(x, y, Color.argb(255, white, white, white));
        		}
      		}
        }
        
        return outbitmap;
    }

    //
    // Does a simple search of pixels from the passed in starting point and marks
    // all connected black pixels in the boolean array
    //
    private static boolean[] findAdjacentPixels(Bitmap bitmap, boolean[] keep, int x, int y) {
    	int maxx = bitmap.getWidth();
    	int maxy = bitmap.getHeight();
    	
    	Stack<Integer> stack = new Stack<Integer>();
    	stack.push(y * maxx + x);
    	
    	while (!stack.isEmpty()) {
    		int curpos = stack.pop();
    		int cur_y = curpos / maxx;
    		int cur_x = curpos % maxx;
    		// Marking on pop means a pixel may be pushed more than once, but it is expanded with
    		// the same result each time.
    		keep[cur_y * maxx + cur_x] = true;
    		
    		// north
    		if (cur_y > 0) {
    			int newpos = (cur_y - 1) * maxx + cur_x;
    			if (!keep[newpos]) {
    				int u = bitmap.getPixel(cur_x, cur_y - 1);
    				if (Color.blue(u) == 0) {
    					stack.push(newpos);
    				}
    			}
    		}
    		// south
    		if (cur_y + 1 < maxy - 1) {
    			int newpos = (cur_y + 1) * maxx + cur_x;
    			if (!keep[newpos]) {
    				int u = bitmap.getPixel(cur_x, cur_y + 1);
    				if (Color.blue(u) == 0) {
    					stack.push(newpos);
    				}
    			}
    		}
    		// west
    		if (cur_x > 0) {
    			int newpos = cur_y * maxx + (cur_x - 1);
    			if (!keep[newpos]) {
    				int u = bitmap.getPixel(cur_x - 1, cur_y);
    				if (Color.blue(u) == 0) {
    					stack.push(newpos);
    				}
    			}
    		}
    		// east
    		if (cur_x + 1 < maxx - 1) {
    			int newpos = cur_y * maxx + (cur_x + 1);
    			if (!keep[newpos]) {
    				int u = bitmap.getPixel(cur_x + 1, cur_y);
    				if (Color.blue(u) == 0) {
    					stack.push(newpos);
    				}
    			}
    		}    		
    	}

    	return keep;    	
    }
    
    //
    // Returns whether the official ad-free version of Wordfeud is installed
    //
    public static boolean isAdFreeInstalled(Context context) {
    	boolean installed = false;
    	
    	if (PackageUtils.isPackageInstalled(context, "com.hbwares.wordfeud.full")) {
    		installed = true;
    	}
    	return installed;
    }

}
