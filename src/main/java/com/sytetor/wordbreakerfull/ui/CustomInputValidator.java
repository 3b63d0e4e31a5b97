/*
 * Passes the caller's allowed pattern and message straight to InputValidator, adding no checks or
 * behaviour of its own.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;

/**
 * An InputValidator with the allowed pattern and the toast message given by the caller.
 */
public class CustomInputValidator extends InputValidator {

    public CustomInputValidator(Context context, String allowedPattern, String message) {
        super(context, allowedPattern, message);
    }
}
