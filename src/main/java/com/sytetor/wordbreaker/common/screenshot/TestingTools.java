/*
 * Static debugging helpers: storage directory paths, a process-wide flag gating error-level log
 * output, and a routine that writes a string to a file.
 */
package com.sytetor.wordbreaker.common.screenshot;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;

public class TestingTools {
    /**
     * Built once, when the class loads, from the external storage root; the three directories
     * below are subpaths of it.
     */
    public static final String TESTING_BASE_DIR = Environment.getExternalStorageDirectory() + "/WordSolver";
    public static final String TESTING_DEBUG_DIR = TESTING_BASE_DIR + "/Debug";
    public static final String TESTING_SOLVE_DIR = TESTING_BASE_DIR + "/Solve";
    public static final String TESTING_TRAINING_DIR = TESTING_BASE_DIR + "/Training";
    private static boolean mLogging = false;

    public static final void enableLogging() {
        mLogging = true;
    }

    public static final void disableLogging() {
        mLogging = false;
    }

    public static final boolean loggingEnabled() {
        return mLogging;
    }

    /**
     * Does nothing until enableLogging is called.
     */
    public static final void Log(String s) {
        if(mLogging) {
            Log.e("Word Breaker", s);
        }
    }

    /**
     * Replaces any existing file content; failures are printed and swallowed, so callers never see
     * an error.
     */
    public static final void debugTextToFile(String text, String filename) {
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(filename));
            pw.print(text);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
