/*
 * Orders moves by String.compareTo on their words, which is case-sensitive and compares by
 * character code. The order is reversed when the adapter's sortDirection is DECENDING, and the
 * adapter is checked on every compare.
 */
package com.sytetor.wordbreakerfull.ui;

import app.wordgame.Move;

import java.util.Comparator;

class SortByWordComparator implements Comparator<Move>
{
    final  ResultsListAdapter adapter;

    SortByWordComparator(ResultsListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public int compare(Move m1, Move m2)
    {
        int result;
        if(adapter.sortDirection == ResultsListAdapter.SortDirection.DECENDING)
        {
            result = m2.word.compareTo(m1.word);
        }
        else
        {
            result = m1.word.compareTo(m2.word);
        }
        return result;

    }
}
