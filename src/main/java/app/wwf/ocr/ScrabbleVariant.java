package app.wwf.ocr;

import android.content.Context;

import board.recognition.DeviceLanguageCheck;

/**
 * Scrabble board layouts; the ordinal is sent to the OCR server as the game type.
 */
public enum ScrabbleVariant {
    SCRABBLENA, SCRABBLEINTERNATIONAL;

    /**
     * Returns 1 when the worldwide version is installed, otherwise 0.
     */
    public static int detectVariant(Context context) {
        return DeviceLanguageCheck.isInternationalDevice(context) ? 1 : 0;
    }
}
