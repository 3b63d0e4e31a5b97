/*
 * Settings screen that applies the chosen visual theme and keeps the game, Words With Friends and
 * dictionary preferences consistent with one another. Preference changes arrive in
 * onSharedPreferenceChanged. There a dictionary choice is held as futureDictionary until it is
 * known to be supported and downloaded, and only then is it committed to currentDictionary and
 * passed to the shared WordBreaker2. A running DictionaryDownloader is handed across configuration
 * changes through the non-configuration instance, so its listener is detached and reattached
 * around recreation. Preference objects are bound either in single-pane mode by bindPreferences or
 * by GeneralPreferenceFragment through the public setters.
 */
package com.sytetor.wordbreakerfull;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.sytetor.wordbreakerfull.ui.GenericDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;

import ext.preference.compat.headers.HeaderPreferenceActivity;
import ext.preference.compat.headers.HeaderPreferenceFragment;
import app.consent.dialog.GdprManager;
import app.wordgame.AnalyticsHelper;
import app.wordgame.PreferencesHelper;
import app.solver.search.DictionaryDownloader;
import app.solver.search.DownloadListener;
import app.solver.search.WordBreaker2;
import app.solver.search.WordBreaker2.DictionaryType;
import app.scoring.CharSets;
import app.scoring.GameEdition;
import app.scoring.GameType;

/**
 * Options Activity class for Word Breaker
 */
