/*
 * Runs a search in the background for words made from the entered letters that contain the
 * specified text.
 */
package com.sytetor.wordbreakerfull.ui;

import java.util.Locale;

class WordSolverCountThread extends Thread {

    final WordSolver solver;

    WordSolverCountThread(WordSolver solver) {

        this.solver = solver;

    }

    @Override
    public void run() {

        final String charString = this.solver.yourLetters.getText().toString();
        final String specifiedText = this.solver.containsLetters.getText().
                toString();

        // Both inputs are lowercased with the default locale before searchContaining receives
        // them, so uppercase input finds the same words.
        String charStringLowercase = charString.toLowerCase(Locale.getDefault());
        String specifiedTextLowercase = specifiedText.toLowerCase(Locale.getDefault());

        this.solver.searcher.searchContaining(charStringLowercase, specifiedTextLowercase);

    }
}
