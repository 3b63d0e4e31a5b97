/*
 * Touch handler bound to one EditText. When the custom-keyboard setting is on and the device is in
 * portrait or has an extra-large screen, it places the cursor, shows the InvisibleKeyboardView for
 * that field and hides the system soft keyboard.
 */
package com.sytetor.wordbreakerfull.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sytetor.wordbreakerfull.PrefsHelper;

// Show custom keyboard view when the EditText is touched
public class KeyboardTouchListener implements View.OnTouchListener {
	Context context;
	EditText editText;
	InvisibleKeyboardView keyboardView;
	
	
	public KeyboardTouchListener(Context context, EditText editText, InvisibleKeyboardView keyboardView) {
		this.context = context;
		this.editText = editText;
		this.keyboardView = keyboardView;
		
		// Constructing the listener registers it at once; detach removes it.
		editText.setOnTouchListener(this);
	}
	
	public void showKeyboard() {
		keyboardView.attachToView(editText);
	}
	
	public void detach() {
		editText.setOnTouchListener(null);
	}

	// Return true if we're using the custom keyboard
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int orientation = context.getResources().getConfiguration().orientation;
		int screenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		boolean useCustomKeyboard = PrefsHelper.isUseCustomKeyboard(context);
		// Otherwise returns false, so the EditText handles the touch in its default way.
		if (useCustomKeyboard && (orientation == Configuration.ORIENTATION_PORTRAIT || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			int inType = editText.getInputType();
			// The field has no input type while the touch is handled below; the saved type is
			// restored afterwards.
			editText.setInputType(InputType.TYPE_NULL);

			if (Build.VERSION.SDK_INT >= 11) {
				editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			}

			// Trigger cursor placement
			editText.onTouchEvent(event);
			
			showKeyboard();

			editText.setInputType(inType);		

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			
			// Consuming the touch keeps the EditText from handling it a second time.
			return true;
		}
		
		return false;
	}
}
