package app.scoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.solver.search.WordBreaker2.DictionaryType;
import com.dorvara.app.core.rules.ItalianRules;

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
        int index = Integer.parseInt(sharedPref.getString("game_select", "0"));
        GameType selectedGame = GameType.values()[index];
        index = Integer.parseInt(sharedPref.getString("dictionary_v5", "0"));
        DictionaryType selectedDictionary = DictionaryType.values()[index];

        // Used when the selected game has no case in the switch.
        CharSets wordGame = new WordScorer();
        switch (selectedGame) {
            // A dictionary with no branch gets the plain game. For example, FRENCH here (as
            // opposed to FRENCH_WWF) gives WordScorer.
            case WORDSWITHFRIENDS:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new SpanishScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH_WWF) {
                    wordGame =  new ScrabbleScorer6();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame =  new WordScorer2();
                } else if (selectedDictionary == DictionaryType.PORTUGUESE ||
                        selectedDictionary == DictionaryType.PORTUGUESE_WWF) {
                    wordGame =  new ScrabbleScorer7();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new GermanScorer();
                } else {
                    wordGame = new WordScorer();
                }
                break;
            // DUTCH has no Scrabble branch and falls back to Scorer.
            case SCRABBLEFREE:
            case SCRABBLEPAID:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new ScrabbleScorer11();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new ScrabbleScorer9();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new GermanScrabbleScorer();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame = new ItalianRules();
                } else if (selectedDictionary == DictionaryType.PORTUGUESE) {
                    wordGame = new ScrabbleScorer10();
                } else {
                    wordGame = new Scorer();
                }
                break;
            // ITALIAN and PORTUGUESE fall back to ScrabbleScorer3.
            case WORDFEUDFREE:
            case WORDFEUDPAID:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame =  new ScrabbleScorer4();
                } else if (selectedDictionary == DictionaryType.DUTCH) {
                    wordGame =  new ScrabbleScorer();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new ScrabbleScorer2();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new ScrabbleScoring();
                } else {
                    wordGame = new ScrabbleScorer3();
                }
                break;
            // Wordsmith and Words By Post ignore the dictionary setting.
            case WORDSMITHFREE:
            case WORDSMITHPAID:
                wordGame = new ScoreCalculator();
                break;
            case WORDSBYPOSTFREE:
            case WORDSBYPOSTPAID:
                wordGame = new ScrabbleScorer5();
                break;
            case ANGRYWORDSFREE:
            case ANGRYWORDSPAID:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new WordScorer8();
                } else if (selectedDictionary == DictionaryType.DUTCH) {
                    wordGame = new WordScorer3();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new WordScorer4();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame = new ScoreCalculator2();
                } else if (selectedDictionary == DictionaryType.PORTUGUESE) {
                    wordGame = new WordScorer7();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new WordScorer6();
                } else {
                    wordGame = new WordScorer5();
                }
                break;
            case CLASSICWORDSFREE:
            case CLASSICWORDSPAID:
                if (selectedDictionary == DictionaryType.SPANISH) {
                    wordGame = new ScrabbleRules();
                } else if (selectedDictionary == DictionaryType.DUTCH) {
                    wordGame = new WordScorer9();
                } else if (selectedDictionary == DictionaryType.FRENCH) {
                    wordGame = new TileScorer();
                } else if (selectedDictionary == DictionaryType.ITALIAN) {
                    wordGame = new ScrabbleScorer8();
                } else if (selectedDictionary == DictionaryType.GERMAN) {
                    wordGame = new GermanWordScorer();
                } else {
                    wordGame = new WordScorer10();
                }
                break;
            case WORDCHUMS:
                wordGame = new TileScorer2();
                break;
        }
        return wordGame;
    }
}
