/*
 * Abstract base for screen analyzers: a subclass's analyze reads a Bitmap and ScreenInset and
 * fills the protected tile grid, rack and move list, which callers then read through the getters.
 * computeColors derives an opaque foreground and background color from the lettered tiles already
 * in the grid, so it can only run after tiles is populated.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;

import app.game.board.Tile;
import app.scoring.CharSets;

import java.util.ArrayList;

public abstract class BoardAnalyzer {
	protected Tile[][] tiles = null;
	protected Tile[] rack = null;
	/**
	 * Starts empty, and getMoves hands out this same list instead of a copy.
	 */
	protected ArrayList<BoardState> moves = new ArrayList<BoardState>();
	protected Context context = null;
	protected CharSets settings = null;
	
	protected int backgroundColor;
	protected int foregroundColor;
	
	/**
	 * Stays false unless a subclass sets it.
	 */
	protected boolean finished = false;
	
	public BoardAnalyzer(Context context, CharSets settings) {
		this.context = context;
		this.settings = settings;
	}
	
	protected void computeColors() {
		// the first lettered tile sets the reference color; tiles close to it count as foreground
		
		int foregroundCount = 0, backgroundCount = 0;
		
		int foregroundTotalR = 0, foregroundTotalG = 0, foregroundTotalB = 0;
		int backgroundTotalR = 0, backgroundTotalG = 0, backgroundTotalB = 0;
		
		int previousR = 0, previousG = 0, previousB = 0;
		// True until the first lettered tile seeds the reference. previousR/G/B are never updated
		// after that, so every later tile is compared against that first tile.
		boolean taken = true;
		
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles.length; j++) {
				if (tiles[i][j].letter == ' ')
					continue;
				
				// The row field is read as a packed 0xRRGGBB value, and each shift extracts one
				// channel.
				int r = (tiles[i][j].row & 0xff0000) >> 16;
				int g = (tiles[i][j].row & 0xff00) >> 8;
				int b = (tiles[i][j].row & 0xff);
				
				// This is a sum of absolute channel differences. With a reference of 0x202020, a
				// tile of 0xF0F0F0 gives 208*3 = 624, which is not below 120, so it counts as
				// background.
				int delta = Math.abs(previousR - r) + Math.abs(previousG - g) + Math.abs(previousB - b);
				
				if (taken) {
					foregroundCount++;
					previousR = foregroundTotalR = r;
					previousB = foregroundTotalB = b;
					previousG = foregroundTotalG = g;
					taken = false;
					continue;
				}
				
				if (delta < 120) {
					foregroundTotalR += r;
					foregroundTotalG += g;
					foregroundTotalB += b;
					foregroundCount++;
				}
				else {
					backgroundTotalR += r;
					backgroundTotalG += g;
					backgroundTotalB += b;
					backgroundCount++;
				}
			}
		}
		
		// If no tile has a letter, both colors keep their earlier values.
		if (foregroundCount == 0 && backgroundCount == 0)
			return;
		
		if (foregroundCount > 0) {
			foregroundTotalR /= foregroundCount;
			foregroundTotalG /= foregroundCount;
			foregroundTotalB /= foregroundCount;
		}
		
		if (backgroundCount > 0) {
			backgroundTotalR /= backgroundCount;
			backgroundTotalG /= backgroundCount;
			backgroundTotalB /= backgroundCount;
		}
		
		int backgroundRgb = (backgroundTotalR << 16) | (backgroundTotalG << 8) | backgroundTotalB;
		int foregroundRgb = (foregroundTotalR << 16) | (foregroundTotalG << 8) | foregroundTotalB;
		
		// The alpha byte is forced to fully opaque.
		foregroundColor = foregroundRgb | 0xff000000;
		backgroundColor = backgroundRgb | 0xff000000;
	}
	
	public Tile[][] getTiles() { return this.tiles;	}	
	public Tile[] getRack() { return this.rack; }
	public ArrayList<BoardState> getMoves() { return this.moves; }
	public boolean isFinished() { return finished; }
	
	public abstract void analyze(Bitmap bitmap, ScreenInset inset) throws Exception;
	
	public class AnalysisException extends Exception {
		
	}
}
