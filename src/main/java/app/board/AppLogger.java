/*
 * Writes error messages to the Android log at error level under one fixed tag.
 */
package app.board;

import android.util.Log;

public class AppLogger {
    public static void logError(String message) {
        Log.e("WordBreaker", message);
    }
}
