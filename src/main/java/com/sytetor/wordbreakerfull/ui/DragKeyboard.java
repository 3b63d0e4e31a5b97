/*
 * Lays out a 3-row grid of square letter tiles that letters can be dragged from, with one
 * DragLetterView per cell of a char layout table. The constructors build the views from the
 * English table. setLanguage later swaps the letters into the existing views without rebuilding
 * them, and sets how many columns are shown. In each table '.' gives an empty tile and '!' gives a
 * tile that hides itself, so a 9-letter-wide language fills its tenth column with '!'.
 * setupDragArea and setDragLetterTracker pass shared objects down to every tile, and onMeasure and
 * onLayout size all cells to one common square.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;

import java.lang.reflect.Array;

import app.solver.search.WordBreaker2.DictionaryType;
import app.game.board.Tile;
import app.scoring.GameType;

public class DragKeyboard extends ViewGroup {
	// a field "letterViews" holds references to all of the views on the layout

	// layouts for each language; use '.' for an empty space
	public final static char[][] englishLayout = {
		{'A','B','C','D','E','F','G','H','I','!'},
	    {'J','K','L','M','N','O','P','Q','R','!'},
	    {'S','T','U','V','W','X','Y','Z','.','!'}
	};
	
	public final static char[][] spanishLayout = { 
		{'A','B','C','D','E','F','G','H','I','!'}, 
		{'J','L','M','N','\u00d1','O','P','Q','R','!'},
		{'S','T','U','V','X','Y','Z','.','.','!'}
	};
	
	public final static char[][] italianLayout = { 
		{'A','B','C','D','E','F','G','H','I','!'}, 
		{'L','M','N','O','P','Q','R','S','T','!'},
		{'U','V','Z','.','.','.','.','.','.','!'}
	};
	
	public final static char[][] portugueseLayout = { 
		{'A','B','C','\u00c7','D','E','F','G','H','!'}, 
		{'I','J','L','M','N','O','P','Q','R','!'},
		{'S','T','U','V','X','Z','.','.','.','!'}
	};
	
	public final static char[][] germanLayout = {
		{'A','\u00c4','B','C','D','E','F','G','H','I'},
		{'J', 'K', 'L', 'M', 'N', 'O', '\u00d6', 'P', 'Q', 'R'},
		{'S', 'T', 'U', '\u00dc', 'V', 'W', 'X', 'Y', 'Z', '.'}
	};
	
	
	// number of rows is fixed at 3
	private final int rowCount = 3;
	// max number of columns is 10 (German language), min number of columns is 9
	private int maxColumns = 10;
	/**
	 * Number of columns actually laid out: 9, or 10 after setLanguage picks German. Views in the
	 * tenth column exist either way but are only positioned when this is 10.
	 */
	private int columns = 9;
	
	private char[][] layout;
	private DragLetterView[][] letterViews;
	/**
	 * Shared map from tile id to view, supplied from outside; each tile adds itself to it.
	 */
	private SparseArray<DragLetterView> letterTracker;
	/**
	 * Null until setupDragArea; kept so that views created while it is set get it too.
	 */
	private DragArea dragArea = null;
	private Context context;
	
	public DragKeyboard(Context context) {
		super(context);
		this.context = context;
		
		createLetterViews(englishLayout);
	}
	
	public DragKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createLetterViews(englishLayout);
	}
	
	private void createLetterViews(char[][] layout) {	
		this.layout = layout;
		// The second dimension is the longest row of the table, which is 10 for every table here
		// and matches the maxColumns bound of the loops below.
		letterViews = (DragLetterView[][]) Array.newInstance(DragLetterView.class, rowCount, Math.max(Math.max(this.layout[0].length, this.layout[1].length),this.layout[2].length));	
		for (int j = 0; j < rowCount; j++) { 
			for (int i = 0; i < maxColumns; i++) { 
				// A '.' cell becomes an empty tile, since the second Tile argument is true only
				// for '.'; each tile is created with evaluateMode false and interactive true.
				DragLetterView v = new DragLetterView(context, new Tile(this.layout[j][i],  (this.layout[j][i] == '.')), false, true);
				letterViews[j][i] = v;
				if(dragArea != null)
					letterViews[j][i].setDragArea(dragArea);
				
				// Children are added row by row, so child index = row * 10 + column.
				this.addView(v);
			}
		} 
	}
	
	public void releaseViews() {
		for (int j = 0; j < rowCount; j++) {
			for (int i = 0; i < maxColumns; i++) {
				letterViews[j][i].release();
			}
		}
	}
	
	@Override 
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		int width = getWidth();
		int height = getHeight();
		// Example: 900 x 270 px with 9 columns gives min(100, 90) = 90 px squares.
		int size = getMaxSquareSize(width, height, columns, rowCount); 
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rowCount; j++) { 
				View child = letterViews[j][i];
				int left = i * size; 
				int top = j * size; 
				// Only the first 'columns' columns get a position; when columns is 9, the tenth
				// column holds '!' views, which are GONE.
				child.layout(left, top, left + size, top + size); 
			} 
		} 
	}
 
	private int getMaxSquareSize(int width, int height, int columns, 
                                 int rows) { 
		return Math.min(width / columns, height / rows); 
	} 
 
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = getMaxSquareSize(width, height, columns, rowCount);
		
		int childCount = getChildCount();
		// Every child gets the same exact square size, including tenth-column views that onLayout
		// may not place.
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			int childWidthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY); 
			int childHeightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
			child.measure(childWidthSpec,childHeightSpec);
		}
		
		// The keyboard reports only the grid it fills, e.g. 90 px squares with 9 columns give 810
		// x 270, so spare width is not claimed.
		setMeasuredDimension(size * columns, size * rowCount); 
	}
	
	// enables or disables all drag and drop
	public void setDragAndDroppable(boolean enabled) {
		for(int i = 0; i < rowCount; i++) {
    		for(int j = 0; j < maxColumns; j++) {
    			letterViews[i][j].setDragAndDroppable(enabled);
    		}
    	}
	}
	
	public void setDragLetterTracker(SparseArray<DragLetterView> tracker) {
		this.letterTracker = tracker;
		
		for(int i = 0; i < rowCount; i++) {
    		for(int j = 0; j < maxColumns; j++) {
    			letterViews[i][j].setDragLetterTracker(letterTracker);
    		}
    	}
	}
	
	public void setupDragArea(DragArea d) {
		this.dragArea = d;
		
		for(int i = 0; i < rowCount; i++) {
    		for(int j = 0; j < maxColumns; j++) {
    			// Each tile also installs its touch listener and registers its drag listener with
    			// the area here.
    			letterViews[i][j].setDragArea(d);
    		}
    	}
	}
	
	public void setLanguage(GameType rules, DictionaryType language) {
		char[][] newLayout = englishLayout;	
		// The English table and 9 columns are used for any language not matched below.
		columns = 9;
		
		if(language == DictionaryType.SPANISH)
			newLayout = spanishLayout;
		else if(language == DictionaryType.ITALIAN)
			newLayout = italianLayout;
		else if(language == DictionaryType.PORTUGUESE || language == DictionaryType.PORTUGUESE_WWF)
			newLayout = portugueseLayout;
		else if(language == DictionaryType.GERMAN) {
			newLayout = germanLayout;
			columns = 10;
		}
			
		for(int i = 0; i < rowCount; i++) {
    		for(int j = 0; j < maxColumns; j++) {
    			letterViews[i][j].setLanguage(rules, language);
    			// '.' cells become empty tiles as at construction; each view gets a new Tile
    			// object in place of the one it held.
    			Tile t = new Tile(newLayout[i][j], (newLayout[i][j] == '.'));
    			// we must first set the language, then the letter, for the correct letter value
    			// to be displayed
    			letterViews[i][j].setLetter(t);
    		}
    	}
		
		this.invalidate();
	}
}
