/*
 * Shows a player's rack as a horizontal row of seven draggable letter views created once at
 * construction and never replaced. Callers change only the tiles inside those views: they fill,
 * read or clear them, remove one tile, and pass each view the same drag area, tracker, drag switch
 * and language. Measuring makes every view a square one seventh of the available width.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;
import app.game.board.Tile;
import app.scoring.GameType;
import app.solver.search.WordBreaker2;

public class RackView extends LinearLayout {

	/**
	 * Fixed at seven slots; every loop below hard-codes 7 to match this array.
	 */
	private final DragLetterView[]	letterViews	= new DragLetterView[7];
	private Context					context;

	private SparseArray<DragLetterView> dragLetterTracker;

	private void initLetterViews() {
		final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < 7; i++) {
			// Each slot starts with an empty Tile, and the same view object is reused for the
			// rack's lifetime.
			letterViews[i] = new DragLetterView(context, new Tile(), true, true);
			addView((DragLetterView) letterViews[i], layoutParams);
		}
	}

	public void refill() {
		for (int i = 0; i < 7; i++) {
			letterViews[i].setLetter(new Tile());
		}
	}

	public void reset() {
		for (int i = 0; i < 7; i++) {
			letterViews[i].release();
		}
	}

	public Tile[] getLetters() {
		final Tile[] letters = new Tile[7];
		for (int i = 0; i < 7; i++) {
			letters[i] = letterViews[i].getLetter();
		}
		return letters;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Example: a 703px width with 0 padding gives tileWidth 100 (integer division drops 3) and
		// height 100 plus vertical padding.
		final int innerWidth = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
		/* This is what we'll measure ourselves as */
		final int measuredWidth = innerWidth;
		/* Take a 7th of innerWidth since we will have 7 children */
		final int tileWidth = innerWidth / 7;

		/* This is what we'll measure ourselves as */
		final int measuredHeight = getPaddingTop() + tileWidth + getPaddingBottom();

		final int iChildCount = getChildCount();
		/* Each child must be the width of a single tile */
		final int iChildMeasureSpec = MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY);
		for (int i = 0; i < iChildCount; i++) {
			final View child = getChildAt(i);
			child.measure(iChildMeasureSpec, iChildMeasureSpec);
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public RackView(final Context _context, final AttributeSet attrs) {
		super(_context, attrs);
		context = _context;
		initLetterViews();
	}

	public RackView(final Context _context) {
		super(_context);
		context = _context;
		initLetterViews();
	}

	public void setDragAndDroppable(final boolean b) {
		for (int i = 0; i < 7; i++) {
			letterViews[i].setDragAndDroppable(b);
		}
	}

	public void setDragLetterTracker(final SparseArray<DragLetterView> dragLetters) {
		dragLetterTracker = dragLetters;
		for (int i = 0; i < 7; i++) {
			letterViews[i].setDragLetterTracker(dragLetterTracker);
		}
	}

	/**
	 * Slots at or past letters.length keep their current tiles.
	 */
	public void setLetters(final Tile[] letters) {
		for (int i = 0; i < letters.length; i++) {
			letterViews[i].setLetter(letters[i]);
		}
	}

	public void setupDragArea(final DragArea dragArea) {
		for (int i = 0; i < 7; i++) {
			letterViews[i].setDragArea(dragArea);
		}
	}

	public void removeLetter(final Tile letter) {
		for (int i = 0; i < 7; i++) {
			// Since && binds before ||, a blank tile matches any blank slot; other tiles need
			// equals. Only the first match is cleared.
			if (letterViews[i].getLetter().blank && letter.blank || letterViews[i].getLetter().equals(letter)) {
				letterViews[i].setLetter(new Tile());
				break;
			}
		}
		// Shifts tiles left over gaps, keeping their order: [A,_,C,_,E] becomes [A,C,E,_,_], as
		// i=1 pulls C from j=2 and i=2 then pulls E from j=4.
		for (int i = 0; i < 7; i++) {
			if (letterViews[i].getLetter().isEmpty()) {
				for (int j = i; j < 7; j++) {
					if (!letterViews[j].getLetter().isEmpty()) {
						letterViews[i].setLetter(letterViews[j].getLetter());
						letterViews[j].setLetter(new Tile());
						break;
					}
				}
			}
		}
	}

	public void bindLetterCallback(GameType game, WordBreaker2.DictionaryType type) {
		for (int i = 0; i < 7; i++) {
			letterViews[i].setLanguage(game, type);
		}
	}

}
