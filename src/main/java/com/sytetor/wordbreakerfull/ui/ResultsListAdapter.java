/*
 * Feeds a list of moves to a ListView, one row each, with the word on the left, an optional length
 * in the middle and the score on the right. A lone move whose word is the sentinel
 * "***NO_RESULTS***" renders as a localized "no valid words" row that cannot be selected. Display
 * flags trigger an immediate redraw. Sort settings take effect only when sortResults is called,
 * and it sorts the shared list in place with a comparator picked by the preference.
 */
package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytetor.wordbreakerfull.R;

import app.wordgame.Move;

import java.util.ArrayList;
import java.util.Collections;

public class ResultsListAdapter extends BaseAdapter {

	protected enum SortPreference {
		ALPHABETICAL, SCORE, LENGTH
	}

	protected enum SortDirection {
		DECENDING, ASCENDING
	}

	private Context context;
	private ArrayList<Move> results;
	private boolean showLength;
	private boolean highlightLetters;
	private boolean blackText;

	/**
	 * A new adapter sorts by score, descending, once sortResults runs.
	 */
	private SortPreference sortPreference = SortPreference.SCORE;
	/**
	 * Package-visible; each comparator built in sortResults is handed this adapter.
	 */
	SortDirection sortDirection = SortDirection.DECENDING;

	ResultsListAdapter(final Context _context, final ArrayList<Move> _results, final boolean _highlightLetters, final boolean _showLength,
			final boolean _blackText) {
		this.context = _context;
		this.results = _results;
		this.highlightLetters = _highlightLetters;
		this.showLength = _showLength;
		this.blackText = _blackText;
	}

	public SortPreference getSortPreference() {
		return sortPreference;
	}

	public void setShowLength(final boolean show) {
		this.showLength = show;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(final int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View rowView;
		// Rows are inflated only when no recycled view is supplied, so every field below must be
		// reset on each call to avoid stale content.
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			rowView = inflater.inflate(R.layout.word_breaker_row, parent, false);
		else
			rowView = convertView;
		final TextView leftTextView = (TextView) rowView.findViewById(R.id.result_item1);
		final TextView middleTextView = (TextView) rowView.findViewById(R.id.result_item2);
		final TextView rightTextView = (TextView) rowView.findViewById(R.id.result_item3);
		// The sentinel text only counts when it is the sole entry; otherwise it would show as a
		// normal word.
		if (results.size() == 1 && results.get(position).word.compareTo("***NO_RESULTS***") == 0) {
			leftTextView.setText(parent.getResources().getString(R.string.no_valid_words));
			middleTextView.setText("");
			rightTextView.setText("");
		} else {
			final Move move = results.get(position);
			if (blackText) {
				leftTextView.setTextColor(Color.BLACK);
				middleTextView.setTextColor(Color.BLACK);
				rightTextView.setTextColor(Color.BLACK);
			} else {
				// Without black text, the theme's editTextColor is used, falling back to
				// transparent if the attribute is missing. The TypedArray is recycled even if
				// reading throws.
				final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.editTextColor });
				try {
					final int edittextColor = a.getColor(0, Color.TRANSPARENT);
					leftTextView.setTextColor(edittextColor);
					middleTextView.setTextColor(edittextColor);
					rightTextView.setTextColor(edittextColor);
				} finally {
					a.recycle();
				}
			}
			leftTextView.setText(move.word);
			middleTextView.setText(String.valueOf(move.word.length()));
			if (highlightLetters) {
				// Each entry of move.getTiles() is a character index into the word, tinted with
				// the blank-tile color: indices [0,3] on "QUIZ" tint Q and Z. This relies on the
				// TextView's text being Spannable.
				final Spannable spannable = (Spannable) leftTextView.getText();
				for (int i = 0; i < move.tileCount; i++) {
					spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.classic_mode_blank_color, null)),
							(Integer) move.getTiles().get(i), (Integer) move.getTiles().get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			rightTextView.setText(String.valueOf(move.score));
		}
		// Runs for the sentinel row too, so the middle column matches the other rows.
		if (showLength)
			middleTextView.setVisibility(View.VISIBLE);
		else
			middleTextView.setVisibility(View.GONE);
		return rowView;
	}

	@Override
	public boolean isEnabled(final int position) {
		// Disables the sentinel row so taps on "no valid words" are ignored.
		return results.get(position).word.compareTo("***NO_RESULTS***") != 0;
	}

	/**
	 * Does not call notifyDataSetChanged; the list is redrawn only after sortResults or another
	 * setter that notifies.
	 */
	public void setResults(final ArrayList<Move> results) {
		this.results = results;
	}

	public void setBlackText(final boolean blackText) {
		this.blackText = blackText;
		notifyDataSetChanged();
	}

	public void setHighlightLetters(final boolean hightlight) {
		this.highlightLetters = hightlight;
		notifyDataSetChanged();
	}

	/**
	 * SCORE and any other value fall through to ResultSortComparator. The caller's list is
	 * reordered in place because the field holds the same reference.
	 */
	public void sortResults() {
		if (sortPreference == SortPreference.LENGTH) {
			Collections.sort(results, new SortByLengthComparator(this));
		} else if (sortPreference == SortPreference.ALPHABETICAL) {
			Collections.sort(results, new SortByWordComparator(this));
		} else {
			Collections.sort(results, new ResultSortComparator(this));
		}
		notifyDataSetChanged();
	}

	/**
	 * Stored only; the order changes on the next sortResults call.
	 */
	public void setSortPreference(final SortPreference sortPreference) {
		this.sortPreference = sortPreference;
	}

	public void setSortDirection(final SortDirection direction) {
		this.sortDirection = direction;
	}

	public SortDirection getSortDirection() {
		return sortDirection;
	}

}
