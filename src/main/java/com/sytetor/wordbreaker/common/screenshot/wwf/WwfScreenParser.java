package com.sytetor.wordbreaker.common.screenshot.wwf;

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

/**
 * Turns a Words With Friends screenshot into mBoard, mRack and mUnknownTiles. Letter matching uses
 * the bundled ratio file plus the user's ratios, both filtered to this game's letters.
 */
public class WwfScreenParser extends ScreenParser {
    protected TileParser mTileParser = null;
    protected BoardParser mBoardParser = null;
    protected RackParser mRackParser = null;

    private final static String RATIO_FILE_NAME = "wwf_ratios.txt";

    public WwfScreenParser(Context context, WordGame wordGame) {
        super(context, wordGame);

        mTileParser = new TileParser();
        mBoardParser = new BoardParser(context, mTileParser);
        mRackParser = new RackParser(context, mTileParser);
    }

    @Override
    public void parseScreenshot(Bitmap screenshot, StatusBarMetrics statusBarMetrics) throws UnrecognizedScreenshotException {
        /* A 544x960 screenshot is cropped back to 540x960 to remove the 4 extra pixels
         * that throw everything off
         */
        if (screenshot.getWidth() == 544) {
            if (screenshot.getHeight() == 960) {
                Bitmap fixed = Bitmap.createBitmap(screenshot, 0, 0, 540, 960);
                // The caller's bitmap is recycled once the 540x960 copy exists, so a 544x960 input
                // can't be used by the caller after this call.
                screenshot.recycle();

                screenshot = fixed;
            }
        }

        ScreenshotTools.cleanTemporarySignatureFiles(mContext);

        ArrayList<Character> aLetterList = new ArrayList<>();
        for (char c : mWordGame.getLetters()) {
            aLetterList.add(c);
        }

        // The selected dictionary picks which user ratios are loaded
        String sDictionary = PreferenceManager.getDefaultSharedPreferences(mContext).getString("dictionary_v5", "0");
        // The preference holds an ordinal of Dictionary.Dictionaries, stored as a string. It picks
        // which user ratio file is read.
        int nDictionary = Integer.parseInt(sDictionary);
        Dictionary.Dictionaries dictionary = Dictionary.Dictionaries.values()[nDictionary];

        // Bundled ratios come first and user ratios are appended after them, so both sets are
        // offered to every tile match.
        List<LetterRatio> ratios = ScreenshotTools.parseRatioFileFiltered(mContext, RATIO_FILE_NAME, aLetterList);

        // Add user ratios
        ratios.addAll(ScreenshotTools.parseUserRatioFileFiltered(mContext, WordGames.WORDSWITHFRIENDS, dictionary, aLetterList));

        mBoard = mBoardParser.parseBoard(screenshot, statusBarMetrics, ratios);

        /* Red dot tiles can be confused between letter pairs, so resolve the pair by checking
         * the words on the board against the dictionary.
         */
        char cLetter;
        for (UnknownTile unknownTile : mBoardParser.getUnknownTiles()) {
            if (unknownTile.mIsRedDotTile) {
                cLetter = mBoard[unknownTile.mColumn][unknownTile.mRow].mPossibleLetter;
                Dictionary dictionaryObj = ((WordBreakerApplication) mContext.getApplicationContext()).getDictionary();

                BoardSquare resolved = null;

                // Each case is a group of letters the tile reader confuses, settled against the
                // dictionary. For C/O and E/F the winner is then tested against a third letter, G
                // or P.
                switch (cLetter) {
                    case 'C':
                    case 'O':
                        resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, 'C', 'O', mBoard, false);

                        if (resolved != null) {
                            // Now that we know the first letter, check it against the next candidate
                            resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, resolved.mLetter, 'G', mBoard, false);
                        }
                        break;

                    case 'I':
                    case 'L':
                        resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, 'I', 'L', mBoard, false);
                        break;

                    case 'Y':
                    case 'V':
                        resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, 'V', 'Y', mBoard, false);
                        break;

                    case 'P':
                    case 'R':
                        resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, 'R', 'P', mBoard, false);
                        break;

                    case 'E':
                    case 'F':
                        resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, 'E', 'F', mBoard, false);

                        if (resolved != null) {
                            // Now that we know the first letter, check it against the next candidate
                            resolved = DictionaryResolver.resolveTile(dictionaryObj, unknownTile, resolved.mLetter, 'P', mBoard, false);
                        }
                        break;
                }

                // Still null when the letter is outside the listed groups or the resolver found no
                // fit, so the tile is reported as unknown.
                if (resolved == null) {
                    // It was a dot tile that we still couldn't resolve
                    mUnknownTiles.add(unknownTile);
                } else {
                    // Dot tile resolved fine
                    mBoard[unknownTile.mColumn][unknownTile.mRow] = resolved;
                }
            } else {
                // It was a normal unidentified tile that we could not resolve
                mUnknownTiles.add(unknownTile);
            }
        }

        // Parse the rack and any unknown tiles on it
        mRack = mRackParser.parseRack(screenshot, mBoardParser.getBoardY(), statusBarMetrics, ratios);
        mUnknownTiles.addAll(mRackParser.getUnknownTiles());

        // Checked only after both parsers ran, so unknown tiles from the board and the rack are
        // already collected when this throws.
        if (mBoard == null || mRack == null) {
            throw new UnrecognizedScreenshotException();
        }
    }
}
