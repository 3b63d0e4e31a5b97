/*
 * Runs the game-selection page of the welcome pager: one radio button per game plus a dictionary
 * spinner. The choices are shared through default SharedPreferences ("game_select",
 * "dictionary_v5") and through the host WelcomeActivity's currentDictionary and pendingDictionary.
 * Whenever the game or dictionary changes, the pair is checked with CharSets.isSupported, and the
 * continue button and pager swiping are switched on or off to match, so the user can only move on
 * with a usable pair. Games flagged by GameUtils.getMissingGames start disabled with a download
 * icon and are re-enabled on resume once they are available. Handling of spinner choices and
 * downloads is left to DictionarySelectedListener and the activity.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.scoring.CharSets;
import app.scoring.GameType;
import app.solver.search.WordBreaker2.DictionaryType;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;

public class GameSelectFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach, so it is null before the fragment is attached; setUserVisibleHint checks
     * for that.
     */
    WelcomeActivity activity;
    SharedPreferences preferences;
    protected WelcomeActivity.DictionaryAdapter dictionaryAdapter;
    View rootView;
    /**
     * Mirrors the last setUserVisibleHint value; this page only toggles paging while it is the
     * visible one, because every page shares the pager.
     */
    boolean userVisible;
    private Spinner dictionarySpinner;
    /**
     * Indexed by game number, which is also each button's id and its GameType ordinal.
     */
    private RadioButton[] gameButtons;

    public static GameSelectFragment newInstance() {
        GameSelectFragment fragment = new GameSelectFragment();
        return fragment;
    }

    @SuppressLint("InflateParams")
    private void populateGameButtons() {
        // missingGames needs one entry per game name; a non-null entry disables that game's button
        // and is passed to its download icon's click listener, while a null entry hides the icon.
        String[] missingGames = GameUtils.getMissingGames(activity);
        RadioGroup buttonLayout = (RadioGroup)rootView.findViewById(R.id.welcome_game_selection);
        String[] names = getResources().getStringArray(R.array.game_select_str);
        gameButtons = new RadioButton[names.length];

        for (int i = 0; i < names.length; i++) {

            View view = getLayoutInflater().inflate(R.layout.welcome_layout_game_item, null);
            RadioButton rb = (RadioButton)view.findViewById(R.id.welcome_game_rb);
            // The id is set to the loop index so that onCheckedChanged can use it directly as a
            // GameType ordinal and as the stored preference value.
            rb.setId(i);
            rb.setText(names[i]);
            rb.setOnCheckedChangeListener(this);
            gameButtons[i] = rb;
            ImageView downloadButton = (ImageView)view.findViewById(R.id.welcome_game_download);
            if (missingGames[i] != null) {
                rb.setEnabled(false);
                String missingGame = missingGames[i];
                downloadButton.setOnClickListener(new DictionaryDownloadClickListener(this, missingGame));
            } else {
                downloadButton.setVisibility(View.INVISIBLE);
            }

            buttonLayout.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables any game whose missingGames entry has become null since the buttons were
        // built.
        String[] missingGames = GameUtils.getMissingGames(activity);
        // gameButtons stays null until onCreateView has built the buttons.
        if (gameButtons != null) {
            for (int i = 0; i < gameButtons.length; i++) {
                if (missingGames[i] == null && !gameButtons[i].isEnabled()) {
                    gameButtons[i].setEnabled(true);
                    View downloadButton = ((View)gameButtons[i].getParent()).findViewWithTag(getString(R.string.download));
                    downloadButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // this can be called before activity is created
        if (activity != null) {
            activity.updatePageIndicator(activity.pager.getCurrentItem());

            // Paging is turned on first and then switched off again below if the stored game
            // cannot use the active dictionary.
            activity.pager.setPagingEnabled(true);

            // Disable the next button if the current game doesn't support the current dictionary
            final SharedPreferences gamePrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            int game = Integer.parseInt(gamePrefs.getString("game_select", "0"));

            if (!CharSets.isSupported(GameType.values()[game], activity.currentDictionary)) {
                rootView.findViewById(R.id.welcome_game_continue).setEnabled(false);
                activity.pager.setPagingEnabled(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The id equals the button's index; for example, id 2 means GameType.values()[2] and
            // is stored as "2".
            int id = compoundButton.getId();
            rootView.findViewById(R.id.welcome_game_continue).setEnabled(true);
            if (userVisible) {
                activity.pager.setPagingEnabled(true);
            }

            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("game_select", String.valueOf(id)).apply();

            // Gives the spinner the new game so that dictionaries it cannot use are drawn greyed
            // out.
            dictionaryAdapter.setGameType(GameType.values()[id]);
            int defaultDict = GameUtils.getDictionaryType(activity, id).ordinal();

            // if current dictionary is generic, switch to the game's default dictionary
            if (activity.currentDictionary == DictionaryType.ENABLE || activity.currentDictionary == DictionaryType.SOWPODS || activity.currentDictionary == DictionaryType.TWL) {
                selectDictionary(DictionaryType.values()[defaultDict]);
            } else { // otherwise, check if the game supports the current dictionary
                if (!CharSets.isSupported(GameType.values()[id], activity.currentDictionary)) {
                    int upgradeDrawable = GameUtils.resolveThemeAttribute(activity, R.attr.downloadDrawable);

                    final GenericFragmentDialog dialog;
                    final GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(activity);
                    builder.setTitle(R.string.unsupported_dictionary_title);
                    builder.setTitleImage(upgradeDrawable);
                    builder.setMessage(R.string.unsupported_dictionary_msg).setDismissButton(getString(R.string.ok));
                    dialog = builder.create();

                    dialog.show(activity.getSupportFragmentManager(), "unsupported_dictionary_dialog");

                    // Blocks moving on until the user picks a dictionary this game supports.
                    rootView.findViewById(R.id.welcome_game_continue).setEnabled(false);
                    if (userVisible) {
                        activity.pager.setPagingEnabled(false);
                    }
                }
            }

            // Turn off other game buttons!
            for (RadioButton button : gameButtons) {
                // Unchecking calls back into this method with isChecked false, which does nothing,
                // so this cannot recurse.
                if (button.getId() != id) {
                    button.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a WelcomeActivity; the cast fails for any other activity.
        activity = (WelcomeActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.welcome_layout_game, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Set default choice
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("game_select", "0").apply();

        populateGameButtons();

        // dictionary
        dictionarySpinner = (Spinner)rootView.findViewById(R.id.welcome_game_dictionary);
        dictionaryAdapter = new WelcomeActivity.DictionaryAdapter(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.dictionary_entries_str));
        dictionaryAdapter.setDropDownViewResource(R.layout.game_select_spinner_row);
        dictionarySpinner.setAdapter(dictionaryAdapter);

        // set initial game type
        dictionaryAdapter.setGameType(GameType.WORDSWITHFRIENDS);

        dictionarySpinner.setOnItemSelectedListener(new DictionarySelectedListener(this));

        rootView.findViewById(R.id.welcome_game_continue).setOnClickListener(new NextPageClickListener(this));

        rootView.findViewById(R.id.welcome_game_back).setOnClickListener(new BackPageClickListener(this));

        // With no saved state, the active dictionary comes from "dictionary_v5"; for example, "1"
        // restores DictionaryType.values()[1]. After recreation, the ordinals saved in
        // onSaveInstanceState restore both the active and the pending choice, so a download prompt
        // that is still open keeps its target.
        if (savedInstanceState == null) {
            int selectedIndex = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
            activity.currentDictionary = DictionaryType.values()[selectedIndex];
            activity.pendingDictionary = activity.currentDictionary;
            selectDictionary(DictionaryType.values()[selectedIndex]);

        } else {
            activity.currentDictionary = DictionaryType.values()[savedInstanceState.getInt("current_dictionary")];
            selectDictionary(DictionaryType.values()[savedInstanceState.getInt("current_dictionary")]);

            activity.pendingDictionary = DictionaryType.values()[savedInstanceState.getInt("future_dictionary")];
        }

        // Because game_select was just reset to "0", this checks the first button on every view
        // creation, and the onCheckedChanged call that follows applies that game's dictionary
        // rules.
        int game = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("game_select", "0"));
        gameButtons[game].setChecked(true);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ordinals are saved so that onCreateView can rebuild both fields from
        // DictionaryType.values().
        outState.putInt("current_dictionary", activity.currentDictionary.ordinal());
        outState.putInt("future_dictionary", activity.pendingDictionary.ordinal());
    }

    /**
     * Moves the spinner to the given dictionary, and enables the continue button and paging only
     * if the game stored under "game_select" supports it; paging is left alone while this page is
     * not visible. Changing the spinner selection can fire DictionarySelectedListener, which then
     * applies its own checks.
     */
    public void selectDictionary(DictionaryType type) {

        // check that the selected game supports this dictionary
        SharedPreferences gamePrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int game = Integer.parseInt(gamePrefs.getString("game_select", "0"));

        if (!CharSets.isSupported(GameType.values()[game], type)) {
            rootView.findViewById(R.id.welcome_game_continue).setEnabled(false);
            if (userVisible) {
                activity.pager.setPagingEnabled(false);
            }
        } else {
            rootView.findViewById(R.id.welcome_game_continue).setEnabled(true);
            if (userVisible) {
                activity.pager.setPagingEnabled(true);
            }
        }

        dictionarySpinner.setSelection(type.ordinal());
    }

}
