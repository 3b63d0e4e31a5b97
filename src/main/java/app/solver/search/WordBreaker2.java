package app.solver.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.wordgame.AnalyticsHelper;
import app.wordgame.DictionaryConfig;
import app.wordgame.Move;
import app.wordgame.ToggleResources;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class that searches for words in dictionaries.
 * 
 */
public class WordBreaker2 {

    // The marker for any character
    public static char ANY_CHAR = '.';
    // The wildcard marker in user patterns
    public static char WILDCARD = '?';
    /**
     * Span of letter codes after 'a', the codes of accented letters included. Not read by any
     * code in this class.
     */
    public static int MAX_SUPPORT_CHARS = 32;
    // Pattern to check letters are all lowercase
    private String lowercasePattern = "^[a-z]*$";

    public enum StandardDictionaryType {
        ENABLE,
        TWL,
        SOWPODS,
        SPANISH,
        DUTCH,
        FRENCH,
        ITALIAN,
        PORTUGUESE,
        GERMAN
    }

    /** Enum defining each of the types of dictionaries supported */
    public enum DictionaryType {
        ENABLE,
        TWL,
        SOWPODS,
        SPANISH,
        DUTCH,
        FRENCH,
        FRENCH_WWF,
        ITALIAN,
        PORTUGUESE,
        PORTUGUESE_WWF,
        GERMAN
      }

    private Context context;
    // Type of dictionary to load
    DictionaryType dictionaryType;
    // Has the dictionary been loaded?
    boolean loaded;
    // True if a search is happening
    private boolean searching;
    // Dictionary to use for searching
    private Trie dictionary;
    // Results of the search
    private ArrayList<Move> results;
    // Listeners notified when a pattern search finishes
    private ArrayList<SearchListener> searchListeners;
    // Listeners notified when a board search finishes
    private ArrayList<Callback> changeListeners;



    /**
     * Constructor for the class.
     */
    public WordBreaker2(Context context) {
        this.context = context;
        loaded = false;
        dictionary = new Trie();
        dictionaryType = DictionaryType.ENABLE;
        searching = false;
        results = new ArrayList<Move>();
        loaded = false;
        searchListeners = new ArrayList<SearchListener>();
        changeListeners = new ArrayList<Callback>();
    }



    // Notify each change listener that the search is complete
    private void notifyChangeListeners() {
        ListIterator<Callback> iter = changeListeners.listIterator();
        while (iter.hasNext()) { iter.next().call(); }
    }



    // Notify upstream listeners that the search has finished
    private void notifySearchListeners() {
        ListIterator<SearchListener> iter = searchListeners.listIterator();
        while (iter.hasNext()) { iter.next().onSearchFinished(); }
    }


    /**
     * @return list of results formed by the player from the letters in his/her rack.
     */
    public List<Move> getResults() { return results; }



    /**
     * @return true if a search is currently taking place
     */
    public boolean isSearching() { return searching; }


    /**
     * Start a new SearchThread for this instance.
     */
    public void startLoading() {
        new SearchThread(this).start();
    }



