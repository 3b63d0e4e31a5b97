/*
 * Shows a definition when a result row is tapped. It reads the definition switch and the chosen
 * dictionary from the solver's prefs. For ENABLE, TWL and SOWPODS it passes the lowercased word to
 * lookupWord on the hosting WordBreaker activity. For any other dictionary it opens an online
 * dictionary page through an ACTION_VIEW intent.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.solver.search.WordBreaker2;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;

import java.util.Locale;

/**
 * Callback for click results
 */
class WordSolverItemClickListener implements AdapterView.OnItemClickListener {

    final WordSolver solver;

    WordSolverItemClickListener(WordSolver solver) {

        this.solver = solver;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        boolean enableDefinition = this.solver.prefs.getBoolean("enable_definition", true);

        // The stored preference is a string holding the dictionary's ordinal, and it is used as
        // the index into both DictionaryType.values() and the language code array.
        int selectedDictionary = Integer.parseInt(this.solver.prefs.getString("dictionary_v5", "0"));

        WordBreaker2.DictionaryType dictionary = WordBreaker2.DictionaryType.values()[selectedDictionary];

        String[] languageCodes =
                this.solver.getResources().getStringArray(R.array.dictionary_language_codes);

        // Falls back to English when the resource array has no entry at the chosen index, for
        // example index 5 when there are only four codes.
        String language = "en";

        if (selectedDictionary < languageCodes.length)
            language = languageCodes[selectedDictionary];

        if (enableDefinition && this.solver.results.size() > 0) {

            // List positions are one ahead of result indices. Position 0 does nothing, and
            // position n reads result n-1. Example: with 3 results, positions 1 to 3 map to
            // indices 0 to 2.
            if (position > 0 && position <= this.solver.results.size()) {

                if (dictionary == WordBreaker2.DictionaryType.ENABLE ||
                        dictionary == WordBreaker2.DictionaryType.TWL ||
                        dictionary == WordBreaker2.DictionaryType.SOWPODS) {

                    // When the fragment is detached, the tap is ignored.
                    if (solver.getActivity() != null)
                        ((WordBreaker) this.solver.getActivity()).lookupWord(this.solver.results.
                                get(position - 1).word.toLowerCase(Locale.getDefault()));

                } else {

                    // The language code chooses the site's subdomain, and the word, lowercased
                    // with the default locale, forms the path.
                    String url = String.format("https://%s.thefreedictionary.com/%s", language,
                            this.solver.results.get(position - 1).
                                    word.toLowerCase(Locale.getDefault()));
                    Intent apprIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));

                    this.solver.startActivity(apprIntent);

                }

            }

        }

    }

}
