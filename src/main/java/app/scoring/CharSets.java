/*
 * Defines the letter set and accent flags that each game's scorer inherits, plus static tables
 * saying which word lists each game offers. A scorer subclass can point the protected letters
 * field at its own alphabet in its constructor, and getLetters then hands that array to callers.
 * The dictionary rules are written twice: once as the list that getSupportedDictionaries builds,
 * and once as the per-pair test in isSupported. Both switch on enum constants, so a new game or
 * dictionary has to be added in both places. The static contains helper is how the Dutch and
 * Italian scorers find which point set a letter belongs to.
 */
package app.scoring;

import app.solver.search.WordBreaker2.DictionaryType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for each supported game. It holds the tile letter set, which defaults to A to Z, and flags
 * for accented letters, which default to false.
 */
public abstract class CharSets {

    /**
     * This is an instance field, so each object holds its own A to Z array. Fields run in
     * declaration order, so this one is set before letters below, which is why letters can refer
     * to it.
     */
    private char[] tile_letters = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    /**
     * These are private and read only through the matching supports methods below.
     */
    private boolean mSupportsUmlauts = false;
    private boolean mSupportsEnye = false;
    private boolean mSupportsCedilla = false;
    /**
     * Starts as the same array as tile_letters, not a copy. Subclasses can point it at another
     * letter set.
     */
    protected char[] letters = tile_letters;

    /**
     * Returns the array itself, so a caller that writes into it changes this game's letters.
     */
    public char[] getLetters() {
        return letters;
    }

    public boolean supportsUmlauts() {
        return mSupportsUmlauts;
    }
    public boolean supportsEnye() {
        return mSupportsEnye;
    }
    public boolean supportsCedilla() {
        return mSupportsCedilla;
    }

    /**
     * Exact, case-sensitive char comparison that scans the whole array with no early exit. An
     * empty array gives false, and a null array throws NullPointerException.
     */
    protected static boolean contains(char value, char[] array) {
        boolean valueOk = false;
        for (int i = 0; i < array.length; i++) {
            // The comparison is on raw char values, so 'a' and 'A' differ, and an accented letter
            // matches only if the same char is in the array.
            if (value == array[i]) {
                valueOk = true;
            }
        }
        return valueOk;
    }

