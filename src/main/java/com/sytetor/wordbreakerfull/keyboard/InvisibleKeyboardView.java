/*
 * Custom on-screen keyboard view that turns its own key presses into KeyEvents and dispatches them
 * to whichever view was last attached. setKeyboard picks an XML layout for a dictionary type and
 * wraps it in a CaseAwareKeyboard. It registers this view as its own action listener and records
 * the first key's height as the base that setKeyHeightModifier scales from. onKey reads the same
 * capitals preference as CaseAwareKeyboard on every press, so the characters sent follow the
 * labels shown.
 */
package com.sytetor.wordbreakerfull.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.solver.search.WordBreaker2.DictionaryType;

import com.sytetor.wordbreakerfull.R;

public class InvisibleKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
	private Context context;

	private CaseAwareKeyboard letterKeyboard;
	
	// Keep track of whether the user is using caps
	private SharedPreferences preferences;
	
	// The view we last touched
	private View targetView;
	
	// The original height of the keys
	private int keyHeight;
	
	public InvisibleKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be assigned before setKeyboard, which builds the keyboard from this context.
		this.context = context;
		setKeyboard(DictionaryType.ENABLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public InvisibleKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setKeyboard(DictionaryType.ENABLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	
	/**
	 * Later key presses go to v, and the view is made visible.
	 */
	public void attachToView(View v) {
		targetView = v;
		setVisibility(VISIBLE);
	}
	
	/**
	 * onKey stops being called until setKeyboard registers this view again.
	 */
	public void unbindKeyListener() {
		setOnKeyboardActionListener(null);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		KeyEvent event = null;
		
		// Should we use caps?
		boolean useCaps = preferences.getBoolean("pref_capital_letters", true);
		
		if (targetView != null) {
			// ASCII lowercase a to z; subtracting 32 gives the capital, so 97 'a' becomes 65 'A'.
			if (primaryCode >= 97 && primaryCode <= 122) {
				if (useCaps) {
					primaryCode -= 32;
				}
				// This constructor makes a character-string event that carries the letter as text
				// rather than as a key code.
				event = new KeyEvent(0, String.valueOf((char) primaryCode), 0, 0);
			} else if (primaryCode == 231) {
				// C with cedilla
				if (useCaps) {
					event = new KeyEvent(0, "Ç", 0, 0);
				} else {
					event = new KeyEvent(0, "ç", 0, 0);
				}
				
			} else if (primaryCode == 241) {
				// N with tilde
				if (useCaps) {
					event = new KeyEvent(0, "Ñ", 0, 0);
				} else {
					event = new KeyEvent(0, "ñ", 0, 0);
				}
				
			} else if (primaryCode == 242) {
				// German Umlaut-u
				if (useCaps) {
					event = new KeyEvent(0, "Ü", 0, 0);
				} else {
					event = new KeyEvent(0, "ü", 0, 0);
				}
				
			} else if (primaryCode == 243) {
				// German Umlaut-o
				if (useCaps) {
					event = new KeyEvent(0, "Ö", 0, 0);
				} else {
					event = new KeyEvent(0, "ö", 0, 0);
				}
				
			} else if (primaryCode == 244) {
				// German Umlaut-a
				if (useCaps) {
					event = new KeyEvent(0, "Ä", 0, 0);
				} else {
					event = new KeyEvent(0, "ä", 0, 0);
				}
				
			}  else if (primaryCode == -1) {
				// Sends a literal question mark whatever the caps setting.
				event = new KeyEvent(0, "?", 0, 0);
				
			} else if (primaryCode == -3) {
				// Dismiss key
				setVisibility(GONE);
				// Returns before dispatching anything; targetView stays set, unlike in
				// hideKeyboard.
				return;
				
			} else if (primaryCode == -5) {
				// Only a key-down is sent for delete; no matching key-up follows.
				event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			}
			
			// Codes matched by no branch leave event null and are ignored.
			if (event != null) {
				targetView.dispatchKeyEvent(event);
			}
		}
	}

	/**
	 * These remaining listener callbacks exist for the interface and do nothing.
	 */
	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {

	}
	
	/**
	 * Scales every key from the base height captured in setKeyboard, so the modifier is not
	 * cumulative: with a base of 100, calling 1.5 and then 1.0 ends at 100, not 150.
	 */
	public void setKeyHeightModifier(double modifier) {
		int row = 0;
		
		
		// Needs letterKeyboard, which both constructors create through setKeyboard.
		for (Keyboard.Key key : letterKeyboard.getKeys()) {
			// Update row
			if (key.y == 0) {
				row = 0;
			}
			// The row comes from y measured in units of the key's current height. Anything at two
			// units or more lands in row 2.
			if (key.y >= key.height && key.y < 2 * key.height) {
				row = 1;
			} else if (key.y >= 2 * key.height) {
				row = 2;
			}
			
			// Example with base 100 and modifier 1.5: a key at y 200, height 100, is in row 2 and
			// becomes height 150 at y 300.
			key.height = (int) (keyHeight * modifier);
			key.y = (int) (row * keyHeight * modifier);
		}
		
		// This also changes the total height, which CaseAwareKeyboard reports as three key
		// heights.
		letterKeyboard.setKeyHeight((int) (keyHeight * modifier));
		// Redraws all keys at their new sizes.
		invalidateAllKeys();
		
	}
	
	public void setKeyboard(DictionaryType type) {
	
		int resource;
		
		if (type == DictionaryType.SPANISH) {
			resource = R.xml.keyboard_spanish;

		} else if (type == DictionaryType.ITALIAN) {
			resource = R.xml.keyboard_italian;
			
		} else if (type == DictionaryType.PORTUGUESE || type == DictionaryType.PORTUGUESE_WWF) {
			resource = R.xml.keyboard_portuguese;
			
		} else if (type == DictionaryType.GERMAN) {
			resource = R.xml.keyboard_german;
			
		} else {
			// ENABLE and any other unlisted type use the default layout.
			resource = R.xml.keyboard;
		}
		
		letterKeyboard = new CaseAwareKeyboard(context, resource);
		// Calls the base setKeyboard(Keyboard) overload, not this method.
		setKeyboard(letterKeyboard);
		// Re-registers the listener, undoing any earlier unbindKeyListener.
		setOnKeyboardActionListener(this);
		
		// Base height for later scaling; get(0) throws if the layout has no keys.
		keyHeight = letterKeyboard.getKeys().get(0).height;
	}
	
	public void hideKeyboard() {
		// With no target, onKey ignores every press until attachToView is called again.
		targetView = null;
		this.setVisibility(View.GONE);
	}

}
