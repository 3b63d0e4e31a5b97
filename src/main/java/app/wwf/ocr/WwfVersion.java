package app.wwf.ocr;

import app.scoring.GameEdition;

/**
 * Words With Friends game versions; the ordinal is sent to the OCR server as the game type.
 */
public enum WwfVersion {
    /**
     * The ordinals 0..3 are shared with the server through game_type, so these constants must not
     * be reordered.
     */
    WWF2, WWF_FACEBOOK, WWF_CLASSIC, WWF;

    /**
     * Editions not listed here fall back to WWF2.
     */
    public static int indexOfPlatform(GameEdition edition) {
        switch (edition) {
            case WWF:
                return WWF.ordinal();
            case WWF_CLASSIC:
                return WWF_CLASSIC.ordinal();
            case WWF_FACEBOOK:
                return WWF_FACEBOOK.ordinal();
            case WWF2:
            default:
                return WWF2.ordinal();
        }
    }
}
