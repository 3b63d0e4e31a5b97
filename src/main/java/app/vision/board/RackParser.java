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

public class RackParser {

    /**
     * Signals that the rack top was not found. recognizeRack turns it into seven empty ' ' tiles.
     */
    private class RackException extends Exception
    {}
    
	protected Context context;
	protected TileRecognizer recognizer;
	protected ArrayList<BoardState> rackTiles = new ArrayList<BoardState>();
	private int screenSize = 2;

	public RackParser(Context context, TileRecognizer r) {
		this.context = context;
		this.recognizer = r;

		Configuration config = context.getResources().getConfiguration();
	  	screenSize = config.screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;
	}

    public Tile [] recognizeRack(Bitmap bmp, int boardBottom, ScreenInset insets, List<ColorSample>colors) {
	   
	    int xOffset;
	    int yOffset;
			
		Resources r = context.getResources();
		float dip = r.getDisplayMetrics().density;
        
        // Rack tiles
		Tile rack[] = new Tile[7];
        
        try
        {
	        // The catch returns, so yOffset is always assigned when used below.
	        yOffset = findRackTop(bmp, boardBottom, insets);
	        
	    }
        catch (RackException e)
        {
            // returns a rack of empty tiles
        	for (int i = 0; i < 7; i++) {
                rack[i] = new Tile();
				rack[i].blank = false;
                rack[i].letter = ' ';
            }
            return rack;
        }

        // Get the size of the tiles on the rack                
        int rackTileSize = getRackTileSize(bmp);		

		// Now parse the rack tiles
		Bitmap bmc;
		rackTiles.clear();
		int unknownTileNumber = 0;
		for (int t = 0; t < 7; t++)
		{
            if( screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
                // Seven tiles are centred, with a 1dp gap added per slot. Example: width 1600 and
                // 82px tiles give 800 - 287 - 6 = 507, and slot 1 starts at 590.
                xOffset = (int)((int)((bmp.getWidth() / 2) - (rackTileSize * 3.5)) - (3*dip));
                xOffset = xOffset + (int)(t*rackTileSize+(t*dip));
            } else {
                // On xlarge no slot is treated as empty here.
                if (!hasTileAt(t, bmp, yOffset))
                {
                	// No tile in this spot
                    rack[t] = new Tile();
                    rack[t].blank = false;
                    rack[t].letter = ' ';
                    continue;
                }

                // Right edge of the tile minus its size
                xOffset = findTileRight(bmp, yOffset, rackTileSize, t);
                xOffset -= rackTileSize;
            }
                
            // bmc contains the newly cropped tile
            bmc = Bitmap.createBitmap(bmp, xOffset, yOffset, rackTileSize, rackTileSize);
			Bitmap b0 = ImageUtils.scaleBitmap(bmc, 32, 32);
			// Recycled immediately after scaling and cropped again below only if the tile must be
			// saved.
			bmc.recycle();

            // Try to recognize each tile
            try
            {
            	rack[t] = recognizer.recognizeTile(b0, bmp.getWidth(), true, colors);
            }
            catch (Exception e) {
            	rack[t] = new Tile('?', false);
            }
            
            // Can't recognize tile
            if (rack[t].letter == '?') {
            	// Write out the unrecognized tile image
            	String unknownTileName = Integer.toString(unknownTileNumber++) + "URackTile.png";
				bmc = Bitmap.createBitmap(bmp, xOffset, yOffset, rackTileSize, rackTileSize);
            	ImageUtils.savePng(context, unknownTileName, bmc);
            	bmc.recycle();
            	boolean stem = !BoardImageUtil.hasTopRowGap(b0);
				int[] scores = recognizer.getFeatures();
            	BoardState newTile = 
						new BoardState(unknownTileName, 0, t, false, stem, false, scores);
            	rackTiles.add(newTile);
            }
            b0.recycle();
		}

		return rack;
	}

