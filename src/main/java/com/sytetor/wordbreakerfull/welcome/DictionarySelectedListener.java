/*
 * Handles a choice in the dictionary spinner by checking it against the game stored under
 * "game_select" and against what is already downloaded. An unsupported choice shows a notice and
 * reverts the spinner to the active dictionary. A downloaded choice becomes active, is saved, and
 * is set on the application's WordBreaker2. Any other choice prompts for a download, and
 * WelcomeActivity.onButtonClicked handles the answer.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import app.scoring.CharSets;
import app.scoring.GameType;
import app.solver.search.WordBreaker2;
import app.solver.search.WordBreaker2.DictionaryType;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;

class DictionarySelectedListener implements AdapterView.OnItemSelectedListener {
    final GameSelectFragment fragment;

    DictionarySelectedListener(GameSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
        WordBreaker2 wb = ((WordBreakerFullApplication)fragment.activity.getApplicationContext()).getDictionary();
        // The spinner position indexes DictionaryType.values(), so the spinner entries must be in
        // enum order; for example, position 2 is the third enum constant. pendingDictionary is set
        // before any branch runs so that a later download knows what to fetch.
        fragment.activity.pendingDictionary = DictionaryType.values()[position];

        // check that the selected game supports this dictionary
        SharedPreferences gamePrefs = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        int game = Integer.parseInt(gamePrefs.getString("game_select", "0"));

        if (!CharSets.isSupported(GameType.values()[game], fragment.activity.pendingDictionary))
        {
            // Checking the tag first stops repeated selections from stacking copies of the same
            // notice.
            if (fragment.activity.getSupportFragmentManager().findFragmentByTag("unsupported_dictionary_dialog") == null) {
                int upgradeDrawable = GameUtils.resolveThemeAttribute(fragment.activity, R.attr.downloadDrawable);

                final GenericFragmentDialog dialog;
                final GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(fragment.activity);
                builder.setTitle(R.string.unsupported_dictionary_title);
                builder.setTitleImage(upgradeDrawable);
                builder.setMessage(R.string.unsupported_dictionary_msg).setDismissButton(fragment.getString(R.string.ok));
                dialog = builder.create();

                dialog.show(fragment.activity.getSupportFragmentManager(), "unsupported_dictionary_dialog");
            }

            // Moving the spinner back to the active dictionary also resets the continue button and
            // paging to match it.
            fragment.selectDictionary(fragment.activity.currentDictionary);

        } else if (wb.isDownloaded(fragment.activity.pendingDictionary)) {

            // The raw position is stored as the ordinal, in the same form
            // DictionaryDownloadListener saves after a download.
            fragment.preferences.edit().putString("dictionary_v5", String.valueOf(position)).apply();
            fragment.activity.currentDictionary = fragment.activity.pendingDictionary;
            wb.setDictionaryType(fragment.activity.currentDictionary);
            fragment.rootView.findViewById(R.id.welcome_game_continue).setEnabled(true);
            // Paging is only re-enabled while this page is the visible one, because the pager is
            // shared by all pages.
            if (fragment.userVisible) {
                fragment.activity.pager.setPagingEnabled(true);
            }

        } else {
            // The prompt cannot be cancelled, so the user must answer yes or no; the spinner stays
            // on the new entry until that answer is handled.
            if (fragment.activity.getSupportFragmentManager().findFragmentByTag("download_required_dialog") == null) {
                int downloadDrawable = GameUtils.resolveThemeAttribute(fragment.activity, R.attr.downloadDrawable);

                final GenericFragmentDialog dialog;
                final GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(fragment.activity);
                builder.setTitle(fragment.getString(R.string.dictionary_download_required_title));
                builder.setTitleImage(downloadDrawable);
                builder.setMessage(fragment.getString(R.string.dictionary_download_required_msg)).setCancelable(false);
                builder.setPositiveButton(fragment.getString(R.string.yes)).setNegativeButton(fragment.getString(R.string.no));
                dialog = builder.create();

                dialog.show(fragment.activity.getSupportFragmentManager(), "download_required_dialog");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
