package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Like InputValidator, with the allowed pattern and the toast message given by the caller.
 */
public class CustomInputValidator implements TextWatcher {
    private Context context;
    private String allowedPattern;
    private String message;

    public CustomInputValidator(Context context, String allowedPattern, String message) {
        this.context = context;
        this.allowedPattern = allowedPattern;
        this.message = message;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        for (int index=0; index<editable.length(); index++) {
            if (!String.valueOf(editable.charAt(index)).matches(allowedPattern)) {
                editable.delete(index, index+1);
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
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
