/*
 * Keyboard that reports a height of three key rows and, when the "pref_capital_letters" preference
 * is false (default true), lowercases every key label in place each time getKeys is called.
 */
package com.sytetor.wordbreakerfull.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Locale;

public class CaseAwareKeyboard extends Keyboard {

	private SharedPreferences preferences;
	
	public CaseAwareKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public int getHeight() {
		// Three rows of the current key height, so calling setKeyHeight also resizes the whole
		// keyboard.
		return 3 * getKeyHeight();
	}
	
	@Override
	public List<Key> getKeys() {
		boolean useCaps = preferences.getBoolean("pref_capital_letters", true);
		List<Key> keys = super.getKeys();

		if (!useCaps) {
			for (Key key : keys) {
				if (key != null && key.label != null) {
					key.label = key.label.toString().toLowerCase(Locale.getDefault());
				}
			}
		}
		
		return keys;
	}
	
	@Override
	public void setKeyHeight(int height) {
		super.setKeyHeight(height);
	}

}
