/*
 * Filters text as a TextWatcher on an editable field: after each change it tests every character
 * on its own against the allowed pattern, deletes any that fail, and shows the message in a short
 * toast near the top of the screen.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import app.solver.search.WordBreaker2;

/**
 * Strips every character that doesn't match the allowed pattern (ALLOWED_PATTERN unless given)
 * after each edit. It shows one toast per removed character.
 */
public class InputValidator implements TextWatcher {
    // Allows for this text, and matches for multiple characters
    public static final String ALLOWED_PATTERN = "[a-z|A-Z|ñ|Ñ|˜|ç|Ç|¨|ä|Ä|ö|Ö|ü|Ü" + WordBreaker2.ANY_CHAR + "|" + WordBreaker2.WILDCARD + "]+";

    private Context context;
    private final String allowedPattern;
    private final String message;

    public InputValidator(Context context) {
        // Default message for the default pattern; the three-argument constructor lets callers in
        // this package supply both.
        this(context, ALLOWED_PATTERN, "Enter only the letters A through Z or a period for blank tiles.");
    }

    InputValidator(Context context, String allowedPattern, String message) {
        this.context = context;
        this.allowedPattern = allowedPattern;
        this.message = message;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Deleting shifts later characters left while index still advances, so the next character
        // is skipped in this pass: for "a1!b", '1' is removed and '!' is passed over, but the
        // delete fires the watcher again and that pass removes '!'.
        for (int index=0; index<editable.length(); index++) {
            // Each character is tested as a one-character string, so the whole character must fit
            // the bracketed class.
            if (!String.valueOf(editable.charAt(index)).matches(allowedPattern)) {
                editable.delete(index, index+1);
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // Places the toast at the top, shifted 100 pixels down.
                toast.setGravity(Gravity.TOP, 0, 100);
                toast.show();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
