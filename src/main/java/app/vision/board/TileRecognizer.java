package app.vision.board;

import android.graphics.Bitmap;

import app.board.ColorSample;
import app.board.ImageUtils;
import app.game.board.Tile;

import java.util.List;

/**
 * Classifies 32x32 tile images: ' ' means empty, '.' means left edge clear, '?' means unknown.
 * Features from the last classification are kept.
 */
public class TileRecognizer {

	private int[] features;
	
	public Tile recognizeTile(Bitmap bmp, int screenWidth, boolean isRackTile, List<ColorSample>colors) {
		Tile t = new Tile();
		t.letter = '?';
		features = null;
		
		if (BoardImageUtil.hasFewEdgeTiles(bmp, isRackTile))
                t.letter = ' ';
        else {
        	// Threshold the region 0,0 to 32,32
        	Bitmap b0 = BoardImageUtil.binarizeRegion(bmp, 0, 0, 32, 32);
        	if (BoardImageUtil.isLeftEdgeClear(b0))
        		t.letter = '.';
        	else {
        		// features is set only on this path; getFeatures returns null for other tiles.
        		features = ImageUtils.computeCellScores(b0, 5);
        		t.letter = classifyTile(features, colors);
        	}
        	// If we think this is a placeholder marker, check for the red
        	// letter mark
        	if ((t.letter == 'C' || t.letter == 'F' || t.letter == 'I' 
    		  || t.letter == 'L' || t.letter == 'P' || t.letter == 'V')
    		  && BoardImageUtil.hasRedMarker(bmp)) {
    			t.placeholder = t.letter;
    			t.letter = '?';
    		}
        	b0.recycle();
        }
        
        if (t.letter != ' ') {
        	// Check to see if the tile is blank
        	t.blank = !BoardImageUtil.hasTopRowGap(bmp);
        }
                
		return t;		
	}

	protected int[] getFeatures() {
		return features;
	}
	
	private char classifyTile(int [] features, List<ColorSample> colors) {
		int score;
		// Only a squared distance below 20000 counts. An empty list or no close sample yields '?',
		// and ties keep the earlier sample.
		int minScore = 20000;
		char c = '?';
		for (ColorSample sample: colors) {
			score = sample.distanceSquared(features); 
			if (score < minScore) {
				minScore = score;
				c = sample.getLetter();
			}
		}
		return c;
	}
	
}
