package com.sytetor.wordbreaker.common.wordgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sytetor.wordbreaker.common.dictionary.Dictionary;

public class WordGameFactory {

    /**
     * Both preferences hold enum ordinals stored as strings. "0" selects the first constant of
     * each enum. A non-numeric value throws NumberFormatException, and an index past the end
     * throws ArrayIndexOutOfBoundsException. Reordering either enum changes what saved settings
     * mean.
     */
    public static WordGame getWordGame(Context context) {
        // Stored indexes map back to enum values.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int index = Integer.parseInt(sharedPref.getString("game_select", "0"));
        WordGames selectedGame = WordGames.values()[index];
        index = Integer.parseInt(sharedPref.getString("dictionary_v5", "0"));
        Dictionary.Dictionaries selectedDictionary = Dictionary.Dictionaries.values()[index];

        // Used when the selected game has no case in the switch.
        WordGame wordGame = new WordsWithFriendsGame();
        switch (selectedGame) {
            // A dictionary with no branch gets the plain game. For example, FRENCH here (as
            // opposed to FRENCH_WWF) gives WordsWithFriendsGame.
            case WORDSWITHFRIENDS:
                if (selectedDictionary == Dictionary.Dictionaries.SPANISH) {
                    wordGame = new WordsWithFriendsSpanishGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.FRENCH_WWF) {
                    wordGame =  new WordsWithFriendsFrenchGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.ITALIAN) {
                    wordGame =  new WordsWithFriendsItalianGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.PORTUGUESE ||
                        selectedDictionary == Dictionary.Dictionaries.PORTUGUESE_WWF) {
                    wordGame =  new WordsWithFriendsPortugueseGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.GERMAN) {
                    wordGame = new WordsWithFriendsGermanGame();
                } else {
                    wordGame = new WordsWithFriendsGame();
                }
                break;
            // DUTCH has no Scrabble branch and falls back to ScrabbleGame.
            case SCRABBLEFREE:
            case SCRABBLEPAID:
                if (selectedDictionary == Dictionary.Dictionaries.SPANISH) {
                    wordGame = new ScrabbleSpanishGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.FRENCH) {
                    wordGame = new ScrabbleFrenchGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.GERMAN) {
                    wordGame = new ScrabbleGermanGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.ITALIAN) {
                    wordGame = new ScrabbleItalianGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.PORTUGUESE) {
                    wordGame = new ScrabblePortugueseGame();
                } else {
                    wordGame = new ScrabbleGame();
                }
                break;
            // ITALIAN and PORTUGUESE fall back to WordfeudGame.
            case WORDFEUDFREE:
            case WORDFEUDPAID:
                if (selectedDictionary == Dictionary.Dictionaries.SPANISH) {
                    wordGame =  new WordfeudSpanishGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.DUTCH) {
                    wordGame =  new WordfeudDutchGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.FRENCH) {
                    wordGame = new WordfeudFrenchGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.GERMAN) {
                    wordGame = new WordfeudGermanGame();
                } else {
                    wordGame = new WordfeudGame();
                }
                break;
            // Wordsmith and Words By Post ignore the dictionary setting.
            case WORDSMITHFREE:
            case WORDSMITHPAID:
                wordGame = new WordsmithGame();
                break;
            case WORDSBYPOSTFREE:
            case WORDSBYPOSTPAID:
                wordGame = new WordsByPostGame();
                break;
            case ANGRYWORDSFREE:
            case ANGRYWORDSPAID:
                if (selectedDictionary == Dictionary.Dictionaries.SPANISH) {
                    wordGame = new AngryWordsSpanishGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.DUTCH) {
                    wordGame = new AngryWordsDutchGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.FRENCH) {
                    wordGame = new AngryWordsFrenchGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.ITALIAN) {
                    wordGame = new AngryWordsItalianGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.PORTUGUESE) {
                    wordGame = new AngryWordsPortugueseGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.GERMAN) {
                    wordGame = new AngryWordsGermanGame();
                } else {
                    wordGame = new AngryWordsGame();
                }
                break;
            case CLASSICWORDSFREE:
            case CLASSICWORDSPAID:
                if (selectedDictionary == Dictionary.Dictionaries.SPANISH) {
                    wordGame = new ClassicWordsSpanishGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.DUTCH) {
                    wordGame = new ClassicWordsDutchGame();
                // French uses the German Classic Words game
                } else if (selectedDictionary == Dictionary.Dictionaries.FRENCH) {
                    wordGame = new ClassicWordsGermanGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.ITALIAN) {
                    wordGame = new ClassicWordsItalianGame();
                } else if (selectedDictionary == Dictionary.Dictionaries.GERMAN) {
                    wordGame = new ClassicWordsGermanGame();
                } else {
                    wordGame = new ClassicWordsGame();
                }
                break;
            case WORDCHUMS:
                wordGame = new WordChumsGame();
                break;
        }
        return wordGame;
    }
}
