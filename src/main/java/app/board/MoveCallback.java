/*
 * Receives moves with their letter and blank flag, plus a reset call.
 */
package app.board;

public interface MoveCallback {
	void onMove(BoardState move, char letter, boolean isBlank);
	void reset();
}
