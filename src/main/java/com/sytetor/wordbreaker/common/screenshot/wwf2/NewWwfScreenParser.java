/*
 * Turns a game screenshot into a board grid and a seven-slot rack by running a board parser and a
 * rack parser that share one tile classifier, then sorting out doubtful board tiles.
 * parseScreenshot first clears temporary signature files. It then builds the reference letter
 * ratios from the built-in ratio file plus the user-confirmed ratio file for the chosen
 * dictionary, both filtered to the game's letters, and passes that one list to both parsers.
 * Red-dot board tiles whose guess has a known look-alike are resolved against the dictionary. The
 * others, and every rack tile read as '?', end up in mUnknownTiles.
 */
package com.sytetor.wordbreaker.common.screenshot.wwf2;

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

public class NewWwfScreenParser extends ScreenParser {
    private final static String RATIO_FILE_NAME = "wwf2_ratios.txt";

    protected TileParser mTileParser = null;
    protected BoardParser mBoardParser = null;
    protected RackParser mRackParser = null;

    public NewWwfScreenParser(Context c, WordGame wordGame) {
        super(c, wordGame);

        // One TileParser instance is shared, so the last ratios it remembers come from whichever
        // parser called it most recently.
        mTileParser = new TileParser(wordGame);
        mBoardParser = new BoardParser(c, mTileParser);
        mRackParser = new RackParser(c, mTileParser);
    }

    @Override
    public void parseScreenshot(Bitmap bmp, StatusBarMetrics metrics) throws UnrecognizedScreenshotException {
        ScreenshotTools.cleanTemporarySignatureFiles(mContext);

        // grab the letters that the game supports
        ArrayList<Character> knownWords = new ArrayList<Character>();
        for (char c : mWordGame.getLetters())
            knownWords.add(c);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The preference stores the index as a string, which is parsed and used directly as a
        // position in Dictionary.Dictionaries; when unset it falls back to the first entry.
        int dictionaryIndex = Integer.parseInt(prefs.getString("dictionary_v5", "0"));
        Dictionary.Dictionaries dic = Dictionary.Dictionaries.values()[dictionaryIndex];

        // tally up ratios from built-in ratio file and ratio file that has
        // been affirmed by the user
        List<LetterRatio> ratios = ScreenshotTools.parseRatioFileFiltered(mContext, RATIO_FILE_NAME, knownWords);
        // User ratios are appended after the built-in ones, and classification keeps the earlier
        // entry when two distances tie, so built-in ratios win ties.
        ratios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, WordGames.WORDSWITHFRIENDS, dic, knownWords));

        // parse the board
        mIsFastPlay = mBoardParser.isFastPlayBoard(bmp, metrics);
        mBoard = mBoardParser.parseBoard(bmp, metrics, ratios, mIsFastPlay);

        // resolve red dot tiles against the dictionary
        for (UnknownTile ut : mBoardParser.getUnknownTiles()) {
            if (ut.mIsRedDotTile) {
                char possibleLetter = mBoard[ut.mColumn][ut.mRow].mPossibleLetter;
                Dictionary dictionary = ((WordBreakerApplication) mContext.getApplicationContext()).getDictionary();
                BoardSquare boardSquare = null;
                // Only the look-alike pairs C/O, E/F, I/L and P/R get a dictionary lookup; any
                // other guessed letter leaves boardSquare null, so the tile is reported as
                // unknown.
                switch (possibleLetter) {
                    case 'C':
                    case 'O':
                        boardSquare = DictionaryResolver.resolveTile(dictionary, ut, 'C', 'O', mBoard, mIsFastPlay);
                        break;
                    case 'E':
                    case 'F':
                        boardSquare = DictionaryResolver.resolveTile(dictionary, ut, 'E', 'F', mBoard, mIsFastPlay);
                        break;
                    case 'I':
                    case 'L':
                        boardSquare = DictionaryResolver.resolveTile(dictionary, ut, 'I', 'L', mBoard, mIsFastPlay);
                        break;
                    case 'P':
                    case 'R':
                        boardSquare = DictionaryResolver.resolveTile(dictionary, ut, 'R', 'P', mBoard, mIsFastPlay);
                        break;
                }

                if (boardSquare == null)
                    mUnknownTiles.add(ut);
                else
                    mBoard[ut.mColumn][ut.mRow] = boardSquare;
            } else {
                mUnknownTiles.add(ut);
            }
        }

        // parse the rack
        //
        mRack = mRackParser.parseRack(bmp, metrics, ratios);
        // Rack unknowns are appended after the board unknowns.
        mUnknownTiles.addAll(mRackParser.getUnknownTiles());

        // Either parser returning null makes the whole screenshot unrecognized, even though the
        // unknown-tile list was already filled.
        if (mBoard == null || mRack == null)
            throw new UnrecognizedScreenshotException();
    }
}
