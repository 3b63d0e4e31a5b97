/*
 * Holds a snapshot of a game board: a saved name, the game type, rack squares, a square grid of
 * letters and a fast-play flag. Both copying constructors create a new BoardSquare for every
 * square, so the copy can be edited without touching the source. getAsJSONObject and
 * createFromJSONObject convert to and from a flat JSON form. In that form the grid is one
 * row-major string, with a parallel string marking blank tiles. BoardManager uses these two
 * methods to store boards in preferences.
 */
package com.sytetor.wordbreaker.common.board;

import android.util.Log;

import com.sytetor.wordbreaker.common.wordgame.WordGames;

import org.json.JSONException;
import org.json.JSONObject;

public class Board {
    private static final String SAVED_NAME_KEY = "board_saved_name";
    private static final String GAME_KEY = "board_game";
    private static final String RACK_KEY = "board_rack";
    private static final String LETTERS_KEY = "board_letters";
    private static final String BLANKS_KEY = "blank_letters";
    private static final String FAST_PLAY_KEY = "fast_play";


    private String mSavedName;
    private WordGames mGame;
    private BoardSquare mRack[];
    private BoardSquare mLetters[][];
    private boolean mIsFastPlay;

    public Board() {}

    public Board(Board board) {
        mSavedName = board.getSavedName();
        mGame = board.getGame();
        mIsFastPlay = board.isFastPlay();
        mRack = new BoardSquare[board.getRack().length];
        // Both dimensions come from the row count, so the grid must be square.
        mLetters = new BoardSquare[board.getLetters().length][board.getLetters().length];

        for (int i = 0; i < board.getRack().length; i++) {
            mRack[i] = new BoardSquare(board.getRack()[i]);
        }

        for (int r = 0; r < board.getLetters().length; r++) {
            for (int c = 0; c < board.getLetters().length; c++) {
                mLetters[r][c] = new BoardSquare(board.getLetters()[r][c]);
            }
        }
    }

    public Board(String savedName, WordGames game, BoardSquare rack[], BoardSquare letters[][], boolean isFastPlay) {
        mSavedName = savedName;
        mGame = game;
        mIsFastPlay = isFastPlay;
        mRack = new BoardSquare[rack.length];
        mLetters = new BoardSquare[letters.length][letters.length];

        for (int i = 0; i < rack.length; i++) {
            mRack[i] = new BoardSquare(rack[i]);
        }

        for (int r = 0; r < letters.length; r++) {
            for (int c = 0; c < letters.length; c++) {
                mLetters[r][c] = new BoardSquare(letters[r][c]);
            }
        }
    }

    public String getSavedName() {
        return mSavedName;
    }

    public void setSavedName(String savedName) {
        mSavedName = savedName;
    }

    public WordGames getGame() {
        return mGame;
    }

    public void setGame(WordGames game) {
        mGame = game;
    }

    public BoardSquare[] getRack() {
        return mRack;
    }

    public void setRack(BoardSquare[] rack) {
        mRack = rack;
    }

    public BoardSquare[][] getLetters() {
        return mLetters;
    }

    public void setLetters(BoardSquare[][] letters) {
        mLetters = letters;
    }

    public boolean isFastPlay() {
        return mIsFastPlay;
    }

    public void setFastPlay(boolean fastPlay) {
        mIsFastPlay = fastPlay;
    }

    /**
     * Returns true only when every grid square reports isEmpty, and the rack is not checked. A
     * grid with zero rows counts as empty.
     */
    public boolean isEmpty() {
        for (int r = 0; r < mLetters.length; r++) {
            for (int c = 0; c < mLetters[r].length; c++) {
                if (!mLetters[r][c].isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public JSONObject getAsJSONObject() {
        JSONObject object = new JSONObject();

        try {
            object.put(SAVED_NAME_KEY, getSavedName());
            // The game is stored by its ordinal, so reordering the WordGames constants changes
            // which game a saved board loads as.
            object.put(GAME_KEY, getGame().ordinal());

            String rack = "";
            for (BoardSquare square : getRack()) {
                // Decoding reads one character per square, so the round trip needs each square's
                // string form to be exactly one character.
                rack += square;
            }

            String rawLetters = "";
            String rawBlanks = "";

            for (int r = 0; r < mLetters.length; r++) {
                for (int c = 0; c < mLetters.length; c++) {
                    rawLetters += mLetters[r][c];
                    // A '.' marks a blank tile and a space marks a normal one, one per square.
                    // rawBlanks therefore matches rawLetters in length and order.
                    if (mLetters[r][c].mIsBlank) {
                        rawBlanks += ".";
                    } else {
                        rawBlanks += " ";
                    }
                }
            }

            object.put(RACK_KEY, rack);
            object.put(LETTERS_KEY, rawLetters);
            object.put(BLANKS_KEY, rawBlanks);
            object.put(FAST_PLAY_KEY, mIsFastPlay);
        } catch (JSONException e) {
            Log.e("WordBreaker", "Error saving saved boards");
        }

        return object;
    }

    public static Board createFromJSONObject(JSONObject object) {
        Board savedBoard = new Board();
        String savedName;
        WordGames game;
        String rackString;
        String rawLetters;
        String rawBlanks;
        BoardSquare rack[];
        BoardSquare letters[][];
        boolean isFastPlay = false;

        try {
            savedName = object.getString(SAVED_NAME_KEY);
            // An ordinal outside the enum throws ArrayIndexOutOfBoundsException, and the
            // JSONException catch below does not handle it.
            game = WordGames.values()[object.getInt(GAME_KEY)];
            rackString = object.getString(RACK_KEY);
            rawLetters = object.getString(LETTERS_KEY);
            rawBlanks = object.getString(BLANKS_KEY);

            // A saved board without this key loads with fast play off.
            if (object.has(FAST_PLAY_KEY)) {
                isFastPlay = object.getBoolean(FAST_PLAY_KEY);
            }

            rack = new BoardSquare[rackString.length()];
            for (int i = 0; i < rackString.length(); i++) {
                char letter = rackString.charAt(i);
                // In the rack, a '.' character itself marks a blank tile. The grid marks blanks
                // with the separate blanks string instead.
                rack[i] = new BoardSquare(letter, letter == '.');
            }

            // The side length is the rounded square root of the letter count. For 225 characters,
            // sqrt gives 15.0, plus 0.5 is 15.5, which truncates to 15. The 0.5 keeps a root such
            // as 14.9999 from truncating to 14.
            int size = (int) (Math.sqrt(rawLetters.length()) + 0.5);
            letters = new BoardSquare[size][size];
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    // Row-major lookup: on a 15 by 15 board, square (2, 3) is character 2*15+3 =
                    // 33 of both strings.
                    letters[i][j] = new BoardSquare(rawLetters.charAt(i * size + j), rawBlanks.charAt(i * size + j) == '.');
                }
            }

            savedBoard.setSavedName(savedName);
            savedBoard.setGame(game);
            savedBoard.setRack(rack);
            savedBoard.setLetters(letters);
            savedBoard.setFastPlay(isFastPlay);
        }
        catch(JSONException e) {
            Log.e("Word Breaker", "Error loading saved boards");
            // Any JSONException gives null, so callers must check the result, as BoardManager's
            // constructor does.
            savedBoard = null;
        }

        return savedBoard;
    }


}
