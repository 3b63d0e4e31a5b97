/*
 * Keeps the list of named saved boards and the name of the board in use, and stores both in the
 * default shared preferences. It also tells registered listeners when a board is loaded, renamed
 * or reset. In memory the list runs oldest first, but names are listed newest first, and saving or
 * selecting a board moves it to the end. Listeners receive copies of stored boards, so edits on
 * the game screen leave the saved list unchanged until saveBoard is called again.
 */
package app.game.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides board state persistence facilities for application.
 */

public class BoardManager {

    private Context context;
    /**
     * Held only in memory, never written to preferences, and false on each new instance.
     */
    private boolean modified = false;

    private ArrayList<SavedBoard> savedBoards;
    private ArrayList<BoardListener> listeners;

    /**
     * Null when nothing was ever stored, and the empty string after clearCurrentBoard, so callers
     * must treat both values as no current board.
     */
    private String currentBoardName = null;

    private SharedPreferences preferences;

    /**
     * Loads the current board name and saved boards from the default shared preferences. If the
     * stored JSON fails to parse, loading stops at the first bad entry; a board that fails to
     * parse is skipped.
     */
    public BoardManager(Context context) {
        this.context = context;

        listeners = new ArrayList<>();
        savedBoards = new ArrayList<>();

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        currentBoardName = preferences.getString("current_board", null);
        String savedBoardsJson = preferences.getString("saved_boards", null);
        if (savedBoardsJson != null) {
            try {
                JSONArray boards = new JSONArray(savedBoardsJson);
                for (int i = 0; i < boards.length(); i++) {
                    JSONObject board = boards.getJSONObject(i);
                    SavedBoard savedBoard = SavedBoard.fromJson(board);
                    if (savedBoard != null) {
                        savedBoards.add(savedBoard);
                    }
                }
            } catch (JSONException e) {
                Log.e("WordBreaker", "Error loading saved boards");
            }
        }
    }

    private void notifyBoardLoaded(SavedBoard board) {
        // A listener must not add or remove listeners inside this callback, because the for-each
        // loop would throw ConcurrentModificationException.
        for (BoardListener listener : listeners) {
            listener.onBoardLoaded(board);
        } 
    }
    
    private void notifyBoardName(String name) {
        for (BoardListener listener : listeners) {
            listener.onBoardNameChanged(name);
        } 
    }

    private void notifyReset() {
        for (BoardListener listener : listeners) {
            listener.onBoardReset();
        }
    }

    private void persistSavedBoards() {
        JSONArray savedBoardsJson = new JSONArray();
        for (SavedBoard board : savedBoards) {
            savedBoardsJson.put(board.toJson());
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("saved_boards", savedBoardsJson.toString());
        // commit writes synchronously on the calling thread, and its result is ignored.
        editor.commit();
    }

    private void persistCurrentBoard() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("current_board", currentBoardName);
        editor.commit();
    }
    
    public void addListener(BoardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BoardListener listener) {
        listeners.remove(listener);
    }

    public boolean isModified() {
        return modified;
    }

    private void removeSavedBoard(String name) {
        // remove saved board if it has been previously saved with this name
        ListIterator<SavedBoard> it = savedBoards.listIterator();
        while (it.hasNext()) {
            SavedBoard board = it.next();
            if (board.getName().equals(name)) {
                it.remove();
            }
        }
    }

    public void clearCurrentBoard() {
        currentBoardName = "";
        persistCurrentBoard();
    }

    public String getCurrentBoardName() {
        return currentBoardName;
    }

    public void saveBoard(SavedBoard board) {
        // Saving under an existing name replaces that entry. The new entry goes to the end, so
        // getSavedBoardNames lists it first, and the board object itself is stored rather than a
        // copy.
        removeSavedBoard(board.getName());
        savedBoards.add(board);
        currentBoardName = board.getName();
        persistCurrentBoard();
        persistSavedBoards();
    }

    public void announceBoardName(String name) {
        notifyBoardName(name);
    }

    public void resetBoard() {
        // Listeners are notified before the name is cleared, so they still see the old current
        // name if they ask for it.
        notifyReset();
        clearCurrentBoard();
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String[] getSavedBoardNames() {
        String[] boardNames = new String[savedBoards.size()];
        for (int i = 0; i < savedBoards.size(); i++) {
            // Reads from the end of the list, so names come newest first: saving A, then B, then C
            // yields [C, B, A].
            boardNames[i] = savedBoards.get(savedBoards.size() - i - 1).getName();
        }
        return boardNames;
    }

    public void copyBoard(SavedBoard sourceBoard) {
        // Clearing the current name means a later save of the copy is not tied to the source
        // board's name.
        notifyBoardLoaded(new SavedBoard(sourceBoard));
        clearCurrentBoard();
    }

    public void removeBoard(String name) {
        removeSavedBoard(name);
        // The current board name is left unchanged, even if it names the removed board.
        persistSavedBoards();
    }

    public void selectBoard(String name) {
        SavedBoard selectedBoard = null;
        ListIterator<SavedBoard> it = savedBoards.listIterator();
        while (it.hasNext()) {
            SavedBoard candidate = it.next();
            if (candidate.getName().equals(name)) {
                selectedBoard = candidate;
                this.currentBoardName = name;
                it.remove();
                break;
            }
        }

        // An unknown name changes nothing and notifies no listener.
        if (selectedBoard != null) {
            // move the selected board to the end
            savedBoards.add(selectedBoard);
            // Only the current name is written here; the new list order is saved by the next call
            // that runs persistSavedBoards.
            persistCurrentBoard();
            notifyBoardLoaded(new SavedBoard(selectedBoard));
        }
    }
}
