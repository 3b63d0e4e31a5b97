/*
 * Orders moves by word length, shortest first, or longest first when the adapter's sortDirection
 * is DECENDING. The direction is read again on every compare, and equal lengths compare as 0.
 */
package com.sytetor.wordbreakerfull.ui;

import app.wordgame.Move;

import java.util.Comparator;

class SortByLengthComparator implements Comparator<Move>
{
    final  ResultsListAdapter adapter;

    SortByLengthComparator(ResultsListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public int compare(Move m1, Move m2)
    {
        int result;
        if(adapter.sortDirection == ResultsListAdapter.SortDirection.DECENDING)
        {
            result = m2.word.length() - m1.word.length();
        }
        else
        {
            result = m1.word.length() - m2.word.length();
        }
        return result;
    }
}
