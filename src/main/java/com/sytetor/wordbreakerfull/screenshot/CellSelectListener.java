/*
 * Move callback for the screenshot parser screen. It writes a chosen letter into the board or rack
 * arrays it gets from the parser activity, and on reset it either finishes the activity or shows
 * the JPEG warning.
 */
package com.sytetor.wordbreakerfull.screenshot;

import app.board.BoardState;
import app.board.MoveCallback;
import app.game.board.Tile;
import com.sytetor.wordbreakerfull.ui.BlankTileSelectDialog;

class CellSelectListener implements MoveCallback {

    final ScreenParserActivity.MessageHandler activityHolder;

    CellSelectListener(ScreenParserActivity.MessageHandler activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onMove(BoardState move, char letter, boolean isBlank) {
        Tile[][] resultTiles = activityHolder.activity.tileBoard.getTiles();
        Tile[] resultRack = activityHolder.activity.tileBoard.getRack();

        // isHorizontal picks the target: true writes board cell [colIndex][rowIndex], false writes
        // rack slot colIndex. The placeholder character stores an empty, non-blank tile instead of
        // a letter.
        if (move.isHorizontal) {
            resultTiles[move.colIndex][move.rowIndex] = letter == BlankTileSelectDialog.placeholderChar ? new Tile(' ', false) : new Tile(letter, isBlank);
        } else {
            resultRack[move.colIndex] = letter == BlankTileSelectDialog.placeholderChar ? new Tile(' ', false) : new Tile(letter, isBlank);
        }
    }

    @Override
    public void reset() {
        // Act on the current screenshot state
        switch (activityHolder.activity.getScreenshotType()) {
            // Type 0 finishes with false, type 1 calls showJpegWarning(false) and type 2 finishes
            // with true. Any other type does nothing.
            case 0:
                activityHolder.activity.finishWithResult(false);
                break;
            case 1:
                activityHolder.activity.showJpegWarning(false);
                break;
            case 2:
                activityHolder.activity.finishWithResult(true);
                break;
        }
    }
}
