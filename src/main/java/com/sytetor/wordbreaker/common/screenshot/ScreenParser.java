/*
 * Base for parsers that read a game board and rack from a screenshot into shared BoardSquare
 * arrays, collect tiles that could not be read, and record fast-play mode. Subclasses fill mBoard,
 * mRack and mUnknownTiles in parseScreenshot, and the getters expose those same arrays and list.
 * normalizeTileColors then splits the occupied squares' tile colors into two groups and gives each
 * square its group's average color, so mBoard must be filled first.
 */
package com.sytetor.wordbreaker.common.screenshot;

import android.content.Context;
import android.graphics.Bitmap;

import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.wordgame.WordGame;

import java.util.ArrayList;

public abstract class ScreenParser {
	protected int mNormalizedTileColor1;
	protected int mNormalizedTileColor2;

	protected Context mContext = null;
	protected WordGame mWordGame = null;
	
	protected BoardSquare[][] mBoard = null;
	protected BoardSquare[] mRack = null;
	
	protected ArrayList<UnknownTile> mUnknownTiles = new ArrayList<UnknownTile>();
	protected boolean mIsFastPlay = false;
	
	public ScreenParser(Context context, WordGame game) {
		mContext = context;
		mWordGame = game;
	}
	
	public BoardSquare[][] getBoard() {
		return mBoard;
	}
	
	public BoardSquare[] getRack() {
		return mRack;
	}
	
	public ArrayList<UnknownTile> getUnknownTiles() {
		return mUnknownTiles;
	}
	
	public boolean isFastPlay() {
		return mIsFastPlay;
	}
	
	public abstract void parseScreenshot(Bitmap screen, StatusBarMetrics metrics) throws Exception;
	
	/**
	 * The first occupied square seeds group one; each later tile joins group one if its RGB
	 * distance from that first tile is under 120, otherwise group two. The last_* values are set
	 * only once, so every comparison is against the first tile, not a running average.
	 */
	protected void findNormalizedTileColors() {
		int c1Total = 0;
		int c2Total = 0;
		int r1 = 0, g1 = 0, b1 = 0;
		int r2 = 0, g2 = 0, b2 = 0;
		
		int last_r1 = 0, last_g1 = 0, last_b1 = 0;
		boolean is_first = true;
		
		for(int x = 0; x < mBoard.length; x++) {
			// Both loops use mBoard.length, so the board is treated as square.
			for(int y = 0; y < mBoard.length; y++) {
				if(mBoard[x][y].mLetter != ' ') {
					BoardSquare sq = mBoard[x][y];
					
					int c1_r = (sq.mTileColor & 0x00ff0000) >> 16;
					int c1_g = (sq.mTileColor & 0x0000ff00) >> 8;
					int c1_b = (sq.mTileColor & 0x000000ff);
					
					// Sum of per-channel differences, e.g. (200,100,50) against (180,110,50) gives
					// 20 + 10 + 0 = 30, well under 120.
					int color_diff = Math.abs(last_r1-c1_r) + Math.abs(last_g1-c1_g) + Math.abs(last_b1-c1_b);
					
					if (is_first) {
						is_first = false;
						
						c1Total++;
						r1 = c1_r;
						last_r1 = r1;
						g1 = c1_g;
						last_g1 = g1;
						b1 = c1_b;
						last_b1 = b1;
					} else {
						if (color_diff < 120) {
							r1 += c1_r;
							g1 += c1_g;
							b1 += c1_b;
							c1Total++;
						} else {
							r2 += c1_r;
							g2 += c1_g;
							b2 += c1_b;
							c2Total++;
						}
					}
				}
			}
		}
		
		// With no occupied squares, the earlier normalized colors are left as they were.
		if(c1Total == 0 && c2Total == 0) {
			return;
		}
		
		if(c1Total > 0) {
			r1 = r1/c1Total;
			g1 = g1/c1Total;
			b1 = b1/c1Total;
		}
		
		if(c2Total > 0) {
			r2 = r2/c2Total;
			g2 = g2/c2Total;
			b2 = b2/c2Total;
		}
		
		int argb2 = (r2 << 16) | (g2 << 8) | b2;
		int argb1 = (r1 << 16) | (g1 << 8) | b1;
		
		// Forces full alpha; an empty group two keeps zero sums and becomes opaque black.
		argb1 = argb1 | 0xff000000;
		argb2 = argb2 | 0xff000000;
		
		mNormalizedTileColor1 = argb1;
		mNormalizedTileColor2 = argb2;
	}
	
	/**
	 * After recomputing the averages, each occupied square is measured against group one's average
	 * rather than the first tile, so a square can land in a different group than it did while the
	 * averages were built.
	 */
	public void normalizeTileColors() 
	{
		findNormalizedTileColors();
		
		int r1 = (mNormalizedTileColor1 & 0x00ff0000) >> 16;
		int g1 = (mNormalizedTileColor1 & 0x0000ff00) >> 8;
		int b1 = (mNormalizedTileColor1 & 0x000000ff);

		for(int x = 0; x < mBoard.length; x++) {
			for(int y = 0; y < mBoard.length; y++) {
				if(mBoard[x][y].mLetter != ' ') {
					BoardSquare sq = mBoard[x][y];
					
					// We know we have a tile here
					int c1_r = (sq.mTileColor & 0x00ff0000) >> 16;
					int c1_g = (sq.mTileColor & 0x0000ff00) >> 8;
					int c1_b = (sq.mTileColor & 0x000000ff);
					
					int color_diff = Math.abs(r1-c1_r) + Math.abs(g1-c1_g) + Math.abs(b1-c1_b);

					if (color_diff < 120) {
						mBoard[x][y].mTileColor = mNormalizedTileColor1;
					} else {
						mBoard[x][y].mTileColor = mNormalizedTileColor2;
					}
				}
			}
		}
	}
	
	public class UnrecognizedScreenshotException extends Exception {
		private static final long serialVersionUID = -3809682120884263670L;
	}
	
	public class CouldNotInitDirectories extends Exception {
		private static final long serialVersionUID = 5367001559917342971L;
	}
}
