/*
 * Loads the selected word list into a Dawg and runs searches over it, either against a board or
 * against a rack plus a pattern, and stores the found words for listeners to read. Each search
 * first loads the list on the calling thread if mLoaded is unset, then maps accented letters to
 * the single-byte codes the list stores. It reads minimum and maximum word lengths from shared
 * preferences and hands the work to a searcher. Finally it maps the results back and notifies the
 * matching listener group. mResults and mSearching are shared state that each search resets and
 * replaces.
 */
package com.sytetor.wordbreaker.common.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sytetor.wordbreaker.common.AnalyticsManager;
import com.sytetor.wordbreaker.common.R;
import com.sytetor.wordbreaker.common.Word;
import com.sytetor.wordbreaker.common.board.Board;
import com.sytetor.wordbreaker.common.board.BoardSquare;
import com.sytetor.wordbreaker.common.wordgame.WordScore;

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
import java.util.regex.Pattern;

public class Dictionary {

    public static int MAX_SUPPORT_CHARS = 32;
    public static char WILD_CARD = '.';
    public static char WILD_CARD2 = '?';

    /**
     * Strings made only of lowercase a to z need no translation, so both directions skip them.
     */
    private String mNonTranslateRegex = "^[a-z]*$";
    private Context mContext;
    private Dawg mDict;
    private Dictionaries mDictionary = Dictionaries.ENABLE;
    /**
     * Set after any load attempt, even one that failed with an IOException; setDictionary and
     * forceReload clear it.
     */
    private boolean mLoaded = false;
    private boolean mSearching = false;
    /**
     * Replaced by each search, and the old list is cleared first, so a reference taken earlier
     * ends up empty.
     */
    private ArrayList<Word> mResults;
    private ArrayList<DictionarySearchListener> mDictionarySearchListeners;
    private ArrayList<BoardSearchListener> mBoardSearchListener;

    public Dictionary(Context context) {
        mContext = context;
        mDict = new Dawg();
        mResults = new ArrayList<Word>();
        mDictionarySearchListeners = new ArrayList<DictionarySearchListener>();
        mBoardSearchListener = new ArrayList<BoardSearchListener>();
    }

    /**
     * Duplicate registrations are ignored.
     */
    public void registerDictionarySearchListener(DictionarySearchListener l) {
        if (!mDictionarySearchListeners.contains(l))
            mDictionarySearchListeners.add(l);
    }

    public void unregisterDictionarySearchListener(DictionarySearchListener l) {
        if (mDictionarySearchListeners.contains(l))
            mDictionarySearchListeners.remove(l);
    }

    public void registerBoardSearchListener(BoardSearchListener l) {
        if (!mBoardSearchListener.contains(l))
            mBoardSearchListener.add(l);
    }

    public void unregisterBoardSearchListener(BoardSearchListener l) {
        if (mBoardSearchListener.contains(l))
            mBoardSearchListener.remove(l);
    }

    public boolean isSearching() {
        return mSearching;
    }

    public List<Word> getResults() {
        return mResults;
    }

    /**
     * Loads on a new thread unless already loaded; since mLoaded is set only after loading
     * completes, a search started meanwhile loads again on its own thread.
     */
    public void loadInThread() {
        Thread t = new Thread() {
            public void run() {
                if (!mLoaded) {
                    loadDictionary(mDictionary);
                    mLoaded = true;
                }
            }
        };
        t.start();
    }

    /**
     * Clears the flag so the background load reads the current dictionary again.
     */
    public void forceReload() {
        mLoaded = false;
        loadInThread();
    }

    public boolean isDictionaryInstalled(Dictionaries d) {
        return DictionaryInstaller.isDictonaryInstalled(d, mContext);
    }

