/*
 * Reads a full game screenshot into the inherited board, rack and unknown-tile fields. One tile
 * parser is shared by the board and rack parsers, and both receive the same reference ratio list,
 * built from a bundled file plus user ratios filtered for the current game, dictionary and
 * letters. After the board is parsed, unknown board squares are narrowed down, first by colour and
 * then, for red-dot tiles, by dictionary lookup. The rack is parsed last and its unknown tiles are
 * appended. UnrecognizedScreenshotException is thrown when the board or rack result is null.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf3v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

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
import java.util.Iterator;
import java.util.List;

public class Wwf3v2ScreenParser extends ScreenParser {

    private static final String RATIO_FILE_NAME = "wwf3_ratios.txt";

    protected TileParser mTileParser = null;
    protected BoardParser mBoardParser = null;
    protected RackParser mRackParser = null;

    public Wwf3v2ScreenParser(Context context, WordGame wordGame) {
        super(context, wordGame);

        // Shared, so getLastRatios reflects whichever of the two parsers classified a tile most
        // recently.
        mTileParser = new TileParser(wordGame);
        mBoardParser = new BoardParser(context, mTileParser);
        mRackParser = new RackParser(context, mTileParser);
    }

    @Override
    public void parseScreenshot(Bitmap screenshot, StatusBarMetrics statusBarMetrics) throws UnrecognizedScreenshotException {
        // Density comes from this device's display, not from the screenshot.
        float density = mContext.getResources().getDisplayMetrics().density;

        ScreenshotTools.cleanTemporarySignatureFiles(mContext);

        // Determine what letters we're looking for
        ArrayList<Character> acceptableLetters = new ArrayList<Character>();
        for (char letter : mWordGame.getLetters()) {
            acceptableLetters.add(letter);
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String preference = defaultSharedPreferences.getString("dictionary_v5", "0");
        // The preference holds an enum ordinal as a string and defaults to the first dictionary; a
        // non-numeric or out-of-range value throws here.
        Dictionary.Dictionaries dictionaryId = Dictionary.Dictionaries.values()[Integer.parseInt(preference)];

        // Read in letter ratios
        List<LetterRatio> letterRatios = ScreenshotTools.parseRatioFile(mContext, RATIO_FILE_NAME);
        // User ratios are appended after the bundled ones, so on an exact distance tie the bundled
        // entry wins.
        letterRatios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, WordGames.WORDSWITHFRIENDS, dictionaryId, acceptableLetters));

        // The fast-play result is passed to both the board parser and the dictionary resolver
        // below.
        mIsFastPlay = mBoardParser.isFastPlayBoard(screenshot, statusBarMetrics, density);
        mBoard = mBoardParser.parseBoard(screenshot, statusBarMetrics, letterRatios, mIsFastPlay, density);

        // Unknown squares whose color matches neither normalized tile color are empty
        try {
            findNormalizedTileColors();

            Iterator<UnknownTile> itr = mBoardParser.getUnknownTiles().iterator();
            while (itr.hasNext()) {
                UnknownTile unknownTile = itr.next();
                int tileColor = mBoard[unknownTile.mColumn][unknownTile.mRow].mTileColor;

                // Channels are unpacked from packed ARGB ints with alpha ignored, then compared by
                // summed absolute difference; for example a square of (30, 30, 30) against a tile
                // colour of (200, 180, 150) scores 170 + 150 + 120 = 440.
                int tr = (tileColor & 0x00FF0000) >> 16;
                int tg = (tileColor & 0x0000FF00) >> 8;
                int tb = (tileColor & 0x000000FF);

                int r1 = (mNormalizedTileColor1 & 0x00FF0000) >> 16;
                int g1 = (mNormalizedTileColor1 & 0x0000FF00) >> 8;
                int b1 = (mNormalizedTileColor1 & 0x000000FF);

                int r2 = (mNormalizedTileColor2 & 0x00FF0000) >> 16;
                int g2 = (mNormalizedTileColor2 & 0x0000FF00) >> 8;
                int b2 = (mNormalizedTileColor2 & 0x000000FF);

                int d1 = Math.abs(r1-tr) + Math.abs(g1-tg) + Math.abs(b1-tb);
                int d2 = Math.abs(r2-tr) + Math.abs(g2-tg) + Math.abs(b2-tb);

                // A square at least 120 away from both tile colours is declared empty and dropped
                // through the iterator, which avoids a ConcurrentModificationException during the
                // loop.
                if (d1 >= 120 && d2 >= 120) {
                    mBoard[unknownTile.mColumn][unknownTile.mRow].mLetter = ' ';
                    itr.remove();
                }
            }
        } catch (Exception e) {
            // Any failure here, including in findNormalizedTileColors, leaves the squares not yet
            // checked in the unknown list; String.valueOf guards against a null message.
            Log.e("Word Breaker", String.valueOf(e.getMessage()));
        }

        for (UnknownTile unknown : mBoardParser.getUnknownTiles()) {
            // Red-dot squares carry the letter read before the red check; each such letter maps to
            // a fixed pair and the dictionary picks between them, while any other letter or '?'
            // leaves the square unknown.
            if (unknown.mIsRedDotTile) {
                BoardSquare unknownTile = null;
                char possibleLetter = mBoard[unknown.mColumn][unknown.mRow].mPossibleLetter;
                WordBreakerApplication wordBreaker = (WordBreakerApplication) mContext.getApplicationContext();
                Dictionary dictionary = wordBreaker.getDictionary();

                if (possibleLetter != '?') {
                    switch(possibleLetter) {
                        case 'C':
                        case 'O':
                            unknownTile = DictionaryResolver.resolveTile(dictionary, unknown, 'C', 'O', mBoard, mIsFastPlay);
                            break;
                        case 'E':
                        case 'F':
                            unknownTile = DictionaryResolver.resolveTile(dictionary, unknown, 'E', 'F', mBoard, mIsFastPlay);
                            break;
                        case 'I':
                        case 'L':
                            unknownTile = DictionaryResolver.resolveTile(dictionary, unknown, 'I', 'L', mBoard, mIsFastPlay);
                            break;
                        case 'P':
                        case 'R':
                            unknownTile = DictionaryResolver.resolveTile(dictionary, unknown, 'R', 'P', mBoard, mIsFastPlay);
                            break;
                    }
                }

                // Unresolved squares join the unknown list; a resolved square replaces the board
                // entry outright.
                if (unknownTile == null) {
                    mUnknownTiles.add(unknown);
                } else {
                    mBoard[unknown.mColumn][unknown.mRow] = unknownTile;
                }
            } else {
                mUnknownTiles.add(unknown);
            }
        }

        // The rack is parsed after the board, so its unknown tiles follow the board's in
        // mUnknownTiles.
        mRack = mRackParser.parseRack(screenshot, statusBarMetrics, letterRatios, density);
        mUnknownTiles.addAll(mRackParser.getUnknownTiles());

        // Check to see if everything was parsed
        if ((mBoard == null) ||
                (mRack == null)) {
            throw new UnrecognizedScreenshotException();
        }
    }

    /**
     * Recomputes fast-play detection here rather than reading mIsFastPlay, so it does not depend
     * on an earlier parseScreenshot call.
     */
    public Bitmap getBoardBitmap(Bitmap screenshot, StatusBarMetrics statusBarMetrics, float density) {
        boolean fastPlayBoard = mBoardParser.isFastPlayBoard(screenshot, statusBarMetrics, density);
        return mBoardParser.getBoardBitmap(screenshot, statusBarMetrics, fastPlayBoard, density);
    }
}
