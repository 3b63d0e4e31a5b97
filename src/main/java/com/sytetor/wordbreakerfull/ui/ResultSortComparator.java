/*
 * Orders moves by score alone, in the direction it reads from the adapter's sortDirection each
 * time it compares.
 */
package com.sytetor.wordbreakerfull.ui;

import app.wordgame.Move;

import java.util.Comparator;

class ResultSortComparator implements Comparator<Move> {

    final ResultsListAdapter adapter;

    ResultSortComparator(ResultsListAdapter adapter){

        this.adapter = adapter;

    }

    @Override
    public int compare(Move move1, Move move2) {

        // Example: with scores 10 and 25, DECENDING returns 15 so that 25 comes first, and any
        // other direction returns -15.
        if (this.adapter.sortDirection == ResultsListAdapter.SortDirection.DECENDING)
            return move2.score - move1.score;
        else
            return move1.score - move2.score;
    }
}
