/*
 * Shows a definition of a result word when its row gets a long press. It reads the definition
 * switch and the chosen dictionary from the solver's preferences. For ENABLE, TWL and SOWPODS it
 * passes the lowercased word to lookupWord on the hosting WordBreaker activity. For any other
 * dictionary it opens an online dictionary page through an ACTION_VIEW intent. It returns true
 * only when definitions are enabled and the position lies within the results.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.solver.search.WordBreaker2;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;

/**
 * Long click listener to view selected word in dictionary
 */
class BoardSolverLongClickListener
        implements AdapterView.OnItemLongClickListener {

    final BoardSolver solver;

    BoardSolverLongClickListener(BoardSolver solver){

        this.solver = solver;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

        final boolean enableDefinition = this.solver.preferences.getBoolean("enable_definition", true);

        // The stored preference is a string holding the dictionary's ordinal, and it is used as
        // the index into both DictionaryType.values() and the language code array.
        int selectedDictionary = Integer.parseInt(this.solver.preferences.getString("dictionary_v5", "0"));

        WordBreaker2.DictionaryType dictionary = WordBreaker2.DictionaryType.values()[selectedDictionary];

        String[] languageCodes = this.solver.getResources().getStringArray(R.array.dictionary_language_codes);

        // Falls back to English when the resource array has no entry at the chosen index, for
        // example index 5 when there are only four codes.
        String language = "en";

        if (selectedDictionary < languageCodes.length)
            language = languageCodes[selectedDictionary];

        if (enableDefinition) {

            // Positions map straight to result indices here. A position past the end skips the
            // lookup and the method returns false, so the long press is not consumed.
            if (position < this.solver.results.size()) {

                if (dictionary == WordBreaker2.DictionaryType.ENABLE ||
                        dictionary == WordBreaker2.DictionaryType.TWL ||
                        dictionary == WordBreaker2.DictionaryType.SOWPODS) {

                    // When the fragment is detached, the lookup is skipped but the press is still
                    // reported as handled.
                    if(this.solver.getActivity() != null)
                        ((WordBreaker) this.solver.getActivity()).lookupWord(this.solver.results.
                                get(position).word.toLowerCase());

                } else {

                    // The language code chooses the site's subdomain and the lowercased word forms
                    // the path.
                    String url = String.format("https://%s.thefreedictionary.com/%s", language,
                            this.solver.results.get(position).word.toLowerCase());
                    Intent apprIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));

                    this.solver.startActivity(apprIntent);

                }

                return true;

            }

        }

        return false;

    }

}
