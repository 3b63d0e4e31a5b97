package com.sytetor.wordbreaker.common.wordgame;

import com.sytetor.wordbreaker.common.dictionary.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for each supported game. It holds the tile letter set, which defaults to A to Z, and flags
 * for accented letters, which default to false.
 */
public abstract class WordGame {

    private char[] tile_letters = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    private boolean mSupportsUmlauts = false;
    private boolean mSupportsEnye = false;
    private boolean mSupportsCedilla = false;
    /**
     * Starts as the same array as tile_letters, not a copy. Subclasses can point it at another
     * letter set.
     */
    protected char[] mLetters = tile_letters;

    /**
     * Returns the array itself, so a caller that writes into it changes this game's letters.
     */
    public char[] getLetters() {
        return mLetters;
    }

    public boolean getSupportsUmlauts() {
        return mSupportsUmlauts;
    }
    public boolean getSupportsEnye() {
        return mSupportsEnye;
    }
    public boolean getSupportsCedilla() {
        return mSupportsCedilla;
    }

    /**
     * Exact, case-sensitive char comparison that scans the whole array with no early exit. An
     * empty array gives false, and a null array throws NullPointerException.
     */
    protected static boolean isValueInArray(char value, char[] array) {
        boolean valueOk = false;
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                valueOk = true;
            }
        }
        return valueOk;
    }

    /**
     * Builds a new list on each call. ENABLE, TWL and SOWPODS always come first, in that order,
     * followed by the extras for the game. A null game throws NullPointerException at the switch.
     * This must stay in step with isDictionarySupported.
     */
    public static List<Dictionary.Dictionaries> getSupportedDictionaries(WordGames game) {
        // ENABLE, TWL, SOWPODS should always be there
        List<Dictionary.Dictionaries> enumList = new ArrayList<Dictionary.Dictionaries>();
        enumList.add(Dictionary.Dictionaries.ENABLE);
        enumList.add(Dictionary.Dictionaries.TWL);
        enumList.add(Dictionary.Dictionaries.SOWPODS);

        // Wordsmith, Words By Post and Word Chums add nothing, so they get only the three base
        // dictionaries. A game with no case here gets the same.
        switch (game) {
            case ANGRYWORDSFREE:
            case ANGRYWORDSPAID:
                enumList.add(Dictionary.Dictionaries.DUTCH);
                enumList.add(Dictionary.Dictionaries.FRENCH);
                enumList.add(Dictionary.Dictionaries.GERMAN);
                enumList.add(Dictionary.Dictionaries.ITALIAN);
                enumList.add(Dictionary.Dictionaries.PORTUGUESE);
                enumList.add(Dictionary.Dictionaries.SPANISH);
                break;
            // Words With Friends lists FRENCH_WWF and PORTUGUESE_WWF in place of FRENCH and
            // PORTUGUESE.
            case WORDSWITHFRIENDS:
                enumList.add(Dictionary.Dictionaries.FRENCH_WWF);
                enumList.add(Dictionary.Dictionaries.ITALIAN);
                enumList.add(Dictionary.Dictionaries.PORTUGUESE_WWF);
                enumList.add(Dictionary.Dictionaries.GERMAN);
                enumList.add(Dictionary.Dictionaries.SPANISH);
                break;
            case CLASSICWORDSFREE:
            case CLASSICWORDSPAID:
                enumList.add(Dictionary.Dictionaries.DUTCH);
                enumList.add(Dictionary.Dictionaries.FRENCH);
                enumList.add(Dictionary.Dictionaries.GERMAN);
                enumList.add(Dictionary.Dictionaries.ITALIAN);
                enumList.add(Dictionary.Dictionaries.SPANISH);
                break;
            case WORDFEUDFREE:
            case WORDFEUDPAID:
                enumList.add(Dictionary.Dictionaries.DUTCH);
                enumList.add(Dictionary.Dictionaries.FRENCH);
                enumList.add(Dictionary.Dictionaries.GERMAN);
                enumList.add(Dictionary.Dictionaries.SPANISH);
                break;
            case SCRABBLEFREE:
            case SCRABBLEPAID:
                enumList.add(Dictionary.Dictionaries.FRENCH);
                enumList.add(Dictionary.Dictionaries.GERMAN);
                enumList.add(Dictionary.Dictionaries.ITALIAN);
                enumList.add(Dictionary.Dictionaries.PORTUGUESE);
                enumList.add(Dictionary.Dictionaries.SPANISH);
                break;
            case WORDSMITHFREE:
            case WORDSMITHPAID:
                break;
            case WORDSBYPOSTFREE:
            case WORDSBYPOSTPAID:
                break;
            case WORDCHUMS:
                break;
        }

        return enumList;
    }

    /**
     * Answers the same question as getSupportedDictionaries, one pair at a time. For example,
     * WORDFEUDPAID with ITALIAN gives false because Wordfeud's list has no ITALIAN. Any dictionary
     * without a case here gives false for every game. Change both methods together.
     */
    public static boolean isDictionarySupported(WordGames game, Dictionary.Dictionaries dictionary) {
        boolean isSupported = false;
        switch (dictionary) {
            case ENABLE:
                isSupported = true;
                break;
            case TWL:
                isSupported = true;
                break;
            case SOWPODS:
                isSupported = true;
                break;
            case DUTCH:
                // FRENCH and PORTUGUESE below leave out WORDSWITHFRIENDS, which uses the _WWF
                // variants instead.
                if ((game == WordGames.ANGRYWORDSFREE ||
                    game == WordGames.ANGRYWORDSPAID ||
                    game == WordGames.WORDFEUDFREE ||
                    game == WordGames.CLASSICWORDSFREE ||
                    game == WordGames.CLASSICWORDSPAID ||
                    game == WordGames.WORDFEUDPAID)) {
                    isSupported = true;
                }
                break;
            case FRENCH:
                if ((game == WordGames.ANGRYWORDSFREE ||
                     game == WordGames.ANGRYWORDSPAID ||
                     game == WordGames.SCRABBLEFREE ||
                     game == WordGames.SCRABBLEPAID ||
                     game == WordGames.CLASSICWORDSFREE ||
                     game == WordGames.CLASSICWORDSPAID ||
                     game == WordGames.WORDFEUDFREE ||
                     game == WordGames.WORDFEUDPAID)) {
                    isSupported = true;
                }
                break;
            case FRENCH_WWF:
                if (game == WordGames.WORDSWITHFRIENDS) {
                    isSupported = true;
                }
                break;
            case GERMAN:
                if ((game == WordGames.ANGRYWORDSFREE ||
                     game == WordGames.ANGRYWORDSPAID ||
                     game == WordGames.CLASSICWORDSFREE ||
                     game == WordGames.CLASSICWORDSPAID ||
                     game == WordGames.SCRABBLEFREE ||
                     game == WordGames.SCRABBLEPAID ||
                     game == WordGames.WORDFEUDFREE ||
                     game == WordGames.WORDFEUDPAID ||
                     game == WordGames.WORDSWITHFRIENDS)) {
                    isSupported = true;
                }
                break;
            case ITALIAN:
                if ((game == WordGames.ANGRYWORDSFREE ||
                     game == WordGames.ANGRYWORDSPAID ||
                     game == WordGames.CLASSICWORDSFREE ||
                     game == WordGames.CLASSICWORDSPAID ||
                     game == WordGames.SCRABBLEFREE ||
                     game == WordGames.SCRABBLEPAID ||
                     game == WordGames.WORDSWITHFRIENDS)) {
                    isSupported = true;
                }
                break;
            case PORTUGUESE:
                if ((game == WordGames.ANGRYWORDSFREE ||
                     game == WordGames.ANGRYWORDSPAID ||
                     game == WordGames.SCRABBLEFREE ||
                     game == WordGames.SCRABBLEPAID)) {
                    isSupported = true;
                }
                break;
            case PORTUGUESE_WWF:
                if (game == WordGames.WORDSWITHFRIENDS) {
                    isSupported = true;
                }
                break;
            case SPANISH:
                if ((game == WordGames.ANGRYWORDSFREE ||
                     game == WordGames.ANGRYWORDSPAID ||
                     game == WordGames.CLASSICWORDSFREE ||
                     game == WordGames.CLASSICWORDSPAID ||
                     game == WordGames.SCRABBLEFREE ||
                     game == WordGames.SCRABBLEPAID ||
                     game == WordGames.WORDFEUDFREE ||
                     game == WordGames.WORDFEUDPAID ||
                     game == WordGames.WORDSWITHFRIENDS)) {
                    isSupported = true;
                }
                break;
        }
        return isSupported;
    }
}
