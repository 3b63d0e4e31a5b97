/*
 * Callbacks that BoardManager sends to each registered listener, in registration order.
 */
package com.sytetor.wordbreaker.common.board;

public interface BoardManagerListener {
    void newBoardRequest();
    void loadBoard(Board board);
    void saveBoardRequest(String savedName);
}
