/*
 * Turns the two saved settings into a scoring object. getInstance reads the game and dictionary
 * preferences as numeric strings and converts each one to an enum constant by ordinal. It then
 * switches on the game and, within most branches, tests the dictionary to pick a CharSets
 * subclass. Nothing is cached or shared between calls: each call rereads the preferences and
 * builds a new scorer, so a changed setting takes effect on the next call. Free and paid variants
 * of a game share one branch, and three games ignore the dictionary.
 */
package app.scoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.solver.search.WordBreaker2.DictionaryType;
import com.dorvara.app.core.rules.ItalianRules;

/**
 * Has only the static getInstance and no fields, so it is never instantiated for its own state.
 */
public class SettingsFactory {

    /**
     * Both preferences hold enum ordinals stored as strings. "0" selects the first constant of
     * each enum. A non-numeric value throws NumberFormatException, and an index past the end
     * throws ArrayIndexOutOfBoundsException. Reordering either enum changes what saved settings
     * mean.
     */
    public static CharSets getInstance(Context context) {
        // Stored indexes map back to enum values.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // getString throws ClassCastException if the key holds a non-string value, and a negative
        // number passes parseInt but fails the array lookup that follows.
        int index = Integer.parseInt(sharedPref.getString("game_select", "0"));
        GameType selectedGame = GameType.values()[index];
        // The dictionary is parsed before the switch, even for games that ignore it, so a bad
        // dictionary value makes the call fail for every game.
        index = Integer.parseInt(sharedPref.getString("dictionary_v5", "0"));
        DictionaryType selectedDictionary = DictionaryType.values()[index];

        // Used when the selected game has no case in the switch.
        CharSets wordGame = new WordScorer();
        // The same dictionary can map to a different class in each game. Example: GERMAN gives
        // GermanScorer under WORDSWITHFRIENDS, GermanScrabbleScorer under Scrabble,
        // ScrabbleScoring under Wordfeud, AngryWordsGermanScorer under Angry Words and
        // GermanWordScorer under Classic Words.
        switch (selectedGame) {
            // A dictionary with no branch gets the plain game. For example, FRENCH here (as
            // opposed to FRENCH_WWF) gives WordScorer.
            case WORDSWITHFRIENDS:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new SpanishScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH_WWF) {
                    wordGame =  new WwfFrenchScorer();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame =  new WwfItalianScorer();
                } else if (selectedDictionary == DictionaryType.PORTUGUESE ||
                        selectedDictionary == DictionaryType.PORTUGUESE_WWF) {
                    // Both Portuguese dictionaries share one class here, while the Scrabble branch
                    // matches only PORTUGUESE and sends PORTUGUESE_WWF to Scorer.
                    wordGame =  new WwfPortugueseScorer();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new GermanScorer();
                } else {
                    wordGame = new WordScorer();
                }
                break;
            // DUTCH has no Scrabble branch and falls back to Scorer.
            case SCRABBLEFREE:
            // Each free and paid pair falls through to a single branch, so both variants always
            // get the same scorer.
            case SCRABBLEPAID:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new ScrabbleSpanishScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new ScrabbleFrenchScorer();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new GermanScrabbleScorer();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    // ItalianRules is the only scorer chosen here that comes from another package,
                    // and the assignment compiles only because it is a CharSets.
                    wordGame = new ItalianRules();
                } else if (selectedDictionary == DictionaryType.PORTUGUESE) {
                    wordGame = new ScrabblePortugueseScorer();
                } else {
                    wordGame = new Scorer();
                }
                break;
            // ITALIAN and PORTUGUESE fall back to WordfeudScorer.
            case WORDFEUDFREE:
            case WORDFEUDPAID:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame =  new WordfeudSpanishScorer();
                } else if (selectedDictionary == DictionaryType.DUTCH) {
                    wordGame =  new ScrabbleScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new WordfeudFrenchScorer();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new ScrabbleScoring();
                } else {
                    wordGame = new WordfeudScorer();
                }
                break;
            // Wordsmith and Words By Post ignore the dictionary setting.
            case WORDSMITHFREE:
            case WORDSMITHPAID:
                wordGame = new ScoreCalculator();
                break;
            case WORDSBYPOSTFREE:
            case WORDSBYPOSTPAID:
                wordGame = new WordsByPostScorer();
                break;
            case ANGRYWORDSFREE:
            case ANGRYWORDSPAID:
                // Angry Words is the only branch that has its own class for each of SPANISH,
                // DUTCH, FRENCH, ITALIAN, PORTUGUESE and GERMAN.
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new AngryWordsSpanishScorer();
                } else if (selectedDictionary == DictionaryType.DUTCH) {
                    wordGame = new AngryWordsDutchScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new AngryWordsFrenchScorer();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame = new AngryWordsItalianScorer();
                } else if (selectedDictionary == DictionaryType.PORTUGUESE) {
                    wordGame = new AngryWordsPortugueseScorer();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new AngryWordsGermanScorer();
                } else {
                    wordGame = new AngryWordsScorer();
                }
                break;
            case CLASSICWORDSFREE:
            case CLASSICWORDSPAID:
                // There is no PORTUGUESE test here, so that dictionary gets ClassicWordsScorer.
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new ScrabbleRules();
                } else if (selectedDictionary == DictionaryType.DUTCH) {
                    wordGame = new ClassicWordsDutchScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new TileScorer();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame = new ClassicWordsItalianScorer();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new GermanWordScorer();
                } else {
                    wordGame = new ClassicWordsScorer();
                }
                break;
            case WORDCHUMS:
                // WORDCHUMS has one case with no free and paid pair, and it ignores the
                // dictionary.
                wordGame = new WordChumsScorer();
                break;
        }
        // This is never null, because the variable starts with a scorer and every branch replaces
        // it with a new one.
        return wordGame;
    }
}
