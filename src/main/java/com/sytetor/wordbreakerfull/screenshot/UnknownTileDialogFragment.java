/*
 * Shows a dialog that walks through a list of board tiles one at a time, loading each tile's image
 * from an app-private file named by the tile's word and showing a counter such as "2/5". Below the
 * image it builds a keyboard from the game's letters, plus a blank key and a space key, and all
 * keys share one UnknownTileClickListener. That listener reads and advances tileIndex, reports
 * each choice through the MoveCallback and fades the tile out. onTileAnimationEnd then shows the
 * next tile, or dismisses the dialog and resets the callback. The fragment must be made through
 * newInstance, because onCreate reads the tile list from its arguments, and setListener must be
 * called before taps for any move to be reported.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.wordgame.AnalyticsHelper;
import app.board.BoardState;
import app.board.MoveCallback;
import app.scoring.GameType;
import app.scoring.SettingsFactory;
import app.solver.search.WordBreaker2;

import android.support.v4.view.ViewCompat;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.ui.SquareButton;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

public class UnknownTileDialogFragment extends DialogFragment {

	/**
	 * Filled from the arguments in onCreate; each element's word is also the name of its image
	 * file.
	 */
	ArrayList<BoardState> tiles;
	/**
	 * May stay null; taps then still delete files and advance, but no move is reported.
	 */
	MoveCallback listener;
	/**
	 * Position of the tile on screen; a value equal to tiles.size() means every tile is done.
	 */
	int tileIndex = 0;
	/**
	 * Fixed when the fragment is constructed, so showTile can find the blank key again for each
	 * tile.
	 */
	private final int blankTileButtonId = ViewCompat.generateViewId();

	public void setListener(MoveCallback listener) {
		this.listener = listener;
	}

	public static UnknownTileDialogFragment newInstance(ArrayList<BoardState> tiles) {
		UnknownTileDialogFragment frag = new UnknownTileDialogFragment();
		Bundle args = new Bundle();
		// The list is read back under this same key in onCreate.
		args.putParcelableArrayList("unknown_tiles_key", tiles);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Requires the arguments bundle from newInstance; the size is read right below.
		tiles = b.getParcelableArrayList("unknown_tiles_key");

		AnalyticsHelper.trackScreen(getActivity(), "UnknownTileDialogFragment");

		AnalyticsHelper.trackEvent(getContext(), "unknown_tile", "total", String.format(Locale.getDefault(),"%d", tiles.size()));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_unknown_tile, container, false);
		getDialog().setCanceledOnTouchOutside(true);

		TableLayout layout = (TableLayout) view.findViewById(R.id.layout_unknown_tile_keyboard);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String gameSelection = preferences.getString("game_select", "0");
		int gameTypeNum = Integer.parseInt(gameSelection);
		// The stored preference is an ordinal index, so "0" selects the first GameType; a value
		// that is not a number or is out of range throws.
		GameType gameType = GameType.values()[gameTypeNum];

		String dictSelection = preferences.getString("dictionary_v5", "0");
		int dictionaryNum = Integer.parseInt(dictSelection);
		// Read the same way as the game type, from its own preference key.
		WordBreaker2.DictionaryType dictionaryType = WordBreaker2.DictionaryType.values()[dictionaryNum];

		char[] chars = SettingsFactory.getInstance(getActivity()).getLetters();
		TableRow row = null;
		Button button;
		UnknownTileClickListener listener = new UnknownTileClickListener(this,
			gameType, dictionaryType, view);

		int background = GameUtils.resolveThemeAttribute(getActivity(), R.attr.darkButtonTile);

		// one keyboard row per six letters
		for (int i = 0; i < chars.length;) {
			row = new TableRow(getActivity());
			row.setGravity(Gravity.CENTER);
			row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 6 && i < chars.length; i++, j++) {
				button = new SquareButton(getActivity());
				button.setBackgroundResource(background);
				button.setText(String.valueOf(chars[i]));
				button.setTag(String.valueOf(chars[i]));
				button.setTextColor(Color.BLACK);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getActivity().getResources().getDimensionPixelSize(R.dimen.normal_font_size));
				button.setGravity(Gravity.CENTER);
				button.setOnClickListener(listener);
				int size = (int) getActivity().getResources().getDimension(R.dimen.unknown_tile_size);
				TableRow.LayoutParams params = new TableRow.LayoutParams(size, size);
				int margin = (int) getActivity().getResources().getDimension(R.dimen.touch_of_margin);
				params.setMargins(margin, margin, margin, margin);
				row.addView(button, params);
			}
			layout.addView(row);
		}

		// row is null only when there are no letters, and then neither the blank nor the space key
		// is added. Otherwise both join the last row, so 26 letters end with 2 letters, blank and
		// space.
		if (row != null) {
			// blank tile button, hidden by showTile for horizontal tiles
			button = new SquareButton(getActivity());
			button.setId(blankTileButtonId);
			button.setBackgroundResource(background);
			button.setText("");
			button.setTag(String.valueOf('.'));
			button.setTextColor(Color.BLACK);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getActivity().getResources().getDimensionPixelSize(R.dimen.medium_font_size));
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(listener);
			int size = (int) getActivity().getResources().getDimension(R.dimen.unknown_tile_size);
			TableRow.LayoutParams params = new TableRow.LayoutParams(size, size);
			int margin = (int) getActivity().getResources().getDimension(R.dimen.touch_of_margin);
			params.setMargins(margin, margin, margin, margin);
			row.addView(button, params);

			background = GameUtils.resolveThemeAttribute(getContext(), R.attr.buttonTileEmpty);
			Button spaceButton = new SquareButton(getActivity());
			spaceButton.setBackgroundResource(background);
			spaceButton.setText(String.valueOf(' '));
			spaceButton.setTag(String.valueOf(' '));
			spaceButton.setTextColor(Color.BLACK);
			spaceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getActivity().getResources().getDimensionPixelSize(R.dimen.medium_font_size));
			spaceButton.setGravity(Gravity.CENTER);
			spaceButton.setOnClickListener(listener);

			// Reuses the blank key's layout params, so both keys get the same size and margins.
			row.addView(spaceButton, params);
		}

		// Shows the first tile, or just resets the callback if the list is empty.
		showTile(view);

		return view;
	}

	/**
	 * After a tile fades out: the next tile, or once all are done the dialog closes and the
	 * listener is reset.
	 */
	void onTileAnimationEnd(View view) {
		if (tileIndex >= tiles.size()) {
			dismiss();
		}
		// When every tile is done, dismiss runs first and showTile then performs only the callback
		// reset.
		showTile(view);
	}

	/**
	 * Show the current tile on the dialog
	 */
	private void showTile(View view) {
		if (tileIndex >= tiles.size()) {
			if (listener != null) {
				listener.reset();
			}
			return;
		}

		TextView textCounter = (TextView)view.findViewById(R.id.textview_unknown_tile_counter);
		// The counter is one-based: index 0 of 3 tiles shows "1/3".
		textCounter.setText(String.format(Locale.getDefault(), "%d/%d", tileIndex+1, tiles.size()));

		ImageView image = (ImageView)view.findViewById(R.id.imageview_unknown_tile);
		try {
			// If the file is missing, only a stack trace is printed and the image view keeps its
			// previous bitmap.
			Bitmap b = BitmapFactory.decodeStream(getActivity().openFileInput(tiles.get(tileIndex).word));
			image.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		View blank = view.findViewById(blankTileButtonId);
		// The blank key is absent when the keyboard has no letters. Otherwise it is hidden for
		// horizontal tiles and shown for the rest.
		if (blank != null) {
			blank.setVisibility(tiles.get(tileIndex).isHorizontal
				? View.GONE : View.VISIBLE);
		}

		// Fades in the same layout the click listener faded out.
		Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		ViewGroup group = (ViewGroup) view.findViewById(R.id.layout_unknown_animated);
		group.startAnimation(fadeIn);
	}

}
