/*
 * Turns a game screenshot into a board, a rack and a list of tiles it could not read, storing them
 * in the inherited fields mBoard, mRack, mUnknownTiles and mIsFastPlay. One TileParser is shared
 * by the board and rack parsers, and both classify against the same ratio list. That list holds
 * the built-in ratio file followed by the user's ratios, filtered by the game's letters and the
 * selected dictionary. The board is parsed first and its red-dot unknowns are resolved against the
 * dictionary before the rack is parsed.
 */
package com.sytetor.wordbreaker.common.screenshot.wwffbm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.sytetor.wordbreaker.common.WordBreakerApplication;
import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.dictionary.Dictionary;
import com.sytetor.wordbreaker.common.screenshot.DictionaryResolver;
import com.sytetor.wordbreaker.common.screenshot.LetterRatio;
import com.sytetor.wordbreaker.common.screenshot.ScreenParser;
import com.sytetor.wordbreaker.common.screenshot.ScreenshotTools;
import com.sytetor.wordbreaker.common.screenshot.StatusBarMetrics;
import com.sytetor.wordbreaker.common.screenshot.UnknownTile;
import com.sytetor.wordbreaker.common.wordgame.WordGame;
import com.sytetor.wordbreaker.common.wordgame.WordGames;

import java.util.ArrayList;
import java.util.List;

public class WwfFbmScreenParser extends ScreenParser {
	protected TileParser mTileParser = null;
	protected BoardParser mBoardParser = null;
	protected RackParser mRackParser = null;

	private static final String RATIO_FILE_NAME = "wwf_fbm_ratios.txt";

	public WwfFbmScreenParser(Context context, WordGame wordGame) {
		super(context, wordGame);
		mTileParser = new TileParser();
		mBoardParser = new BoardParser(context, mTileParser);
		mRackParser = new RackParser(context, mTileParser);
	}
	
	@Override
	public void parseScreenshot(Bitmap rgbBitmap, StatusBarMetrics metrics) throws UnrecognizedScreenshotException {
		ScreenshotTools.cleanTemporarySignatureFiles(mContext);
		
		// Create a list of ratios. Start with the built-in list, then append the user-edited list.
		ArrayList<Character> tilePool = new ArrayList<>();
		// The game's letters form the tile pool used to filter which user-recorded ratios are
		// accepted.
		for(char character : mWordGame.getLetters()) {
			tilePool.add(character);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The preference is stored as a string index into the Dictionaries enum; the default "0"
		// selects the first value.
		int dictionaryIndex = Integer.parseInt(prefs.getString("dictionary_v5", "0"));
		Dictionary.Dictionaries currentDictionary = Dictionary.Dictionaries.values()[dictionaryIndex];
		List<LetterRatio> letterRatios = ScreenshotTools.parseRatioFile(mContext, RATIO_FILE_NAME);
		// User ratios are appended after the built-in ones, and classification only switches on a
		// strictly smaller distance, so a user entry wins only when it is closer than every
		// earlier entry, never on a tie.
		letterRatios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, WordGames.WORDSWITHFRIENDS, currentDictionary, tilePool));

		float density = mContext.getResources().getDisplayMetrics().density;
		// Fast-play detection runs before board parsing because the board layout passed to
		// parseBoard depends on it.
		mIsFastPlay = mBoardParser.isFastPlayBoard(rgbBitmap, metrics, density);
		
		mBoard = mBoardParser.parseBoard(rgbBitmap, metrics, letterRatios, mIsFastPlay, density);
				
		// Try to resolve red dot tiles against the dictionary; anything else stays unknown
		List<UnknownTile> unknownTiles = mBoardParser.getUnknownTiles();
		for(UnknownTile unknownTile : unknownTiles) {
			if (unknownTile.mIsRedDotTile) {
				// mPossibleLetter holds the letter the tile parser read before it marked the tile
				// unknown for a red mark.
				char possibleLetter = mBoard[unknownTile.mColumn][unknownTile.mRow].mPossibleLetter;
				Dictionary dictionary = ((WordBreakerApplication) mContext.getApplicationContext()).getDictionary();
				BoardSquare boardSquare = null;
																										
				// Each case maps the possible letter to a pair of candidate letters that
				// DictionaryResolver chooses between using the surrounding board.
				switch(possibleLetter) {
					case 'C':
					case 'O':
						boardSquare = DictionaryResolver.resolveTile(dictionary, unknownTile, 'C', 'O', mBoard, mIsFastPlay);
						break;
					case 'E':
					case 'F':
						boardSquare = DictionaryResolver.resolveTile(dictionary, unknownTile, 'E', 'F', mBoard, mIsFastPlay);
						break;
					case 'I':
					case 'L':
						boardSquare = DictionaryResolver.resolveTile(dictionary, unknownTile, 'I', 'L', mBoard, mIsFastPlay);
						break;
					case 'P':
					case 'R':
						boardSquare = DictionaryResolver.resolveTile(dictionary, unknownTile, 'R', 'P', mBoard, mIsFastPlay);
						break;
					default:
						break;
				}

				// A null result means the dictionary could not settle the pair, so the tile stays
				// unknown.
				if (boardSquare == null) {
					mUnknownTiles.add(unknownTile);
				} else {
					// The resolved square is written back into mBoard, so later tiles in this loop
					// are resolved against the updated board.
					mBoard[unknownTile.mColumn][unknownTile.mRow] = boardSquare;
				}
			} else {
				mUnknownTiles.add(unknownTile);
			}
		}
		
		// Rack unknowns are added as they are, with no dictionary resolution.
		mRack = mRackParser.parseRack(rgbBitmap, metrics, letterRatios, density);
		mUnknownTiles.addAll(mRackParser.getUnknownTiles());
		
		if (mBoard == null || mRack == null ) {
			throw new UnrecognizedScreenshotException();
		}
	}

	/**
	 * Repeats fast-play detection on its own, so it can be called without parseScreenshot having
	 * run.
	 */
	public Bitmap getBoardBitmap(Bitmap rgbBitmap, StatusBarMetrics metrics, float density) { 
		boolean isFastPlay = mBoardParser.isFastPlayBoard(rgbBitmap, metrics, density);
		return mBoardParser.getBoardBitmap(rgbBitmap, metrics, isFastPlay, density);
	}
}
