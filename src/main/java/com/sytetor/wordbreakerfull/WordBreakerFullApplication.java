package com.sytetor.wordbreakerfull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.wordgame.StoreType;
import app.wordgame.WordGameApplication;
import app.game.board.BoardManager;
import app.solver.search.WordBreaker2;

/**
 * Application-wide holder of the dictionary, board manager and analytics tracker; both managers
 * stay null until onCreate runs.
 */
public class WordBreakerFullApplication extends WordGameApplication {
    
    /**
     * Once this flag is stored as false, the legacy dictionary migration in onCreate is skipped on
     * every later launch.
     */
    private final String upgradeKey = "dictionary_5_5_upgrade_key";

    private Tracker tracker = null;

    protected WordBreaker2 dictionaryManager;

    protected BoardManager dictionaryHelper;
    
    @Override
    public StoreType getStoreType() {
        StoreType storeType;
        // Both paths yield the GOOGLE constant; the catch only matters if valueOf throws for the
        // name.
        try {
            storeType = StoreType.valueOf("GOOGLE");
        }
        catch (Exception e) {
            storeType = StoreType.GOOGLE;
        }
        return storeType;
    }
    
    @Override
    public WordBreaker2 getDictionary() {
        return dictionaryManager;
    }
    
    /*
     * Returns a reference to the tracker associated with your app
     */
    @Override
    public Tracker getTracker() {
        // Built on the first request and reused after that.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        return tracker;
    }
    
    /**
     * Returns the board manager.
     */
    public BoardManager getDictionaryHelper() {
        return dictionaryHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create the dictionary manager and helper.
        dictionaryManager = new WordBreaker2(this);
        dictionaryHelper = new BoardManager(this);

        // Get the user's dictionary preference.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference reads as "0", the first dictionary type.
        int ordinal = Integer.parseInt(sharedPrefs.getString("dictionary_v5", "0"));

        // Set the dictionary to the default value if an invalid ordinal was read from the shared preferences.
        if (ordinal >= WordBreaker2.DictionaryType.values().length) {
            // For example, a stored "9" with fewer than ten dictionary types falls back to ENABLE.
            ordinal = WordBreaker2.DictionaryType.ENABLE.ordinal();
        }

        // Set the dictionary to the type at the given position.
        WordBreaker2.DictionaryType dictionaryType = WordBreaker2.DictionaryType.values()[ordinal];

        // One-time migration of a legacy dictionary setting to the new dictionary type.
        if (!PrefsHelper.isEulaShown(this)) {
            // If the migration pref is set, do migration
            if (sharedPrefs.getBoolean(upgradeKey, true)) {
                // Only map ordinals that exist in the legacy dictionary list
                if (ordinal < WordBreaker2.StandardDictionaryType.values().length) {
                    // Legacy ordinals are matched by position in the legacy list, then mapped by
                    // name; legacy types not listed below keep the type chosen above.
                    WordBreaker2.StandardDictionaryType lType = WordBreaker2.StandardDictionaryType.values()[ordinal];
                    switch (lType) {
                        case ENABLE:
                            // this is fine, just leave it alone.
                            break;
                        case FRENCH:
                            dictionaryType = WordBreaker2.DictionaryType.FRENCH;
                            break;
                        case ITALIAN:
                            dictionaryType = WordBreaker2.DictionaryType.ITALIAN;
                            break;
                        case PORTUGUESE:
                            dictionaryType = WordBreaker2.DictionaryType.PORTUGUESE;
                            break;
                        case GERMAN:
                            dictionaryType = WordBreaker2.DictionaryType.GERMAN;
                            break;
                    }
                }
            }
        }
        // Written on every launch, so the migration runs at most once and the stored ordinal
        // always matches the type in use.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(upgradeKey, false);
        editor.putString("dictionary_v5", String.valueOf(dictionaryType.ordinal()));
        editor.apply();

        // Set before loading starts, so the load uses the resolved type.
        dictionaryManager.setDictionaryType(dictionaryType);

        // Start loading the dictionary.
        dictionaryManager.startLoading();
    }

}
