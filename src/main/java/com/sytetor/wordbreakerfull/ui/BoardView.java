/*
 * Lays out a square grid of DragLetterView cells, each holding a Tile, and keeps the grid in step
 * with the chosen game. setBoardType picks the size, rebuilds the cells when the size changes and
 * sets bonuses and language. setLetters, commitMove and the preview methods fill cells, and
 * getLetters reads them back. The drag tracker and drag area are stored so that cells made by a
 * later rebuild are wired the same way.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;

import app.game.board.Tile;
import app.scoring.GameType;
import app.scoring.WordBreaker2;
import app.solver.search.WordBreaker2.DictionaryType;
import app.wordgame.Move;

/**
 * The game board: a square grid of letter views, each showing the bonus square of the chosen
 * game. Words With Friends fast play and the Facebook edition use 11x11, other games 15x15.
 */
public class BoardView extends ViewGroup {

	private final Context context;
	/**
	 * Cells per side; 15 until setBoardType chooses 11.
	 */
	private int size = 15;
	private DragLetterView[][] letterViews;
	private SparseArray<DragLetterView> letterTracker;
	private DragArea dragArea;

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createLetterViews(size, null);
	}

	/**
	 * Letters of the old grid that fit are kept.
	 */
	private void createLetterViews(int newSize, Tile[][] keep) {
		// On a rebuild each old cell cancels its drag, leaves the tracker and is released before
		// all child views are removed, so the new grid starts with no children.
		if (letterViews != null) {
			for (DragLetterView[] row : letterViews) {
				for (DragLetterView v : row) {
					v.cancelDrag();
					if (letterTracker != null)
						v.removeFromTracker();
					v.release();
				}
			}
			removeAllViews();
		}
		size = newSize;
		letterViews = new DragLetterView[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				// Cells inside the old grid keep their Tile and the rest start empty: shrinking 15
				// to 11 keeps rows and columns 0 to 10, and growing 11 to 15 leaves rows and
				// columns 11 to 14 empty.
				Tile t = (keep != null && i < keep.length && j < keep.length) ? keep[i][j] : new Tile();
				DragLetterView v = new DragLetterView(context, t, true, false);
				if (letterTracker != null)
					v.setDragLetterTracker(letterTracker);
				if (dragArea != null)
					v.setDragArea(dragArea);
				letterViews[i][j] = v;
				addView(v);
			}
		}
	}

	public void setBoardType(GameType type, DictionaryType dictionary, boolean fastPlay, boolean facebook) {
		// Only Words With Friends in fast play or the Facebook edition gets 11 cells; every other
		// case gets 15, and the grid is rebuilt only when that differs from the current size.
		int newSize = (type == GameType.WORDSWITHFRIENDS && (fastPlay || facebook)) ? 11 : 15;
		if (newSize != size)
			createLetterViews(newSize, getLetters());

		WordBreaker2 scoring = new WordBreaker2(context);
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				DragLetterView v = letterViews[i][j];
				v.setBonusValue(scoring.bonusAt(i, j, fastPlay));
				v.setLanguage(type, dictionary);
				// Redraws the background for the new bonus.
				v.setLetter(v.getLetter());
			}
		}
		// The cell size depends on size, so a new measure and layout pass is needed.
		requestLayout();
	}

	/**
	 * The grid keeps the size setBoardType gave it; cells outside the given board stay empty.
	 */
	public void setLetters(Tile[][] letters, GameType type, DictionaryType dictionary, boolean facebook) {
		// Positions beyond the given array, such as the outer cells when an 11x11 array meets a
		// 15x15 grid, become empty tiles; only letters.length is checked, so the array is taken as
		// square.
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				letterViews[i][j].setLanguage(type, dictionary);
				letterViews[i][j].setLetter(i < letters.length && j < letters.length ? letters[i][j] : new Tile());
			}
		}
	}

	public Tile[][] getLetters() {
		Tile[][] letters = new Tile[size][size];
		for (int i = 0; i < size; i++)
			for (int j = 0; j < size; j++)
				letters[i][j] = letterViews[i][j].getLetter();
		return letters;
	}

	public boolean isCellOpen(int row, int column) {
		return letterViews[row][column].getLetter().isEmpty();
	}

	/**
	 * A move across (passed) runs down from (multiplier, tilesLeft), otherwise along the row.
	 */
	private DragLetterView cellOf(Move move, int i) {
		return move.passed ? letterViews[move.multiplier + i][move.tilesLeft]
				: letterViews[move.multiplier][move.tilesLeft + i];
	}

	public void setPreviewWord(Move move) {
		// Each letter is previewed with its Tile flagged when its index is in move.getTiles(); for
		// "CAT" with getTiles holding 1, only the A is flagged.
		for (int i = 0; i < move.word.length(); i++)
			cellOf(move, i).setPreviewLetter(new Tile(move.word.charAt(i), move.getTiles().contains(i)));
	}

	public void commitMove(Move move) {
		for (int i = 0; i < move.word.length(); i++) {
			DragLetterView v = cellOf(move, i);
			// Cells that already hold a letter keep it, so only the empty positions along the word
			// take the move's letters.
			if (v.getLetter().isEmpty())
				v.setLetter(new Tile(move.word.charAt(i), move.getTiles().contains(i)));
		}
	}

	public void clearPreview() {
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.clearPreview();
	}

	public void clearEvaluateMode() {
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.setEvaluateMode(false);
	}

	public void clearLetterStates() {
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row) {
				v.setDelete(false);
				v.clearPreview();
			}
	}

	public void clearLetters() {
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.setLetter(new Tile());
	}

	public void releaseLetters() {
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.release();
	}

	public void resetZoom() {
		setScaleX(1);
		setScaleY(1);
		setTranslationX(0);
		setTranslationY(0);
	}

	public void setDragAndDroppable(boolean enabled) {
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.setDragAndDroppable(enabled);
	}

	public void setDragLetterTracker(SparseArray<DragLetterView> tracker) {
		letterTracker = tracker;
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.setDragLetterTracker(tracker);
	}

	public void setupDragArea(DragArea d) {
		dragArea = d;
		for (DragLetterView[] row : letterViews)
			for (DragLetterView v : row)
				v.setDragArea(d);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With no height limit the width alone sets the side; otherwise the smaller of width and
		// height does.
		int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		// Integer division drops the remainder: a 1000 px side over 15 cells gives 66 px cells and
		// a 990 px board.
		int cell = side / size;
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(spec, spec);
		setMeasuredDimension(cell * size, cell * size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cell (i, j) goes in row i and column j; with 72 px cells, cell (2, 3) spans x 216 to 288
		// and y 144 to 216.
		int cell = getWidth() / size;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				View child = letterViews[i][j];
				child.layout(j * cell, i * cell, (j + 1) * cell, (i + 1) * cell);
			}
		}
	}
}
