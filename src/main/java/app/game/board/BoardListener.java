package app.game.board;

/**
 * Interface to listen to board state changes
 */
public interface BoardListener {
    /**
     * Callbacks run synchronously on the thread that calls BoardManager.
     */
    void onBoardReset();
    void onBoardLoaded(SavedBoard board);
    void onBoardNameChanged(String name);
}
