/*
 * Draws one square letter tile with its score and starts drag operations from it. setLetter and
 * setText turn the Tile into three things: the large letter, the small score, and a themed
 * background that is chosen from the bonus when the tile is empty. setLanguage must supply rules
 * and language before any score appears. A per-instance id links the view both to a shared tracker
 * map and to the Bundle sent when a drag starts. A preview letter can be shown on an empty tile
 * until clearPreview restores the normal look, and LetterDragShadow snapshots the tile for the
 * drag image.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;
import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;

import app.wordgame.Theme;
import app.wordgame.PreferencesHelper;
import app.solver.search.WordBreaker2.DictionaryType;
import app.game.board.BoardManager;
import app.game.board.Tile;
import app.scoring.BonusSquare;
import app.scoring.GameType;
import app.scoring.WordBreaker2;

public class DragLetterView extends View {
	
	// unique id for each letter view
	int id;
	/**
	 * Each constructor call takes the current value and then increments it, so ids count up from 0
	 * in creation order.
	 */
	private static int nextId = 0;
	
	Tile letter;
	Context context;
	BoardManager gameController;
	
	/**
	 * Shown in place of an empty letter between setPreviewLetter and clearPreview.
	 */
	private Tile previewLetter = null;
	
	// keeps track of whether the letter view is admissible for normal drag and drop operations
	boolean dragEnabled = true;
	boolean evaluateMode;
	boolean interactive;
	boolean deleteMode = false;
	RectF displayRect = null;
	private BonusSquare bonus = BonusSquare.NO_BONUS;
	
	private GameType rules = null;
	private DictionaryType language = null;
	
	DragArea dragArea;
	ZoomListener zoomListener;
	
	Matrix matrix;
	
	/**
	 * Side length in px that the text sizes were last computed for; it is 0 until the first
	 * setSize.
	 */
	private int size = 0;
	
	/**
	 * Both strings are prepared by setText, so onDraw does no formatting.
	 */
	private String letterText = "";
	private String valueText = "";
	private Paint normalPaint;
	private Paint scorePaint;
	private Paint redPaint;
	
	private com.sytetor.wordbreakerfull.ui.dragdrop.OnDragListener dragListener = new LetterDragListener(this);
	SparseArray<DragLetterView> letterTracker;
	LetterDragShadow dragShadow;
	
	private SharedPreferences preferences;
	
	public DragLetterView(Context context, Tile letter, boolean evaluateMode, boolean interactive) {
		super(context);		
		
		this.context = context;
		this.letter = letter;
		this.evaluateMode = evaluateMode;
		this.interactive = interactive;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		matrix = new Matrix();
		
		gameController = ((WordBreakerFullApplication)context.getApplicationContext()).getDictionaryHelper();
		
		normalPaint = new Paint();
		normalPaint.setColor(Color.BLACK);
		normalPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		normalPaint.setTextAlign(Paint.Align.CENTER);
		
		redPaint = new Paint();
		redPaint.setColor(context.getResources().getColor(R.color.dark_red));
		redPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		redPaint.setTextAlign(Paint.Align.CENTER);
		
		scorePaint = new Paint();
		scorePaint.setColor(Color.BLACK);
		scorePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		scorePaint.setTextAlign(Paint.Align.RIGHT);
		
		// setLetter runs before the id is assigned and while rules and language are still null, so
		// no score text is shown yet.
		setLetter(letter);
		
		id = nextId;
		nextId++;
	}
	
	public void setDragLetterTracker(SparseArray<DragLetterView> tracker) {
		letterTracker = tracker;
		// Registers under this view's id, the same id that startDrag puts in the Bundle;
		// removeFromTracker removes the entry.
		letterTracker.put(id, this);
	}
	
	public void setLetter(char c) {
		// Changes the Tile in place, so every holder of this Tile sees the new letter; unlike
		// setLetter(Tile), the background is not re-chosen.
		letter.letter = c;
		setText(letter);
	}
	
	public Tile getLetter() {
		return letter;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float metricsDensity = this.getResources().getDisplayMetrics().density;
					
		boolean blankTile = false;		
		
		// Blank tiles are drawn in red unless the pref_color_wild_card preference is off; it
		// defaults to on.
		if(letter.blank && preferences.getBoolean("pref_color_wild_card", true))
			blankTile = true;			
		
		// The letter is centred horizontally with its baseline at 75% of the height, e.g. y = 67.5
		// on a 90 px tile.
		canvas.drawText(letterText, size / 2f, size * .75f, blankTile ? redPaint :  normalPaint);
		
		if(PreferencesHelper.getTheme(context).equals(Theme.CLASSIC)) {
			// The score is right-aligned 2 dp in from the right edge at a quarter of the height;
			// the other themes use 4 dp and 28%.
			canvas.drawText(valueText, size - 2 * metricsDensity, size * .25f, scorePaint);
		}
		else {
			canvas.drawText(valueText, size - 4 * metricsDensity, size * .28f, scorePaint);
		}		
	}
	
	/**
	 * Computes text sizes when the view is resized.
	 * 
	 * @param w the new width of the view 
	 */
	@Override
	protected void onSizeChanged (int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		
		// Only the width drives text sizes, because tiles are laid out square.
		if(w != size)
			setSize(w);
	}
	
	private void setText(Tile t){
		// '!' hides the tile and frees its space; any other letter makes it visible again.
		if(t.letter == '!')
			this.setVisibility(View.GONE);
		else
			this.setVisibility(View.VISIBLE);
		boolean noLetter	 = t.isEmpty() || t.letter == '.' ? true:false;
		letterText = noLetter ? "" : String.valueOf(t.getUpperLetter());
		// No score is shown for empty, '.' or blank tiles, nor before setLanguage has supplied
		// both rules and language.
		valueText = (noLetter || t.blank) ? ""
				: (rules == null || language == null) ? ""
						: String.valueOf(WordBreaker2.letterScore(t.letter, rules, language));
		
		// Calls onDraw
		invalidate();
	}
	
	// no-op
	public void setEvaluateMode(boolean evaluateMode) {
	}
	
	public void setDelete(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}
	
	public void setBonusValue(BonusSquare bonus) {
		this.bonus = bonus;
	}
	
	public BonusSquare getBonusValue() {
		return bonus;
	}
	
	public void setDisplayRect(RectF r) {
		displayRect = r;
	}
	
	public void setDragAndDroppable(boolean enabled) {
		dragEnabled = enabled;
	}
	
	public void setZoomListener(ZoomListener listener) {
		zoomListener = listener;
	}
	
	public void setDragArea(DragArea d) {
		this.dragArea = d;
		setOnTouchListener(new DragLetterTouchListener(this));
		// Each call installs a new touch listener and registers the same dragListener object with
		// the area.
		dragArea.addDragListener(this, dragListener);
	}
	
	public void setLanguage(GameType rules, DictionaryType language) {
		this.rules = rules;
		this.language = language;
		// Re-runs setText so that the score follows the new rules at once.
		setText(letter);
	}
	
	public void setSize(int size) {
		// re-size only when necessary
		if(size != this.size) {
			// Example: size 90 gives 54 px letter text and 90 / 4 = 22 px score text, because the
			// division is integer.
			normalPaint.setTextSize(.6f * size);
			redPaint.setTextSize(.6f * size);
			scorePaint.setTextSize(size / 4);
			
			this.size = size;
		}
	}
	
	public void setMatrix(Matrix m) {
		matrix = m;
	}
	
	public void setPreviewLetter(Tile t) {
		previewLetter = t;		

		int resId = R.attr.boardPreview;
		
		TypedValue typedValue = new TypedValue();
		// resolveAttribute turns the theme attribute into the drawable id used below.
		context.getTheme().resolveAttribute(resId, typedValue, true);	
        
        // The preview is only drawn on an empty tile; on a filled tile it is stored but not shown.
        if(letter.isEmpty()) {
        	setText(previewLetter);
        	setBackgroundResource(typedValue.resourceId);
        	invalidate();
        }
	}
	
	// sets the internal state to normal play mode, removes a preview letter if applicable
	public void clearPreview() {
		// Does nothing unless a preview was set, so a second call changes nothing.
		if(previewLetter != null) {
			previewLetter = null;
			
			setText(letter);
			
			int resId = R.attr.buttonTile;
			
			if(letter.isEmpty()) {
				// Uses the same bonus-to-background mapping as setLetter(Tile); a bonus not listed
				// keeps buttonTile.
				switch(bonus) {
					case START_NO_BONUS:
						resId = R.attr.boardStar;
						break;
					case NO_BONUS:
						resId = R.attr.boardEmpty;
						break;
					case DL_BONUS:
						resId = R.attr.boardDL;
						break;
					case TL_BONUS:
						resId = R.attr.boardTL;
						break;
					case QL_BONUS:
						resId = R.attr.boardQL;
						break;
					case DW_BONUS:
						resId = R.attr.boardDW;
						break;
					case TW_BONUS:
						resId = R.attr.boardTW;
						break;
				}
	        }
			
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(resId, typedValue, true);	
	        
			setBackgroundResource(typedValue.resourceId);
	        invalidate();
		}
	}
	
	// Set the letter to ' ', but leave matrix and zoomhandler intact
	public void resetTile() {		
		letter.letter = ' ';
		letter.blank = false;
		
		// Passing the same Tile back through setLetter refreshes the text and re-picks the
		// background.
		setLetter(letter);
		deleteMode = false;
	}
	
	public boolean isPreviewShowing() {
		if(letter.isEmpty() && previewLetter != null)
			return true;
		else
			return false;
	}
	
	public boolean isEvaluateMode() {
		return evaluateMode;
	}
	
	public void setLetter(Tile t) {		
		// setText reads only t and the rules and language fields, so calling it before the
		// assignment gives the same text.
		setText(t);
		
		letter = t;
		
		// Empty tiles show the board square for their bonus; filled tiles always use the tile
		// background.
		if(letter.isEmpty()) {
			int resId = R.attr.buttonTile;
			switch(bonus) {
				case START_NO_BONUS:
					resId = R.attr.boardStar;
					break;
				case NO_BONUS:
					resId = R.attr.boardEmpty;
					break;
				case DL_BONUS:
					resId = R.attr.boardDL;
					break;
				case TL_BONUS:
					resId = R.attr.boardTL;
					break;
				case QL_BONUS:
					resId = R.attr.boardQL;
					break;
				case DW_BONUS:
					resId = R.attr.boardDW;
					break;
				case TW_BONUS:
					resId = R.attr.boardTW;
					break;
			}
			
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(resId, typedValue, true);
		
			setBackgroundResource(typedValue.resourceId);
		}
		
		else {
			int resId = R.attr.buttonTile;
			
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(resId, typedValue, true);
				
			setBackgroundResource(typedValue.resourceId);
		}
        
    	invalidate();
	}
	
	public void release() {
		// Drops these references, but leaves the letter, the tracker entry and the touch listener
		// in place.
		gameController = null;
		this.dragArea = null;			
		zoomListener = null;
		matrix = null;		
	}
	
	public void removeFromTracker() {
		letterTracker.remove(id);
	}
	
	public void cancelDrag() {
		// Unregisters this view's drag listener from the area; does nothing when no area is set.
		if(dragArea != null)
			dragArea.removeDragListener(dragListener);
	}
	
	public boolean startDrag() {
		// Empty tiles, and tiles with dragging disabled, start nothing and return false.
		if(!letter.isEmpty() && dragEnabled) {
			Bundle state = new Bundle();
			
			// The Bundle carries the id used as the tracker key, plus the tile's letter and blank
			// flag.
			state.putInt("id", id);
			state.putBoolean("is_blank", letter.blank);
			state.putChar("letter", letter.letter);			
			dragShadow = new LetterDragShadow(this);
						
			// dragArea must have been set by setDragArea and not cleared by release.
			dragArea.startDrag(state, dragShadow);
			
			return true;
		}	
		else
			return false;
	}
	
	static class LetterDragShadow implements com.sytetor.wordbreakerfull.ui.dragdrop.DragShadowBuilder {

		private View view;
		/**
		 * The shadow is drawn at twice the tile size.
		 */
		private float scale = 2;
		private Matrix matrix = new Matrix();
		private Bitmap bitmap;
		private Paint paint;
		
		public LetterDragShadow(View view) {
			this.view = view;
			
			paint = new Paint();
			// Alpha 128 of 255 draws the shadow about half transparent.
			paint.setAlpha(128);
						
			this.view.setDrawingCacheEnabled(true);
			// The snapshot is taken from the drawing cache, which is switched on only for this
			// capture.
			bitmap = Bitmap.createBitmap(view.getDrawingCache(false));
			this.view.setDrawingCacheEnabled(false);
		}
		
		@Override
		public void drawShadow(Canvas canvas) {
			canvas.save();
			canvas.scale(scale, scale);

			canvas.drawBitmap(bitmap, matrix, paint);
			canvas.restore();
		}

		public View getView() {
			return view;
		}

		@Override
		public void measureShadow(Point size, Point touch) {
			size.set(getView().getWidth() * 2, getView().getHeight() * 2);
			// Because the shadow is doubled, a touch point of (width, height) is its centre; e.g.
			// a 90 px tile gives a 180 px shadow held at (90, 90).
			touch.set(getView().getWidth(), getView().getHeight());
		}
		
		public void onDragEnded() {
			// Frees the bitmap; drawShadow must not run after this.
			bitmap.recycle();
		}
	}
}
