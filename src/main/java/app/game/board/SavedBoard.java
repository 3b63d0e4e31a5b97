/*
 * Holds one named game position: a square grid of tiles, the player's rack, the game type and a
 * fast-play flag. Both copy constructors copy every tile, while the setters keep the arrays they
 * are given. toJson and fromJson convert a board to and from the JSON entry that BoardManager
 * keeps in shared preferences. The grid is stored as a row-major letter string, with a parallel
 * string that marks blank tiles.
 */
package app.game.board;

import android.util.Log;

import app.scoring.GameType;

import java.lang.reflect.Array;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple struct class to store a game board and rack
 */

public class SavedBoard {

    private String name;
    private GameType gameType;
    private Tile[] rack;
    /**
     * Treated as square: the constructors and toJson take both dimensions from board.length.
     */
    private Tile[][] board;
    private boolean fastPlay;

    /**
     * Leaves every field null so that fromJson can fill it through the setters; calling isEmpty or
     * toJson on an unfilled object throws.
     */
    public SavedBoard() {}

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public GameType getGameType() {
        return gameType;
    }
    public Tile[][] getBoard() {
        return board;
    }
    public Tile[] getRack() {
        return rack;
    }
    public boolean isEmpty() {
        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[i].length; j++) {
                // A cell counts as empty when its letter is a space, so the board is empty only if
                // every cell holds a space.
                if (!board[i][j].isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
    public boolean isFastPlay() {
        return fastPlay;
    }

    public SavedBoard(SavedBoard board) {
        this.name = board.getName();
        this.gameType = board.getGameType();
        this.fastPlay = board.isFastPlay();
        // The copy gets new Tile objects, so changing tiles in the copy leaves the source
        // untouched.
        this.rack = new Tile[board.getRack().length];
        // trick for dynamic multi - dimension array initialization
        this.board = (Tile[][]) Array.newInstance(Tile.class, new int[] {board.getBoard().length, board.getBoard().length});
        for (int i = 0; i < board.getRack().length; i++) {
            this.rack[i] = new Tile(board.getRack()[i]);
        }
        for (int i = 0; i < board.getBoard().length; i++) {
            // Columns also run up to the row count, matching the square allocation above.
            for (int j = 0; j < board.getBoard().length; j++) {
                this.board[i][j] = new Tile(board.getBoard()[i][j]);
            }
        }
    }

    public SavedBoard(String name, GameType gameType, Tile[] rack, Tile[][] board, boolean fastPlay) {
        this.name = name;
        this.gameType = gameType;
        this.fastPlay = fastPlay;
        this.rack = new Tile[rack.length];
        // trick for dynamic multi - dimension array initialization
        this.board = (Tile[][]) Array.newInstance(Tile.class, new int[] {board.length, board.length});
        for (int i = 0; i < rack.length; i++) {
            this.rack[i] = new Tile(rack[i]);
        }
        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board.length; j++) {
                this.board[i][j] = new Tile(board[i][j]);
            }
        }
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public void setRack(Tile[] rack) {
        this.rack = rack;
    }
    public void setBoard(Tile[][] board) {
        this.board = board;
    }

    public void setFastPlay(boolean fastPlay) {
        this.fastPlay = fastPlay;
    }

    public JSONObject toJson() {
        JSONObject savedBoard = new JSONObject();
        try {
            savedBoard.put("board_saved_name", getName());
            // The game type is saved by its enum ordinal, so reordering the GameType constants
            // would load old entries as a different type.
            savedBoard.put("board_game", getGameType().ordinal());
            String rackString = "";
            for (Tile tile : getRack()) {
                // A tile's toString is its single letter, so the rack string has one character per
                // tile; the blank flags of rack tiles are not written.
                rackString = rackString + tile;
            }
            savedBoard.put("board_rack", rackString);
            int boardlen = board.length;

            String boardString = "";
            String blankLetters = "";
            // The grid is flattened row by row: for a 2x2 grid with rows 'AB' and 'C ' where C is
            // blank, board_letters is 'ABC ' and blank_letters is '  . '.
            for (int i = 0; i < boardlen; i++) {
                for (int j = 0; j < boardlen; j++) {
                    boardString = boardString.concat(board[i][j].toString());
                    if (board[i][j].blank) {
                        blankLetters = blankLetters.concat(".");
                    }
                    else {
                        blankLetters = blankLetters.concat(" ");
                    }
                }
            }
            savedBoard.put("board_letters", boardString);
            savedBoard.put("blank_letters", blankLetters);
            savedBoard.put("fast_play", fastPlay);
        }
        catch (JSONException e) {
            Log.e("WordBreaker", "Error saving saved boards");
        }
        return savedBoard;
    }

    public static SavedBoard fromJson(JSONObject savedBoard) {
        SavedBoard board = null;
        try {
            board = new SavedBoard();
            String name = savedBoard.getString("board_saved_name");
            GameType gameType = GameType.values()[savedBoard.getInt("board_game")];
            String rackString = savedBoard.getString("board_rack");
            String boardString = savedBoard.getString("board_letters");
            String blankLetters = savedBoard.getString("blank_letters");

            boolean fastPlay = false;
            // Entries without fast_play load with fast play off instead of failing.
            if (savedBoard.has("fast_play")) {
                fastPlay = savedBoard.getBoolean("fast_play");
            }

            Tile[] rackTiles = new Tile[rackString.length()];
            for (int i = 0; i < rackString.length(); i++) {
                char c = rackString.charAt(i);
                // In the rack, a '.' letter marks a blank tile, because only letters are stored
                // for the rack.
                boolean blank = c == '.';
                Tile tile = new Tile(c, blank);
                rackTiles[i] = tile;
            }

            // The side is the rounded square root of the letter count: 225 letters give sqrt 15.0,
            // so the side is 15, and adding 0.5 before truncating keeps a result such as 14.9999
            // from becoming 14.
            int size = (int)(Math.sqrt(boardString.length())+0.5);
            Tile[][] boardTiles = (Tile[][])Array.newInstance(Tile.class, new int[] {size, size});
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    char c = boardString.charAt(i * size + j);
                    // blank_letters must line up with board_letters index for index, with '.'
                    // marking a blank tile.
                    char b = blankLetters.charAt(i * size + j);
                    Tile tile = new Tile(c, (b == '.'));
                    boardTiles[i][j] = tile;
                }
            }

            board.setName(name);
            board.setGameType(gameType);
            board.setRack(rackTiles);
            board.setBoard(boardTiles);
            board.setFastPlay(fastPlay);

        }
        catch (JSONException e) {
            board = null;
            Log.e("Word Breaker", "Error loading saved boards");
        }
        return board;
    }
}