public class OptionsActivity extends HeaderPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Default shared preferences. They are read on create, and this activity listens to them only
     * between onResume and onPause.
     */
    private SharedPreferences preferences;

    private ListPreference dictionaryPreference;
    private ListPreference wwfVersionPreference;
    private CheckBoxPreference wwfFastPlayPreference;
    private CheckBoxPreference wwfLegacyPreference;
    private CheckBoxPreference useServerOcrPreference;

    /**
     * Progress dialog built once in onCreate and shown while a dictionary download task exists.
     */
    GenericDialog downloadDialog;
    DownloadListener downloadListener = new OptionsDictionaryDownloadListener(this);
    DictionaryDownloader downloadTask;
    /**
     * currentDictionary is the committed dictionary that onPause writes back. futureDictionary is
     * the latest selection read from preferences, and it can differ from currentDictionary while a
     * download is pending or has been declined.
     */
    DictionaryType currentDictionary;
    DictionaryType futureDictionary;

    @SuppressWarnings("deprecation")
    @Override
    public Resources.Theme getTheme() {

        Resources.Theme theme = super.getTheme();

        // applyStyle with force set to true lets the chosen style override attributes of the base
        // theme. Any other theme value leaves the base theme unchanged.
        switch (PreferencesHelper.getTheme(this)) {
            case CLASSIC:
                theme.applyStyle(R.style.Classic_Options, true);
                break;

            case DARK:
                theme.applyStyle(R.style.Dark_Options, true);
                break;

            case LIGHT:
                theme.applyStyle(R.style.Light, true);
                break;

            default:
                break;
        }
        return theme;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these four nested fragment classes may be loaded by name from headers; every other
        // fragment name is rejected.
        return (GeneralPreferenceFragment.class.getName().equals(fragmentName))
                || (SearchPreferenceFragment.class.getName().equals(fragmentName))
                || (UiPreferenceFragment.class.getName().equals(fragmentName))
                || (KeyboardPreferenceFragment.class.getName().equals(fragmentName));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle b) {
        // The headers resource is set before super.onCreate, which builds the header list.
        setHeadersResource(R.xml.pref_headers);
        super.onCreate(b);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Set up dictionary download dialog
        int downloadIconId = GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable);
        GenericDialog.Builder builder = new GenericDialog.Builder(this);
        builder.setTitle(getString(R.string.dictionary_download_progress_title));
        builder.setTitleIcon(downloadIconId);
        builder.setProgressVisible(true, false);
        builder.setCancelable(true);
        downloadDialog = builder.create();

        // Restore the download task retained across a configuration change
        downloadTask = (DictionaryDownloader) getLastNonConfigurationInstance();
        // When a download survived a rotation, the listener is reattached and the current progress
        // is replayed so the new dialog matches. If the task already reached 100, onComplete is
        // replayed as well, because that event may have fired while no listener was attached.
        if (downloadTask != null) {
            downloadTask.addListener(downloadListener);
            downloadListener.onProgress(downloadTask.getProgress());
            if (downloadTask.getProgress() >= 100) {
                downloadListener.onComplete();
            }
            downloadDialog.show();
        }

        // If first creation, read current dictionary from preferences
        if (b == null) {
            // The dictionary is stored as the string form of its enum ordinal, so "2" selects
            // DictionaryType.values()[2]. A non-numeric or out-of-range value throws.
            int pos = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
            currentDictionary = DictionaryType.values()[pos];
            futureDictionary = currentDictionary;
        } else {
            // On recreation, both dictionary states come from the ordinals written in
            // onSaveInstanceState rather than from preferences.
            currentDictionary = DictionaryType.values()[b.getInt("current_dictionary")];
            futureDictionary = DictionaryType.values()[b.getInt("future_dictionary")];
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so no change events reach a
        // paused activity.
        preferences.unregisterOnSharedPreferenceChangeListener(this);

        // Save dictionary selection
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the committed dictionary, not futureDictionary. A selection that is still waiting
        // for a download is therefore reverted to the last committed one when the screen pauses.
        editor.putString("dictionary_v5", String.valueOf(currentDictionary.ordinal()));
        editor.apply();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostCreate(Bundle b) {
        super.onPostCreate(b);

        // In single-pane mode there are no fragments to call the setters, so preferences are
        // looked up directly on the activity.
        if (isSimplePreferences()) {
            bindPreferences();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();

        // Class.toString prefixes the name with "class ", so the tracked screen name is "class
        // com.sytetor.wordbreakerfull.OptionsActivity".
        String className = OptionsActivity.class.toString();
        AnalyticsHelper.trackScreen(this, className);
        preferences.registerOnSharedPreferenceChangeListener(this);

        int pos = Integer.parseInt(preferences.getString("game_select", "0"));
        GameType gameSelection = GameType.values()[pos];

        // These preference references may still be null if no pane has bound them yet, so each one
        // is checked before use.
        if (wwfVersionPreference != null) {
            wwfVersionPreference.setEnabled(gameSelection == GameType.WORDSWITHFRIENDS);
        }

        if (wwfFastPlayPreference != null) {
            // The Words With Friends edition is also an ordinal stored as a string, with "2" as
            // the default when the key is unset.
            int versionPos = Integer.parseInt(preferences.getString("wwf_version", "2"));
            GameEdition wwfVersionSelection = GameEdition.values()[versionPos];

            wwfFastPlayPreference.setEnabled((gameSelection == GameType.WORDSWITHFRIENDS)
                    && (wwfVersionSelection != GameEdition.WWF_FACEBOOK));

            // The Facebook edition of Words With Friends requires fast play, so it is forced on
            // while its checkbox is disabled.
            if ((gameSelection == GameType.WORDSWITHFRIENDS)
                    && (wwfVersionSelection == GameEdition.WWF_FACEBOOK)) {
                wwfFastPlayPreference.setChecked(true);
            }
        }

        if (wwfLegacyPreference != null) {
            wwfLegacyPreference.setEnabled(gameSelection == GameType.WORDSWITHFRIENDS);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaching the listener keeps the outgoing activity from receiving events. The same task
        // is returned so the next instance can pick it up in onCreate.
        if (downloadTask != null) {
            downloadTask.removeListener(downloadListener);
        }
        return downloadTask;
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // Enum ordinals are saved, and onCreate reads them back through values().
        b.putInt("current_dictionary", currentDictionary.ordinal());
        b.putInt("future_dictionary", futureDictionary.ordinal());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {

        // The game type is reread on every change, whatever the key, because the Words With
        // Friends and dictionary checks below depend on it.
        int pos = Integer.parseInt(preferences.getString("game_select", "0"));
        GameType gameSelection = GameType.values()[pos];

        if (key.equals("game_select")) {
            applyGameSelection(gameSelection);
        } else if (key.equals("wwf_legacy_algorithm")) {
            // The warning appears only when the legacy algorithm is switched on, not when it is
            // switched off.
            if (preferences.getBoolean("wwf_legacy_algorithm", false)) {
                GenericDialog.Builder builder = new GenericDialog.Builder(this);
                builder.setTitle(getString(R.string.attention));
                builder.setTitleIcon(GameUtils.resolveThemeAttribute(this, R.attr.alertDrawable));
                builder.setMessage(getResources().getString(R.string.legacy_algoritm_warning_msg));
                builder.setNeutralButton(getString(R.string.ok), new OptionsCancelListener(this));
                builder.create().show();
            }
        } else if (key.equals("theme_select")) {
            // Recreating the activity runs getTheme again with the new theme preference.
            recreate();
        }

        // If WWF Facebook edition is selected, then WWF Fast play must be selected
        if (gameSelection == GameType.WORDSWITHFRIENDS && wwfFastPlayPreference != null) {
            int versionPos = Integer.parseInt(preferences.getString("wwf_version", "2"));
            GameEdition wwfVersionSelection = GameEdition.values()[versionPos];

            if (wwfVersionSelection == GameEdition.WWF_FACEBOOK) {
                wwfFastPlayPreference.setEnabled(false);
                wwfFastPlayPreference.setChecked(true);
            } else {
                wwfFastPlayPreference.setEnabled(true);
            }
        }

        // Every preference change refreshes futureDictionary, even when the changed key is not the
        // dictionary.
        int pos2 = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
        futureDictionary = DictionaryType.values()[pos2];

        // An incompatible pair only triggers the warning and revert when the dictionary itself
        // changed. If the game changed instead, applyGameSelection has already handled it.
        if (!CharSets.isSupported(gameSelection, futureDictionary)) {
            if (key.equals("dictionary_v5")) {
                // Selected dictionary is not compatible with the game type
                int downloadIconId = GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable);
                GenericDialog.Builder builder = new GenericDialog.Builder(this);
                builder.setTitle(getString(R.string.unsupported_dictionary_title));
                builder.setTitleIcon(downloadIconId);
                builder.setMessage(getString(R.string.unsupported_dictionary_msg));
                builder.setNeutralButton(getString(R.string.ok), new OptionsCloseListener(this));
                builder.create().show();

                // Reset dictionary to previous selection
                applyDictionarySelection(currentDictionary);
            }
        } else if (futureDictionary != currentDictionary) {
            // Check if the dictionary is downloaded
            WordBreaker2 wordBreaker = ((WordBreakerFullApplication)getApplicationContext()).getDictionary();
            // A dictionary that is not downloaded is not committed yet. Choosing yes starts the
            // download through DictionaryDownloadStartListener, and choosing no is handled by
            // OptionsRefreshDismissListener.
            if (!wordBreaker.isDownloaded(futureDictionary)) {
                int downloadIconId = GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable);
                GenericDialog.Builder builder = new GenericDialog.Builder(this);
                builder.setTitle(getString(R.string.dictionary_download_required_title));
                builder.setTitleIcon(downloadIconId);
                builder.setMessage(getString(R.string.dictionary_download_required_msg));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.yes),
                        new DictionaryDownloadStartListener(this));
                builder.setNegativeButton(getString(R.string.no),
                        new OptionsRefreshDismissListener(this));
                builder.create().show();
            } else {
                // Commit dictionary change
                currentDictionary = futureDictionary;
                // The change is committed only when the dictionary is supported and already
                // downloaded.
                wordBreaker.setDictionaryType(currentDictionary);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void bindPreferences() {

        setDictionaryPreference((ListPreference) findPreference("dictionary_v5"));
        setWwfFastPlayPreference((CheckBoxPreference) findPreference("wwf_fast_play"));
        setWwfLegacyPreference((CheckBoxPreference) findPreference("wwf_legacy_algorithm"));
        setWwfVersionPreference((ListPreference) findPreference("wwf_version"));
        setUseServerOcrPreference((CheckBoxPreference)findPreference("use_server_OCR"));

        Preference button = (Preference)findPreference("reset_training");
        button.setOnPreferenceClickListener(new SinglePaneResetTrainingClickListener(this));

        Preference preference = (Preference) findPreference("privacy_preference");
        // Users in the EU get the privacy center, and everyone else gets the privacy policy, on
        // the same preference entry.
        if (GdprManager.isInEuCountry()) {
            preference.setTitle(R.string.privacy_center);
            preference.setSummary(R.string.privacy_center);
            preference.setOnPreferenceClickListener(new PrivacyCenterListener(this));
        } else {
            preference.setTitle(R.string.privacy_policy);
            preference.setSummary(R.string.privacy_policy);
            preference.setOnPreferenceClickListener(new OptionsPrivacyPolicyListener(this));
        }
    }


    /**
     * Asks for confirmation before resetting tile training. The yes listener also receives the
     * icon id to reuse.
     */
    final void showResetTrainingDialog() {

        int iconId = GameUtils.resolveThemeAttribute(this, R.attr.errorDrawable);
        GenericDialog.Builder builder = new GenericDialog.Builder(this);
        builder.setTitle(R.string.reset_tile_training);
        builder.setTitleIcon(iconId);
        builder.setMessage(R.string.reset_tile_training_msg);
        builder.setPositiveButton(getString(R.string.yes),
                new ResetTileTrainingListener(this, iconId));
        builder.setNegativeButton(getString(R.string.no), new OptionsDismissListener(this));
        builder.show();
    }

    public void setWwfLegacyPreference(CheckBoxPreference preference) {
        wwfLegacyPreference = preference;
    }

    public void setWwfVersionPreference(ListPreference preference) {
        wwfVersionPreference = preference;
    }

    /**
     * Called when the game type changes. It swaps in a compatible dictionary if needed and then
     * enables the Words With Friends options only for that game.
     */
    private void applyGameSelection(GameType selection) {

        // If selected dictionary is not compatible with new game, change to a compatible dictionary
        if (!CharSets.isSupported(selection, currentDictionary)) {

            int downloadIconId = GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable);
            GenericDialog.Builder builder = new GenericDialog.Builder(this);
            builder.setTitle(getString(R.string.unsupported_dictionary_title));
            builder.setTitleIcon(downloadIconId);
            builder.setMessage(getString(R.string.unsupported_dictionary_msg));
            builder.setNeutralButton(getString(R.string.ok), new OptionsNeutralListener(this));
            builder.create().show();

            DictionaryType dictionary;

            // Fallback order is ENABLE, then SOWPODS, then TWL. TWL is used without a support
            // check.
            if (CharSets.isSupported(selection, DictionaryType.ENABLE)) {
                dictionary = DictionaryType.ENABLE;
            } else if (CharSets.isSupported(selection, DictionaryType.SOWPODS)) {
                dictionary = DictionaryType.SOWPODS;
            } else {
                dictionary = DictionaryType.TWL;
            }

            // Persist dictionary selection
            SharedPreferences.Editor editor = preferences.edit();
            // Writing this key while the activity is registered re-enters
            // onSharedPreferenceChanged with key "dictionary_v5". That call then runs the
            // compatibility and download checks for the fallback dictionary.
            editor.putString("dictionary_v5", String.valueOf(dictionary.ordinal()));
            editor.apply();

            // Set dictionary preference
            applyDictionarySelection(dictionary);
        }

        // Enable wwf preferences only for Words With Friends
        if (selection != GameType.WORDSWITHFRIENDS) {
            // Fast play is cleared when leaving Words With Friends, so it is off if that game is
            // chosen again later.
            wwfFastPlayPreference.setChecked(false);
        }
        wwfVersionPreference.setEnabled(selection == GameType.WORDSWITHFRIENDS);
        wwfFastPlayPreference.setEnabled(selection == GameType.WORDSWITHFRIENDS);
        wwfLegacyPreference.setEnabled(selection == GameType.WORDSWITHFRIENDS);
    }

    public void setWwfFastPlayPreference(CheckBoxPreference preference) {
        wwfFastPlayPreference = preference;
    }

    void applyDictionarySelection(DictionaryType selection) {

        // Maps the enum ordinal to its display string, then searches the list entries for that
        // text, because the entry order may differ. For example, if ordinal 1 maps to text found
        // at entry 3, index 3 is selected. If the text is not found, index 0 is used.
        String text = getResources().getStringArray(R.array.dictionary_entries_str)[selection.ordinal()];

        // Determine which index in array is selection
        CharSequence[] dictionaries = dictionaryPreference.getEntries();

        int selectedIndex = 0;

        for (int i = 0; i < dictionaries.length; ++i) {
            if (dictionaries[i].equals(text)) {
                selectedIndex = i;
                break;
            }
        }

        // Set dictionary preference
        dictionaryPreference.setValueIndex(selectedIndex);
        // The summary is set explicitly so the displayed text matches the forced selection.
        dictionaryPreference.setSummary(text);
    }

    public void setDictionaryPreference(ListPreference preference) {
        dictionaryPreference = preference;
    }

    public void setUseServerOcrPreference(CheckBoxPreference preference) {
        useServerOcrPreference = preference;
    }

    @SuppressWarnings("deprecation")
    public static class GeneralPreferenceFragment extends HeaderPreferenceFragment {

        /**
         * In multi-pane mode this fragment hands its preference objects to the activity, so the
         * activity's checks work on the same instances.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCreate(Bundle b) {

            super.onCreate(b);

            ((OptionsActivity) getActivity()).setDictionaryPreference((ListPreference) findPreference("dictionary_v5"));
            ((OptionsActivity) getActivity()).setWwfFastPlayPreference((CheckBoxPreference) findPreference("wwf_fast_play"));
            ((OptionsActivity) getActivity()).setWwfLegacyPreference((CheckBoxPreference) findPreference("wwf_legacy_algorithm"));
            ((OptionsActivity) getActivity()).setWwfVersionPreference((ListPreference) findPreference("wwf_version"));

            Preference button = (Preference)findPreference("reset_training");
            // The reset-training entry gets a fragment-side listener here, where single-pane mode
            // uses SinglePaneResetTrainingClickListener.
            button.setOnPreferenceClickListener(new OptionsPreferenceClickListener(this));

            Preference preference = (Preference) findPreference("privacy_preference");
            if (GdprManager.isInEuCountry()) {
                preference.setTitle(R.string.privacy_center);
                preference.setSummary(R.string.privacy_center);
                preference.setOnPreferenceClickListener(new PrivacyCenterPreferenceClickListener(this));
            } else {
                preference.setTitle(R.string.privacy_policy);
                preference.setSummary(R.string.privacy_policy);
                preference.setOnPreferenceClickListener(new GeneralPrivacyPolicyListener(this));
            }
        }
    }

    /**
     * Adds nothing to the base class; the class is named so that isValidFragment can allow it.
     */
    @SuppressWarnings("deprecation")
    public static class SearchPreferenceFragment extends HeaderPreferenceFragment {
    }

    @SuppressWarnings("deprecation")
    public static class UiPreferenceFragment extends HeaderPreferenceFragment {
    }

    @SuppressWarnings("deprecation")
    public static class KeyboardPreferenceFragment extends HeaderPreferenceFragment {
    }
}