	/**
	 * Returns the live list, which the next recognizeRack clears.
	 */
	public ArrayList<BoardState> getRackTiles() {
		return rackTiles;
	}
    
    /**
     * Finds the rack tile size in pixels
     */
	protected int getRackTileSize(Bitmap bmp) {
		int rackTileSize;

		Resources r = context.getResources();
		float dip = r.getDisplayMetrics().density;

		if( screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
            rackTileSize = (int) (41 * dip); // 41dp
		} else {
            float width = bmp.getWidth()/dip;
			rackTileSize = (int)(((width - 26)/7.0f)*dip);
		}

		return rackTileSize;
	}
	
    /**
     * Finds the top edge of the rack tiles
     */
	protected int findRackTop(Bitmap bmp, int boardBottom, ScreenInset insets)
		throws RackException {
		int rackTop;
		Resources r = context.getResources();
		float dip = r.getDisplayMetrics().density;

		if( screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
			int yOffset;
			int xOffset;
			int color;
			boolean found = false;
			int width = bmp.getWidth();
			// One slot width. The probes sit at slot centres: for width 1080, step is 154 and x is
			// 77, 231, and so on.
			int step = width / 7;
			int statusBarHeight = ImageUtils.computeStatusBarOffset(bmp, insets);

			// Move up from the bottom on the far right
			xOffset = bmp.getWidth() - 1;
			int height = bmp.getHeight() - 1;
			yOffset = height - statusBarHeight - 1;
			color = bmp.getPixel(xOffset, yOffset);
			while (Color.red(color) < 160.0) {
				color = bmp.getPixel(xOffset, yOffset);
				yOffset--;
			}

			// Move down until one of the tile spots shows an orange pixel
			xOffset = bmp.getWidth() / 14;
			do {
				yOffset++;
				// Giving up step + status bar rows above the bottom makes the check below throw
				// RackException.
				if (yOffset >= bmp.getHeight() - step - statusBarHeight) {
					break;
				}
				for (xOffset = width / 14; xOffset < width; xOffset += step) {
					found = BoardImageUtil.isOrangePixel(bmp, xOffset, yOffset);
					if (found) {
						break;
					}
				}
			} while (!found);

			if (yOffset >= bmp.getHeight() - step - statusBarHeight) {
				throw new RackException();
			}

			// Restarts one row lower and walks up to the first blue pixel in the column where
			// orange was found. Going past row 0 makes getPixel throw.
			for (yOffset++; !BoardImageUtil.isBluePixel(bmp, xOffset, yOffset); yOffset--) ;

			rackTop = yOffset;
		} else {
			rackTop = boardBottom + (int)(16*dip);
		}
		
		// Both branches return one row below the line found or computed above.
		rackTop++;
		
		return rackTop;		
	}
	
    /**
     * Determines if a tile occupies a spot on a rack.  It works
     * by checking a pixel just below the rack top.  If that pixel
     * is blue, there is no tile on the rack in that position.
     *
     * Note that this method is not used on devices that are of
     * the "xlarge" screen size
     */
    private boolean hasTileAt(int spot, Bitmap bmp, int rackTop)
    {
        // Probes the slot centre, for example x = 77 for slot 0 at width 1080, one row below
        // rackTop.
        return !BoardImageUtil.isBluePixel(bmp,
                (bmp.getWidth() / 7 * spot) + (bmp.getWidth() / 14),
                rackTop + 1);
    }

	protected int findTileRight(Bitmap bmp, int rackTop, int rackTileSize, int tileNumber) {
		int xOffset;
		
		// Starts half a tile into the slot. The result is the last non-blue column, and at most
		// width - 1.
		xOffset = tileNumber * (bmp.getWidth() / 7) + (rackTileSize / 2);
        while( xOffset < bmp.getWidth() && !BoardImageUtil.isBluePixel(bmp, xOffset, rackTop+(rackTileSize/2)) )
        	xOffset++;
		
        return --xOffset;
	}

}
