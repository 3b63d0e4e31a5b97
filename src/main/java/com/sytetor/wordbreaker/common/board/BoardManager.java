/*
 * Keeps the saved boards and the name of the current board in the default SharedPreferences, and
 * sends new, load and save requests on to registered listeners. The in-memory list runs from least
 * to most recently used: saving or loading a board moves it to the end, and getSavedBoardNames
 * returns names newest first. saveBoardRequest only notifies listeners; a board is stored only
 * when saveBoard is called. Every write uses commit, which blocks until the data is stored.
 */
package com.sytetor.wordbreaker.common.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;

public class BoardManager {

    private static final String SAVED_BOARD_KEY = "saved_boards";
    private static final String CURRENT_BOARD_KEY = "current_board";

    private Context mContext;
    private SharedPreferences mPreferences;
    private ArrayList<Board> mSavedBoards;
    /**
     * Starts as the stored name, or null if none was stored. New and loaded boards set it to an
     * empty string, not null.
     */
    private String mCurrentBoard = null;
    /**
     * Only isDirty and setDirty touch this flag; nothing else in this class sets it.
     */
    private boolean mDirty = false;
    private ArrayList<BoardManagerListener> mBoardManagerListeners;

    public BoardManager(Context context) {
        mContext = context;
        mBoardManagerListeners = new ArrayList<>();
        mSavedBoards = new ArrayList<>();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mCurrentBoard = mPreferences.getString(CURRENT_BOARD_KEY, null);

        // A board that fails to parse is skipped. A malformed array keeps only the
        // boards read before the error.
        String rawBoards = mPreferences.getString(SAVED_BOARD_KEY, null);
        if (rawBoards != null) {
            JSONArray boards;
            try {
                boards = new JSONArray(rawBoards);
                for (int i = 0; i < boards.length(); i++) {
                    Board parsed = Board.createFromJSONObject(boards.getJSONObject(i));
                    if (parsed != null) {
                        mSavedBoards.add(parsed);
                    }
                }
            } catch (JSONException e) {
                Log.e("WordBreaker", "Error loading saved boards");
            }
        }
    }

    public void registerBoardManagerListener(BoardManagerListener listener) {
        mBoardManagerListeners.add(listener);
    }

    public void unregisterBoardManagerListener(BoardManagerListener listener) {
        mBoardManagerListeners.remove(listener);
    }

    private void onNewBoardRequest() {
        for (BoardManagerListener listener : mBoardManagerListeners) {
            listener.newBoardRequest();
        }
    }

    private void onSaveBoardRequest(String savedName) {
        for (BoardManagerListener listener : mBoardManagerListeners) {
            listener.saveBoardRequest(savedName);
        }
    }

    private void onLoadBoardRequest(Board board) {
        for (BoardManagerListener listener : mBoardManagerListeners) {
            listener.loadBoard(board);
        }
    }

    public String getBoardName() {
        return mCurrentBoard;
    }

    public void clearBoardName() {
        mCurrentBoard = "";
        saveCurrentBoard();
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    /**
     * Listeners are notified before the current name is cleared.
     */
    public void newBoardRequest() {
        onNewBoardRequest();
        clearBoardName();
    }

    /**
     * Listeners get a deep copy, so their edits do not reach the caller's board. The current name
     * is cleared, unlike in loadSavedBoard, which records it.
     */
    public void loadBoardRequest(Board board) {
        onLoadBoardRequest(new Board(board));
        clearBoardName();
    }

    public void saveBoardRequest(String savedName) {
        onSaveBoardRequest(savedName);
    }

    /**
     * Removing any boards with the same name first makes a save replace by name, and adding at the
     * end marks this board the most recent. The caller's Board object itself is stored, not a
     * copy.
     */
    public void saveBoard(Board board) {
        deleteBoardPrivate(board.getSavedName());
        mSavedBoards.add(board);
        mCurrentBoard = board.getSavedName();
        saveCurrentBoard();
        saveBoards();
    }

    public String[] getSavedBoardNames() {
        String[] boardNames = new String[mSavedBoards.size()];
        for (int i = 0; i < mSavedBoards.size(); i++) {
            // Reads from the end, so index 0 is the board most recently saved or loaded.
            boardNames[i] = mSavedBoards.get(mSavedBoards.size() - i - 1).getSavedName();
        }

        return boardNames;
    }

    /**
     * An unknown name does nothing: the name is unchanged, nothing is written and no listener is
     * called. A match is moved to the end, but the list order is not written here, so the new
     * order persists only at the next saveBoards call.
     */
    public void loadSavedBoard(String savedName) {
        ListIterator<Board> itr = mSavedBoards.listIterator();

        Board board = null;
        while (itr.hasNext()) {
            Board candidate = itr.next();
            if (candidate.getSavedName().equals(savedName)) {
                board = candidate;
                mCurrentBoard = savedName;
                itr.remove();
                break;
            }
        }

        if (board != null) {
            mSavedBoards.add(board);
            saveCurrentBoard();
            onLoadBoardRequest(new Board(board));
        }
    }

    public void deleteBoard(String savedName) {
        deleteBoardPrivate(savedName);
        saveBoards();
    }

    private void deleteBoardPrivate(String savedName) {
        ListIterator<Board> itr = mSavedBoards.listIterator();

        while (itr.hasNext()) {
            Board board = itr.next();

            // Removes every match, not just the first, so all boards sharing the name are dropped.
            if (board.getSavedName().equals(savedName)) {
                itr.remove();
            }
        }
    }

    private void saveBoards() {
        JSONArray boards = new JSONArray();
        for (Board board : mSavedBoards) {
            boards.put(board.getAsJSONObject());
        }

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SAVED_BOARD_KEY, boards.toString());
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    private void saveCurrentBoard() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CURRENT_BOARD_KEY, mCurrentBoard);
        editor.commit();
    }
}
