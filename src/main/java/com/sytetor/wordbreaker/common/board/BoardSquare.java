/*
 * Holds one board cell as a letter character, a blank-tile flag and tile and font colours. An
 * empty cell stores a space. A copy takes the letter, the flag and both colours. Equality compares
 * only the letter and the blank flag.
 */
package com.sytetor.wordbreaker.common.board;

import android.graphics.Color;

/**
 * Wrapper for a board square.  Holds a char for the letter, and a possibly blank tile flag
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class BoardSquare {

    public static final char UNKNOWN_SQUARE = '?';
    public static final char HIDDEN_SQUARE = '!';
    public static final char BLANK_SQUARE = '.';
    public static final char EMPTY_SQUARE = ' ';

    public char mLetter;
    public boolean mIsBlank = false;
    // Starts as UNKNOWN_SQUARE, and this class never changes or reads it afterwards.
    public char mPossibleLetter = UNKNOWN_SQUARE;

    public int mTileColor = Color.WHITE;
    public int mFontColor = Color.WHITE;

    // The letter is EMPTY_SQUARE, so isEmpty() returns true for a default square.
    public BoardSquare() {
        mLetter = EMPTY_SQUARE;
    }

    public BoardSquare(char letter, boolean isBlank) {
        mLetter = letter;
        mIsBlank = isBlank;
    }

    // mPossibleLetter is not copied, so the copy starts at UNKNOWN_SQUARE.
    public BoardSquare(BoardSquare that) {
        mLetter = that.mLetter;
        mIsBlank = that.mIsBlank;
        mTileColor = that.mTileColor;
        mFontColor = that.mFontColor;
    }

    public boolean isEmpty() {
        return mLetter == EMPTY_SQUARE;
    }

    // Case mapping leaves the marker characters unchanged, for example '?' stays '?'.
    public char toUpperCase() {
        return Character.toUpperCase(mLetter);
    }

    public char toLowerCase() {
        return Character.toLowerCase(mLetter);
    }

    @Override
    public String toString() {
        return String.valueOf(mLetter);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BoardSquare)) return false;

        BoardSquare that = (BoardSquare) o;

        // Colours and mPossibleLetter are ignored, so squares that differ only in colour compare
        // equal.
        return (mLetter == that.mLetter) && (mIsBlank == that.mIsBlank);

    }
}
