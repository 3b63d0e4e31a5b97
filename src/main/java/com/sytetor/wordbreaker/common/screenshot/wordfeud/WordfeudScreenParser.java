/*
 * Turns a Wordfeud screenshot into a board and a rack of letters. parseScreenshot trims 544x960
 * images to 540 pixels wide, reads the chosen dictionary from preferences, and builds the
 * candidate letter ratios from the bundled file and the user-trained file, both filtered to the
 * game's letters. It then hands those ratios to the board parser and the rack parser, which share
 * the one TileParser made in the constructor. Unknown board tiles get a dictionary-based second
 * try, and those still unresolved join the rack's unknowns in mUnknownTiles.
 */
package com.sytetor.wordbreaker.common.screenshot.wordfeud;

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

public class WordfeudScreenParser extends ScreenParser {

    private static final String RATIO_FILE_NAME = "wordfeud_ratios.txt";

    protected TileParser mTileParser = null;
    protected BoardParser mBoardParser = null;
    protected RackParser mRackParser = null;

    public WordfeudScreenParser(Context context, WordGame wordGame) {
        super(context, wordGame);

        mTileParser = new TileParser(wordGame);
        mBoardParser = new BoardParser(context, mTileParser);
        mRackParser = new RackParser(context, mTileParser);
    }

    @Override
    public void parseScreenshot(Bitmap bitmap, StatusBarMetrics statusBarMetrics)
            throws UnrecognizedScreenshotException {

        // Handle bitmap resize as necessary based on dimensions
        if (bitmap.getWidth() == 544 && bitmap.getHeight() == 960) {
            Bitmap oldBitmap = bitmap;
            // Keeps columns 0 to 539 at full height, dropping the rightmost 4 columns; the
            // original is recycled because only the cropped copy is used from here on.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, 540, 960);
            oldBitmap.recycle();
        }

        ScreenshotTools.cleanTemporarySignatureFiles(mContext);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The preference is stored as a string and used as an index into the Dictionaries enum, so
        // the default "0" selects its first constant.
        int v = Integer.parseInt(settings.getString("dictionary_v5", "0"));
        Dictionary.Dictionaries dictionary =  Dictionary.Dictionaries.values()[v];

        List<Character> charList = new ArrayList<Character>();
        for (char c : mWordGame.getLetters()) {
            charList.add(c);
        }

        // Load default set of ratios then append all user-trained ratios
        List<LetterRatio> letters =
                ScreenshotTools.parseRatioFileFiltered(mContext, RATIO_FILE_NAME, charList);
        // User-trained ratios go after the defaults; because classify only replaces its best match
        // on a strictly smaller distance, a tie is won by the earlier, bundled entry.
        letters.addAll(ScreenshotTools.parseUserRatioFileFiltered(
                mContext, WordGames.WORDFEUDFREE, dictionary, charList));

        mBoard = mBoardParser.parseBoard(bitmap, statusBarMetrics, letters);

        // Run obvious unknowns through a dictionary based resolution for further confidence
        Dictionary dict =
                ((WordBreakerApplication)mContext.getApplicationContext()).getDictionary();
        for (UnknownTile unknownTile : mBoardParser.getUnknownTiles()) {
            // A null result means the dictionary could not settle the tile, so it stays unknown;
            // otherwise the returned square overwrites the board entry, which is indexed column
            // first, then row.
            BoardSquare bs = DictionaryResolver.resolveTile(dict, unknownTile, mBoard,
                    mWordGame.getLetters(), false);
            if (bs == null) {
                mUnknownTiles.add(unknownTile);
            } else {
                mBoard[unknownTile.mColumn][unknownTile.mRow] = bs;
            }
        }

        // The rack parse relies on the board's Y position and tile size, so it has to run after
        // parseBoard.
        mRack = mRackParser.parseRack(bitmap, mBoardParser.getBoardY(), mBoardParser.mBoardTileSize,
                statusBarMetrics, letters);
        mUnknownTiles.addAll(mRackParser.getUnknownTiles());

        if (mBoard == null || mRack == null) {
            // Throw an exception to discard this whole attempt because it failed
            throw new ScreenParser.UnrecognizedScreenshotException();
        }
    }
}
