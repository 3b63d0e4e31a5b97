/*
 * Reads a Scrabble screenshot into a board and a rack. The constructor picks one matched set of
 * tile, board and rack parsers and the bundled letter ratios, depending on whether the worldwide
 * game is installed, and appends user ratios in both cases. parseScreenshot runs the board parser
 * first and tries to settle its unreadable tiles against the dictionary. It then hands the board's
 * position to the rack parser and collects the rack's unread tiles as well.
 */
package com.sytetor.wordbreaker.common.screenshot.scrabble;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.sytetor.wordbreaker.common.Constants;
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

public class ScrabbleScreenParser extends ScreenParser {

    private static final String RATIO_FILE_NAME = "scrabble_ratios.txt";
    private static final String INTERNATIONAL_RATIO_FILE_NAME = "international_scrabble_ratios.txt";

    protected ScrabbleTileParser mTileParser = null;
    protected ScrabbleBoardParser mBoardParser = null;
    protected ScrabbleRackParser mRackParser = null;
    private List<LetterRatio> mLetterRatios;

    public ScrabbleScreenParser(Context context, WordGame wordGame) {
        super(context, wordGame);
        // The game's letters filter both ratio lists, so only ratios for this game's letters are
        // loaded.
        ArrayList<Character> letterList = new ArrayList<Character>();
        for (char c : mWordGame.getLetters()) {
            letterList.add(c);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String dictionarySettingStr = prefs.getString("dictionary_v5", "0");
        // The stored setting is a numeric string used as an ordinal of Dictionary.Dictionaries; a
        // non-numeric value makes parseInt throw, and an out-of-range one fails at the values()
        // lookup.
        int dictionaryIndex = Integer.parseInt(dictionarySettingStr);
        Dictionary.Dictionaries dictionaryOverride = Dictionary.Dictionaries.values()[dictionaryIndex];
        Constants.Version appStoreVersion = ((WordBreakerApplication)context.getApplicationContext()).getAppStoreVersion();

        // The tile parser is passed into the board and rack parsers built next to it, so all three
        // come from the same regional package.
        if (ScrabbleCommonScreenshotTools.isWorldWideVersionInstalled(context)) {
            mTileParser = new com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide.TileParser(mWordGame);
            mBoardParser = new com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide.BoardParser(context, mTileParser, appStoreVersion);
            mRackParser = new com.sytetor.wordbreaker.common.screenshot.scrabble.worldwide.RackParser(context, mTileParser);
            mLetterRatios = ScreenshotTools.parseRatioFileFiltered(mContext, INTERNATIONAL_RATIO_FILE_NAME, letterList);
            // User ratios are always read for SCRABBLEFREE with the chosen dictionary, and are
            // appended after the bundled ones.
            mLetterRatios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, WordGames.SCRABBLEFREE, dictionaryOverride, letterList));
        } else {
            mTileParser = new com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica.TileParser(mWordGame);
            mBoardParser = new com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica.BoardParser(context, mTileParser, appStoreVersion);
            mRackParser = new com.sytetor.wordbreaker.common.screenshot.scrabble.northamerica.RackParser(context, mTileParser);
            mLetterRatios = ScreenshotTools.parseRatioFileFiltered(mContext, RATIO_FILE_NAME, letterList);
            mLetterRatios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, WordGames.SCRABBLEFREE, dictionaryOverride, letterList));
        }
    }


    /**
     * The board must be parsed first, because the rack parser needs its X, Y and size; unknown
     * tiles from both stages accumulate in mUnknownTiles.
     */
    @Override
    public void parseScreenshot(Bitmap screenBitmap, StatusBarMetrics metrics) throws UnrecognizedScreenshotException {

        // A 544x960 screenshot is cropped to 540x960 by dropping the four rightmost columns; the
        // original is recycled, so the caller's bitmap must not be used afterwards.
        if (screenBitmap.getWidth() == 544 && screenBitmap.getHeight() == 960) {
            Bitmap croppedBitmap = Bitmap.createBitmap(screenBitmap, 0, 0, 540, 960);
            screenBitmap.recycle();
            screenBitmap = croppedBitmap;
        }

        ScreenshotTools.cleanTemporarySignatureFiles(mContext);
        mBoard = mBoardParser.parseBoard(screenBitmap, metrics, mLetterRatios);

        // Try to resolve the unknown board tiles with the dictionary now that the board is known.
        Dictionary dictionary = ((WordBreakerApplication)mContext.getApplicationContext()).getDictionary();

        // Each unreadable board tile is resolved against the dictionary using the whole parsed
        // board; tiles that stay unresolved are kept as unknown, and resolved ones replace their
        // square.
        for (UnknownTile unknownTile : mBoardParser.getUnknownTiles()) {
            BoardSquare bs = DictionaryResolver.resolveTile(dictionary, unknownTile, mBoard, mWordGame.getLetters(), false);
            if (bs == null) {
                mUnknownTiles.add(unknownTile);
            } else {
                mBoard[unknownTile.mColumn][unknownTile.mRow] = bs;
            }
        }

        // getBoardY is passed as the board's Y; the North American parser returns the board's
        // bottom edge here, not its top.
        mRack = mRackParser.parseRack(screenBitmap, mBoardParser.getBoardX(), mBoardParser.getBoardY(), mBoardParser.getBoardSize(), metrics, mLetterRatios);
        mUnknownTiles.addAll(mRackParser.getUnknownTiles());

        // Both parsers run before this check, so a null board is reported only after the rack has
        // also been attempted.
        if (mBoard == null || mRack == null) {
            throw new UnrecognizedScreenshotException();
        }
    }

}