    /**
     * Reads a header of the form "v<number>" from the first line, so "v3" gives 3. Any other first
     * line, or an IOException, yields 0.
     */
    private int readDictionaryVersion(DictionaryType dictType) {
        int version = 0;
        try {
            InputStream inputStream;

            // ENABLE ships as a raw resource; every other type is read from the downloaded file.
            if (dictType.equals(DictionaryType.ENABLE)) {
                inputStream = context.getResources().openRawResource(ToggleResources.enable);
            } else {
                inputStream = new FileInputStream(DictionaryDownloader.getLocalFilePath(dictType, context));
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            if (line != null && line.startsWith("v")) {
                version = Integer.valueOf(line.substring(1));
            }
            reader.close();
            inputStream.close();

        } catch (IOException e) {
            Log.e("Word Breaker", "IOException while loading dictionary!");
        }

        return version;
    }


    /**
     * Unregister a search listener.
     * @param l listener to remove.
     */
    public void removeSearchListener(SearchListener l) {
        if (searchListeners.contains(l)) { searchListeners.remove(l); }
    }





    /**
     * Finds words that contain a given pattern.
     * 
     * @param rack Rack of letters.
     * @param pattern Pattern to match.
     */
    public void searchContaining(String rack, String pattern) {
        // Search pattern between list of chars
        searchWithRegex(pattern.replace(WILDCARD, ANY_CHAR), rack, pattern);
        notifySearchListeners();
    }





    /**
     * Load the given dictionary into the trie.
     */
    final void loadDictionary(DictionaryType dictType) {
        AnalyticsHelper.trackEvent(context, "app_flow", "load_dict", dictType.toString());
        try {
            InputStream inputStream;

            if (dictType.equals(DictionaryType.ENABLE)) {
                inputStream = context.getResources().openRawResource(ToggleResources.enable);
            } else {
                inputStream = new FileInputStream(DictionaryDownloader.getLocalFilePath(dictType, context));
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            dictionary.load(reader);
            reader.close();
            inputStream.close();


        } catch (IOException e) {
            Log.e("Word Breaker", "IOException while loading dictionary!");
        }
    }


    /**
     * Register a new search listener.
     * @param l Listener to register.
     */
    public void addSearchListener(SearchListener l) {
        // Duplicates are ignored, so each listener is notified at most once per search.
        if (!searchListeners.contains(l)) { searchListeners.add(l); }
    }



    /**
     * Unregister a change listener.
     * @param l listener to remove.
     */
    public void removeChangeListener(Callback l) {
        if (changeListeners.contains(l)) { changeListeners.remove(l); }
    }



    /**
     * Sets the backend dictionary used for searching.
     * @param type Type of dictionary (e.g. TWL, SOWPODS).
     */
    public void setDictionaryType(DictionaryType type) {
        // Choosing the current type keeps the loaded trie. Any other type clears the flag so the
        // next search loads the new file.
        if (type == dictionaryType) { return; }
        dictionaryType = type;
        loaded = false;
    }



    /**
     * Register a new callback.
     * @param l callback to register.
     */
    public void addChangeListener(Callback l) {
        if (!changeListeners.contains(l)) {  changeListeners.add(l); }
    }


    /**
     * Finds words that end with a given pattern.
     * 
     * @param rack Rack of letters.
     * @param pattern Pattern to match.
     */
    public void searchEndingWith(String rack, String pattern) {
        searchWithRegex(pattern.replace(WILDCARD, ANY_CHAR) + "$", rack, pattern);
        notifySearchListeners();
    }


    // Turn placeholder characters of a word back into accented letters
    private String decodeWord(String s) {
        String decode = "";
        for (int i = 0; i < s.length(); i++) { decode += decodeChar(s.charAt(i)); }
        return decode;
    }


    /**
     * Clears the flag first so the started SearchThread sees the dictionary as unloaded.
     */
    public void reload() {
        loaded = false;
        startLoading();
    }



    public DictionaryType getDictionaryType() {
        return dictionaryType;
    }


    public boolean isDownloaded(DictionaryType type) {
        return DictionaryDownloader.isDownloaded(type, context);

    }

    public boolean isDictionaryOutdated(DictionaryType dictType) {
        int currentVersion = readDictionaryVersion(dictType);
        String[] minVersionValues = context.getResources().getStringArray(DictionaryConfig.dictionary_min_version);
        // The string array is indexed by ordinal, so its order must follow the DictionaryType
        // declaration. Inserting or reordering constants shifts every entry; SPANISH, for example,
        // reads index 3. A version of 0 (no header or unreadable file) counts as outdated whenever
        // the minimum is above 0.
        return Integer.valueOf(minVersionValues[dictType.ordinal()]) > currentVersion;
    }


    /**
     * Finds all the words that can be formed from the players rack and the board.
     * @param rack board and rack letters of the player.
     */
    public void findWords(SavedBoard rack) {
        searching = true;
        results.clear();

        // Make sure the dictionary is loaded
        if (!loaded) { loadDictionary(dictionaryType); loaded = true; }

        // Encode each letter in the rack
        SavedBoard encodedRack = new SavedBoard(rack);
        // Letters are encoded on encodedRack, not on the rack argument.
        for (Tile t : encodedRack.getRack()) {
            t.letter = encodeChar(t.letter);
        }

        // Encode each letter in the board
        for (int i = 0; i < encodedRack.getBoard().length; i++) {
            for (int j = 0; j < encodedRack.getBoard()[i].length; j++) {
                encodedRack.getBoard()[i][j].letter = encodeChar(encodedRack.getBoard()[i][j].letter);
            }
        }

        // Get shared default preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Get current filter settings
        String minLenP = prefs.getString("min_word_length_filter", "2");
        String maxLenP = prefs.getString("max_word_length_filter", "10");

        // A preference value that is not numeric throws NumberFormatException here.
        int minimumLength = Integer.parseInt(minLenP);
        int maximumLength = Integer.parseInt(maxLenP);

        // Search for words for the player
        app.scoring.WordBreaker2 rules = new app.scoring.WordBreaker2(context);

        WordFinder finder = new WordFinder(dictionary, rules, minimumLength, maximumLength);
        // As in searchWithRegex, this assigns a new list instead of refilling the old one.
        results = finder.findAll(encodedRack);

        // Turn placeholder characters in the results back into accented letters
        for (Move m : results) {
            // The codes from encodeChar fall outside [a-z], so plain words skip decoding and only
            // words holding a code get decoded.
            if (!Pattern.matches(lowercasePattern, m.word)) {
                m.word = decodeWord(m.word);
            }

            // Unlike the pattern searches, board results are always upper-cased, whatever
            // pref_capital_letters says.
            m.word = m.word.toUpperCase();
        }

        // Sort the results
        Collections.sort(results);

        searching = false;
        // Listeners are notified only after results are decoded and sorted and searching is back
        // to false.
        notifyChangeListeners();
    }


    // Replace accented letters of a word with placeholder characters
    private String encodeWord(String s) {
        String encoded = "";
        for (int i = 0; i < s.length(); i++) { encoded += encodeChar(s.charAt(i)); }
        return encoded;
    }



    /**
     * Finds words that start with a given pattern.
     * 
     * @param rack Rack of letters.
     * @param pattern Pattern to match.
     */
    public void searchStartingWith(String rack, String pattern) {
        searchWithRegex("^" + pattern.replace(WILDCARD, ANY_CHAR), rack, pattern);
        notifySearchListeners();
    }



    /**
     * Returns true if the dictionary contains a word.
     * @param word Word to search for.
     */
    public boolean containsWord(String word) {

        if (!loaded) { loadDictionary(dictionaryType); loaded = true; }

        // Dictionary words are lowercase, so the lookup word is lowered first; accented letters
        // are then translated to their stored codes.
        return dictionary.isWord(encodeWord(word.toLowerCase()));
    }





    /*********************** PRIVATE CODE ***********************/


    /**
     * Searches for words using a given regex.
     * 
     * @param lookFor Regex the results must match.
     * @param rack Rack of letters.
     * @param pattern Pattern to match.
     */
    private void searchWithRegex(String lookFor, String rack, String pattern) {
        searching = true;
        results.clear();

        if (!loaded) { loadDictionary(dictionaryType); loaded = true; }

        // Encode the rack of letters and the pattern to search
        String encodedRack;
        // Uppercase letters also fail this test, but encodeWord changes only the accented letters
        // and leaves the rest as they are.
        if (!Pattern.matches(lowercasePattern, rack)) {
            encodedRack = encodeWord(rack);
        } else {
            encodedRack = rack;
        }

        String encodedPattern;
        if (!Pattern.matches(lowercasePattern, pattern)) {
            encodedPattern = encodeWord(pattern);
        } else {
            encodedPattern = pattern;
        }

        // Get shared default preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Get current filter settings
        String minLenP = prefs.getString("min_word_length_filter", "2");
        String maxLenP = prefs.getString("max_word_length_filter", "10");

        boolean capitalLetters = prefs.getBoolean("pref_capital_letters", true);

        int minimumLength = Integer.parseInt(minLenP);
        int maximumLength = Integer.parseInt(maxLenP);

        // For a given rack of letters and a required pattern, return all letter combos that match
        app.scoring.WordBreaker2 rules = new app.scoring.WordBreaker2(context);
        RackSearcher searcher = new RackSearcher(rules, minimumLength, maximumLength);
        // This replaces the list rather than refilling it, so a list taken earlier from getResults
        // no longer reflects later searches.
        results = searcher.findWords(encodedRack, encodedPattern, dictionary.root);

        Pattern p = Pattern.compile(lookFor);

        Iterator<Move> iter = results.iterator();
        // Words are decoded before matching, so lookFor is matched against accented letters as the
        // user typed them. Matching also happens before upper-casing, so lowercase patterns meet
        // lowercase words.
        while(iter.hasNext()) {
            Move m = iter.next();

            if (!Pattern.matches(lowercasePattern, m.word)) {
                m.word = decodeWord(m.word);
            }

            // find() is unanchored, so only the "^" and "$" added by the callers turn this into a
            // prefix or suffix test.
            Matcher matcher = p.matcher(m.word);
            if (!matcher.find()) {
                iter.remove();
            } else if (capitalLetters){
                m.word = m.word.toUpperCase();
            }
        }

        searching = false;
    }


    // Encode an extended ASCII character
    private char encodeChar(char c) {
        if ((c == 'ñ')||(c == 'Ñ')) {
            c = (char) 0x7B;
        } else if ((c == 'ç') || (c == 'Ç')){
            c = (char) 0x7C;
        } else if ((c == 'ä') || (c == 'Ä')){
            c = (char) 0x7D;
        } else if ((c == 'ö') || (c == 'Ö')) {
            c = (char) 0x7E;
        } else if ((c == 'ü') || (c == 'Ü')) {
            c = (char) 0x80;
        }
        return c;
    }


    // Decode an extended ASCII character
    private char decodeChar(char c) {
        if (c == 0x7B) {
            c = 'ñ';
        } else if (c == 0x7C){
            c = 'ç';
        } else if (c == 0x7D){
            c = 'ä';
        } else if (c == 0x7E) {
            c = 'ö';
        } else if (c == 0x80) {
            c = 'ü';
        }
        return c;
    }

}
