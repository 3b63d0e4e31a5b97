/*
 * Runs a search in the background for words made from the entered letters that start with the
 * specified text.
 */
package com.sytetor.wordbreakerfull.ui;

import java.util.Locale;

class WordSolverLookupThread extends Thread {

    final WordSolver solver;

    WordSolverLookupThread(WordSolver solver) {

        this.solver = solver;

    }

    @Override
    public void run() {

        final String charString = this.solver.yourLetters.getText().toString();
        final String specifiedText = this.solver.containsLetters.getText().
                toString();

        // Both inputs are lowercased with the default locale before searchStartingWith receives
        // them, so uppercase input finds the same words.
        String charStringLowercase = charString.toLowerCase(Locale.getDefault());
        String specifiedTextLowercase = specifiedText.toLowerCase(Locale.getDefault());

        this.solver.searcher.searchStartingWith(charStringLowercase, specifiedTextLowercase);

    }

}
