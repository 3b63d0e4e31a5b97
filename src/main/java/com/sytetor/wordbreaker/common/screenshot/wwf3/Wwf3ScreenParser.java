/*
 * Parses a whole game screenshot into the board, rack and unknown tiles held by the ScreenParser
 * base. It loads the letter-ratio list from a bundled file plus user entries filtered by game,
 * dictionary and alphabet, then detects fast play and parses the board. Red-flagged board tiles
 * are resolved against the dictionary where possible, and the rest are reported as unknown. The
 * rack is parsed last and its unknown tiles are appended. The board and rack parsers share one
 * TileParser, so its last ratios belong to whichever parser used it most recently.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3;

import android.content.Context;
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

public class Wwf3ScreenParser extends ScreenParser {

    private static final String RATIO_FILE_NAME = "wwf3_ratios.txt";


    protected TileParser mTileParser = null;
    protected BoardParser mBoardParser = null;
    protected RackParser mRackParser = null;

    public Wwf3ScreenParser(Context context, WordGame wordGame) {
        super(context, wordGame);

        // A single TileParser is shared by both parsers, so both classify against the same ratio
        // data passed in per call.
        mTileParser = new TileParser(wordGame);
        mBoardParser = new BoardParser(context, mTileParser);
        mRackParser = new RackParser(context, mTileParser);
    }

    @Override
    public void parseScreenshot(Bitmap screenBitmap, StatusBarMetrics statusBarMetrics) throws UnrecognizedScreenshotException {
        float density = mContext.getResources().getDisplayMetrics().density;
        ScreenshotTools.cleanTemporarySignatureFiles(mContext);

        // setup to undo WWF3 bullshit
        ArrayList<Character> letters = new ArrayList<>();
        for (char letter : mWordGame.getLetters()) {
            letters.add(letter);
        }

        // get the current preference dictionary setting for WWF3 screen parsing
        int dictionaryVersion = Integer.parseInt(
                PreferenceManager.getDefaultSharedPreferences(mContext).
                        getString("dictionary_v5", "0"));
        WordGames currentWordGame = WordGames.WORDSWITHFRIENDS;
        // The stored preference string, "0" by default, is parsed and used as an index into the
        // Dictionaries enum; a non-numeric value throws NumberFormatException and an out-of-range
        // one throws ArrayIndexOutOfBoundsException.
        Dictionary.Dictionaries currentDictionary = Dictionary.Dictionaries.values()[dictionaryVersion];

        List<LetterRatio> userRatios = ScreenshotTools.parseRatioFile(mContext, RATIO_FILE_NAME);
        // Bundled entries come first, so with equal distances classify keeps the bundled letter,
        // because its comparison is strict.
        userRatios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, currentWordGame, currentDictionary, letters));

        // Check for fast play
        mIsFastPlay = mBoardParser.isFastPlayBoard(screenBitmap, statusBarMetrics, density);
        // Fast play is detected first because both parseBoard and the dictionary resolution below
        // take that flag.
        mBoard = mBoardParser.parseBoard(screenBitmap, statusBarMetrics, userRatios, mIsFastPlay, density);

        // If the tile is bullshit red to save your soul, then use the dictionary to sort out
        // the possibilities
        for (UnknownTile tile : mBoardParser.getUnknownTiles()) {
            if (tile.mIsRedDotTile) {
                BoardSquare resolvedTile = null;

                // The board is indexed [column][row].
                char possibleLetter = mBoard[tile.mColumn][tile.mRow].mPossibleLetter;
                Dictionary dictionary = ((WordBreakerApplication) mContext.getApplicationContext()).getDictionary();
                // Each letter is paired with one look-alike (C/O, E/F, I/L, R/P) and resolveTile
                // chooses between the two; any other letter leaves resolvedTile null.
                if (possibleLetter != '?') {
                    switch (possibleLetter) {
                        case 'C':
                        case 'O':
                            resolvedTile = DictionaryResolver.resolveTile(dictionary, tile, 'C', 'O', mBoard, mIsFastPlay);
                            break;
                        case 'E':
                        case 'F':
                            resolvedTile = DictionaryResolver.resolveTile(dictionary, tile, 'E', 'F', mBoard, mIsFastPlay);
                            break;
                        case 'I':
                        case 'L':
                            resolvedTile = DictionaryResolver.resolveTile(dictionary, tile, 'I', 'L', mBoard, mIsFastPlay);
                            break;
                        case 'R':
                        case 'P':
                            resolvedTile = DictionaryResolver.resolveTile(dictionary, tile, 'R', 'P', mBoard, mIsFastPlay);
                            break;
                    }
                }
                // An unresolved tile is reported as unknown; a resolved one replaces the board
                // square.
                if (resolvedTile == null) {
                    mUnknownTiles.add(tile);
                } else {
                    mBoard[tile.mColumn][tile.mRow] = resolvedTile;
                }
            } else {
                mUnknownTiles.add(tile);
            }
        }

        // Rack unknown tiles are appended after the board's, so board entries come first in
        // mUnknownTiles.
        mRack = mRackParser.parseRack(screenBitmap, statusBarMetrics, userRatios, density);
        mUnknownTiles.addAll(mRackParser.getUnknownTiles());

        // If either the board or the rack is missing, the whole screenshot is rejected.
        if (mBoard == null || mRack == null) {
            throw new UnrecognizedScreenshotException();
        }
    }

    /**
     * Detects fast play again itself, so this works without a prior parseScreenshot call.
     */
    public Bitmap getBoardBitmap(Bitmap screenBitmap, StatusBarMetrics statusBarMetrics, float density) {
        boolean isFastPlay = mBoardParser.isFastPlayBoard(screenBitmap, statusBarMetrics, density);
        return mBoardParser.getBoardBitmap(screenBitmap, statusBarMetrics, isFastPlay, density);
    }
}