    /**
     * Works on a copy so the caller's board keeps its letters. Every result is upper-cased
     * regardless of the capital letters preference, then sorted by Word's natural order before
     * board listeners are called.
     */
    public void boardSearch(Board b) {

        mSearching = true;
        mResults.clear();

        // make sure the dictionary is loaded
        if (!mLoaded) {
            loadDictionary(mDictionary);
            mLoaded = true;
        }

        // we don't want to alter the board that was passed in by the user
        Board board = new Board(b);

        // make sure we translate the letters for the search
        for (BoardSquare bs : board.getRack())
            bs.mLetter = translateCharacterIn(bs.mLetter);

        // Grid squares need the same mapping as the rack so accented tiles match the stored codes.
        for (int row = 0; row < board.getLetters().length; row++)
            for (int col = 0; col < board.getLetters()[row].length; col++)
                board.getLetters()[row][col].mLetter = translateCharacterIn(board.getLetters()[row][col].mLetter);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (mContext);
        String smin = prefs.getString("min_word_length_filter", "2");
        String smax = prefs.getString("max_word_length_filter", "10");
        // Length limits come from string preferences with defaults 2 and 10; a non-numeric value
        // makes parseInt throw.
        int min = Integer.parseInt(smin);
        int max = Integer.parseInt(smax);

        BoardDawgSearcher searcher = new BoardDawgSearcher(mDict, new WordScore(mContext), min, max);
        mResults = searcher.boardSearch(board);

        // make sure we translate the results back
        for (Word w : mResults) {
            // Only results holding codes outside a to z are mapped back, e.g. a stored "ni{o"
            // becomes "niño" before upper-casing.
            if (!Pattern.matches(mNonTranslateRegex, w.mWord))
                w.mWord= translateOutput(w.mWord);

            w.mWord= w.mWord.toUpperCase();
        }

        Collections.sort(mResults);

        mSearching = false;
        onBoardResults();
    }

    /**
     * '?' becomes the regex wildcard '.', and '^' anchors the pattern, so begin "c?t" keeps words
     * matching ^c.t, such as "cat" or "cuts".
     */
    public void findWordsBeginningWith(String rack, String begin) {
        String translatedBegin = begin.replace(WILD_CARD2, WILD_CARD);
        searchDict("^" + translatedBegin, rack, begin);
        onResults();
    }

    /**
     * Anchored with '$', so "?ed" keeps words ending in any character followed by "ed".
     */
    public void findWordsEndingWith(String rack, String end) {
        String translatedEnd = end.replace(WILD_CARD2, WILD_CARD);
        searchDict(translatedEnd + "$", rack, end);
        onResults();
    }

    /**
     * Unanchored, so the pattern may match anywhere in the word.
     */
    public void findWordsWith(String rack, String contains) {
        String translatedContains = contains.replace(WILD_CARD2, WILD_CARD);
        searchDict(translatedContains, rack, contains);
        onResults();
    }

    /**
     * Choosing the current dictionary does nothing; otherwise the next call that needs the list
     * loads the new one.
     */
    public void setDictionary(Dictionaries d) {
        if (d == mDictionary)
            return;
        mDictionary = d;
        mLoaded = false;
    }

    public Dictionaries getDictionary() {
        return mDictionary;
    }

    /**
     * Compares the version line of the stored list with a minimum from a resource array indexed by
     * the enum ordinal: a file starting "v3" against a minimum of 4 reports an update.
     */
    public boolean isUpdateAvailable(Dictionaries d) {

        int cur_version = getDictionaryVersion(d);
        int min_version = Integer.valueOf(mContext.getResources().getStringArray(R.array.dictionary_min_version)[d.ordinal()]);
        return min_version > cur_version;
    }

    /**
     * Loads the dictionary on the calling thread first if needed, so this call can take as long as
     * a full load.
     */
    public boolean isWord(String word) {

        /* make sure the dictionary is loaded */
        if (!mLoaded) {
            loadDictionary(mDictionary);
            mLoaded = true;
        }

        // Lookup is case-sensitive, so the word is lower-cased first; accented letters are then
        // translated to their stored codes.
        return mDict.isValidWord(translateInput(word.toLowerCase()));
    }

    /**
     * s is the regex used to filter results, while search_pattern is the raw user pattern the
     * searcher receives after translation.
     */
    private void searchDict(String s, String rack, String search_pattern) {
        mSearching = true;
        mResults.clear();

        // make sure the dictionary is loaded
        if (!mLoaded) {
            loadDictionary(mDictionary);
            mLoaded = true;
        }

        // make sure we translate the letters for the search
        String translatedRack = rack;
        if (!Pattern.matches(mNonTranslateRegex, translatedRack))
            translatedRack = translateInput(translatedRack);

        // make sure we translate the search pattern if it requires
        String translatedPattern = search_pattern;
        if (!Pattern.matches(mNonTranslateRegex, translatedPattern))
            translatedPattern = translateInput(translatedPattern);

        // set the input/output based on user's preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String smin = prefs.getString("min_word_length_filter", "2");
        String smax = prefs.getString("max_word_length_filter", "10");
        // Unlike boardSearch, upper-casing here follows the capital letters preference, which
        // defaults to true.
        boolean use_capitals = prefs.getBoolean("pref_capital_letters", true);
        int min = Integer.parseInt(smin);
        int max = Integer.parseInt(smax);

        ClassicDawgSearcher searcher = new ClassicDawgSearcher(new WordScore(mContext), min, max);
        mResults = searcher.searchDict(translatedRack, translatedPattern, mDict.mRoot);
        // The filter runs on words already mapped back, so pattern letters like ñ match as typed.
        Pattern p = Pattern.compile(s);

        Iterator<Word> wordIter = mResults.iterator();
        while (wordIter.hasNext()) {
            Word w = wordIter.next();

            // make sure we translate the results back
            if (!Pattern.matches(mNonTranslateRegex, w.mWord))
                w.mWord = translateOutput(w.mWord);

            if (!p.matcher(w.mWord).find()) {
                // Removed through the iterator so the loop can continue over the same list.
                wordIter.remove();
                continue;
            }
            if (use_capitals)
                w.mWord = w.mWord.toUpperCase();
        }

        mSearching = false;
    }

