/*
 * Callback hooks for reporting row or column evaluations and finished results.
 */
package com.sytetor.wordbreaker.common.dictionary;

public interface BoardSearchListener {
	void onBoardRowEval(int row, boolean isCol);
	void onBoardResults();
}
