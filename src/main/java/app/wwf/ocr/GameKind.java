/*
 * Maps a scoring GameType onto one of four game families and picks the version index that goes
 * with it. Scrabble asks the device check, Words With Friends maps its edition, and the other
 * families use 0.
 */
package app.wwf.ocr;

import android.content.Context;

import app.scoring.GameEdition;
import app.scoring.GameType;

public enum GameKind {
    WORDSWITHFRIENDS, WORDFEUD, SCRABBLE, WORDCHUMS;

    /**
     * Any GameType not listed here falls through to WORDSWITHFRIENDS.
     */
    public static GameKind kindOf(GameType type) {
        switch (type) {
            case SCRABBLEPAID:
            case SCRABBLEFREE:
                return GameKind.SCRABBLE;
            case WORDFEUDFREE:
            case WORDFEUDPAID:
                return GameKind.WORDFEUD;
            case WORDCHUMS:
                return GameKind.WORDCHUMS;
            default:
                return GameKind.WORDSWITHFRIENDS;
        }
    }

    /**
     * Wordfeud and Wordchums get 0, so only Scrabble and Words With Friends carry a real version.
     */
    public static int versionFor(GameKind kind, GameEdition game, Context context) {
        switch (kind) {
            case SCRABBLE:
                return ScrabbleVariant.detectVariant(context);
            case WORDSWITHFRIENDS:
                return WwfVersion.indexOfPlatform(game);
            default:
                return 0;
        }
    }
}