    /**
     * ENABLE is read from a bundled raw resource, every other dictionary from the file
     * DictionaryInstaller locates. An IOException is only logged: if opening fails, mDict keeps
     * the graph it already held, and if reading fails, the graph is left empty.
     */
    private void loadDictionary(Dictionaries d) {

        AnalyticsManager.sendEvent(mContext, "app_flow", "load_dict", d.toString());
        try {
            InputStream is;
            if (d == Dictionaries.ENABLE)
                is = mContext.getResources().openRawResource(R.raw.enable); // default dict precompiled into apk
            else
                is = new FileInputStream(DictionaryInstaller.getDictionaryLocalPath(d, mContext)); // load it from files
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            mDict.loadDict(br);
            br.close();
            is.close();

        } catch (IOException e) {
            Log.e("Word Breaker", "IOException while loading dictionary!");
        }

    }

    /**
     * Reads only the first line; a missing "v" line or an IOException gives 0.
     */
    private int getDictionaryVersion(Dictionaries d) {
        int version = 0;
        try {
            InputStream is;
            if (d == Dictionaries.ENABLE)
                is = mContext.getResources().openRawResource(R.raw.enable); // default dict precompiled into apk
            else
                is = new FileInputStream(DictionaryInstaller.getDictionaryLocalPath(d, mContext)); // load it from files

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String next_line = br.readLine();

            if (next_line != null && next_line.startsWith("v"))
                version = Integer.valueOf(next_line.substring(1));

            br.close();
            is.close();

        } catch (IOException e) {
            Log.e("Word Breaker", "IOException while loading dictionary!");
        }

        return version;
    }

    /**
     * Listeners should not register or unregister from inside these callbacks, because the list is
     * walked with a live iterator.
     */
    private void onResults() {
        ListIterator<DictionarySearchListener> it = mDictionarySearchListeners.listIterator();
        while (it.hasNext())
            it.next().onResults();
    }

    private void onBoardResults() {
        ListIterator<BoardSearchListener> it = mBoardSearchListener.listIterator();
        while (it.hasNext())
            it.next().onBoardResults();
    }

    /**
     * Maps each character with translateCharacterIn; both cases of an accented letter map to the
     * same code.
     */
    private String translateInput(String s) {
        String translatedString = "";
        for (int i = 0; i < s.length(); i++)
            translatedString += translateCharacterIn(s.charAt(i));
        return translatedString;
    }

    private String translateOutput(String s) {
        String translatedString = "";
        for (int i = 0; i < s.length(); i++)
            translatedString += translateCharacterOut(s.charAt(i));
        return translatedString;
    }

    /**
     * Accented letters of either case become the codes just after 'z' in ASCII, plus 128 for ü,
     * all fitting the single byte a Dawg node value stores.
     */
    private char translateCharacterIn(char c) {

        if (c == 'ñ' || c == 'Ñ')
            return '{';

        if (c == 'ç' || c == 'Ç')
            return '|';

        if (c == 'ä' || c == 'Ä')
            return '}';

        if (c == 'ö' || c== 'Ö')
            return '~';

        if (c == 'ü' || c == 'Ü')
            return (char)128;

        return c;
    }

    /**
     * Reverses translateCharacterIn but always yields lower case; callers upper-case afterwards
     * when needed.
     */
    private char translateCharacterOut(char c) {

        if (c == '{')
            return 'ñ';

        if (c == '|')
            return 'ç';

        if (c == '}')
            return 'ä';

        if (c == '~')
            return 'ö';

        if (c == (char)128)
            return 'ü';

        return c;
    }

    /**
     * Its order matches Dictionaries only through FRENCH; from ITALIAN on, the ordinals differ.
     */
    public enum OldDictionaries {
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

    /**
     * Order matters: ordinal() indexes the dictionary_min_version resource array, so inserting a
     * value shifts every later lookup.
     */
    public enum Dictionaries {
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

}