    /**
     * Builds a new list on each call. ENABLE, TWL and SOWPODS always come first, in that order,
     * followed by the extras for the game. A null game throws NullPointerException at the switch.
     * This must stay in step with isSupported.
     */
    public static List<DictionaryType> getSupportedDictionaries(GameType game) {
        // ENABLE, TWL, SOWPODS should always be there
        List<DictionaryType> enumList = new ArrayList<DictionaryType>();
        enumList.add(DictionaryType.ENABLE);
        enumList.add(DictionaryType.TWL);
        enumList.add(DictionaryType.SOWPODS);

        // Wordsmith, Words By Post and Word Chums add nothing, so they get only the three base
        // dictionaries. A game with no case here gets the same.
        switch (game) {
            // Free and paid editions share one case label, so both get the same list. isSupported
            // pairs them the same way.
            case ANGRYWORDSFREE:
            case ANGRYWORDSPAID:
                enumList.add(DictionaryType.DUTCH);
                enumList.add(DictionaryType.FRENCH);
                enumList.add(DictionaryType.GERMAN);
                enumList.add(DictionaryType.ITALIAN);
                enumList.add(DictionaryType.PORTUGUESE);
                enumList.add(DictionaryType.SPANISH);
                break;
            // Words With Friends lists FRENCH_WWF and PORTUGUESE_WWF in place of FRENCH and
            // PORTUGUESE.
            case WORDSWITHFRIENDS:
                // Unlike the other games, this list is not in alphabetical order: ITALIAN, then
                // PORTUGUESE_WWF, then GERMAN. Callers that show the list in the order returned
                // will show it this way.
                enumList.add(DictionaryType.FRENCH_WWF);
                enumList.add(DictionaryType.ITALIAN);
                enumList.add(DictionaryType.PORTUGUESE_WWF);
                enumList.add(DictionaryType.GERMAN);
                enumList.add(DictionaryType.SPANISH);
                break;
            case CLASSICWORDSFREE:
            case CLASSICWORDSPAID:
                enumList.add(DictionaryType.DUTCH);
                enumList.add(DictionaryType.FRENCH);
                enumList.add(DictionaryType.GERMAN);
                enumList.add(DictionaryType.ITALIAN);
                enumList.add(DictionaryType.SPANISH);
                break;
            case WORDFEUDFREE:
            case WORDFEUDPAID:
                enumList.add(DictionaryType.DUTCH);
                enumList.add(DictionaryType.FRENCH);
                enumList.add(DictionaryType.GERMAN);
                enumList.add(DictionaryType.SPANISH);
                break;
            case SCRABBLEFREE:
            case SCRABBLEPAID:
                enumList.add(DictionaryType.FRENCH);
                enumList.add(DictionaryType.GERMAN);
                enumList.add(DictionaryType.ITALIAN);
                enumList.add(DictionaryType.PORTUGUESE);
                enumList.add(DictionaryType.SPANISH);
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

        // Example: SCRABBLEPAID returns ENABLE, TWL, SOWPODS, FRENCH, GERMAN, ITALIAN, PORTUGUESE,
        // SPANISH, which is eight entries. WORDCHUMS returns only the first three.
        return enumList;
    }

    /**
     * Answers the same question as getSupportedDictionaries, one pair at a time. For example,
     * WORDFEUDPAID with ITALIAN gives false because Wordfeud's list has no ITALIAN. Any dictionary
     * without a case here gives false for every game. Change both methods together.
     */
    public static boolean isSupported(GameType game, DictionaryType dictionary) {
        // Starts false, so a game not named in a case, or a dictionary with no case, falls through
        // to false.
        boolean isSupported = false;
        // The switch is on the dictionary, not the game. A null dictionary throws
        // NullPointerException, but a null game does not. isSupported(null, ENABLE) returns true
        // and isSupported(null, DUTCH) returns false, while getSupportedDictionaries(null) throws.
        switch (dictionary) {
            // The three base dictionaries are true without looking at the game, matching the three
            // entries that getSupportedDictionaries adds before its switch.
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
                if ((game == GameType.ANGRYWORDSFREE ||
                    game == GameType.ANGRYWORDSPAID ||
                    game == GameType.WORDFEUDFREE ||
                    game == GameType.CLASSICWORDSFREE ||
                    game == GameType.CLASSICWORDSPAID ||
                    game == GameType.WORDFEUDPAID)) {
                    isSupported = true;
                }
                break;
            case FRENCH:
                if ((game == GameType.ANGRYWORDSFREE ||
                     game == GameType.ANGRYWORDSPAID ||
                     game == GameType.SCRABBLEFREE ||
                     game == GameType.SCRABBLEPAID ||
                     game == GameType.CLASSICWORDSFREE ||
                     game == GameType.CLASSICWORDSPAID ||
                     game == GameType.WORDFEUDFREE ||
                     game == GameType.WORDFEUDPAID)) {
                    isSupported = true;
                }
                break;
            // Only WORDSWITHFRIENDS passes for either _WWF variant. Every other game gives false
            // here and at PORTUGUESE_WWF.
            case FRENCH_WWF:
                if (game == GameType.WORDSWITHFRIENDS) {
                    isSupported = true;
                }
                break;
            case GERMAN:
                if ((game == GameType.ANGRYWORDSFREE ||
                     game == GameType.ANGRYWORDSPAID ||
                     game == GameType.CLASSICWORDSFREE ||
                     game == GameType.CLASSICWORDSPAID ||
                     game == GameType.SCRABBLEFREE ||
                     game == GameType.SCRABBLEPAID ||
                     game == GameType.WORDFEUDFREE ||
                     game == GameType.WORDFEUDPAID ||
                     game == GameType.WORDSWITHFRIENDS)) {
                    isSupported = true;
                }
                break;
            case ITALIAN:
                if ((game == GameType.ANGRYWORDSFREE ||
                     game == GameType.ANGRYWORDSPAID ||
                     game == GameType.CLASSICWORDSFREE ||
                     game == GameType.CLASSICWORDSPAID ||
                     game == GameType.SCRABBLEFREE ||
                     game == GameType.SCRABBLEPAID ||
                     game == GameType.WORDSWITHFRIENDS)) {
                    isSupported = true;
                }
                break;
            // PORTUGUESE has the narrowest game list of the plain languages: only the free and
            // paid Angry Words and Scrabble editions.
            case PORTUGUESE:
                if ((game == GameType.ANGRYWORDSFREE ||
                     game == GameType.ANGRYWORDSPAID ||
                     game == GameType.SCRABBLEFREE ||
                     game == GameType.SCRABBLEPAID)) {
                    isSupported = true;
                }
                break;
            case PORTUGUESE_WWF:
                if (game == GameType.WORDSWITHFRIENDS) {
                    isSupported = true;
                }
                break;
            case SPANISH:
                if ((game == GameType.ANGRYWORDSFREE ||
                     game == GameType.ANGRYWORDSPAID ||
                     game == GameType.CLASSICWORDSFREE ||
                     game == GameType.CLASSICWORDSPAID ||
                     game == GameType.SCRABBLEFREE ||
                     game == GameType.SCRABBLEPAID ||
                     game == GameType.WORDFEUDFREE ||
                     game == GameType.WORDFEUDPAID ||
                     game == GameType.WORDSWITHFRIENDS)) {
                    isSupported = true;
                }
                break;
        }
        return isSupported;
    }
}
