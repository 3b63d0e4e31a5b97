/*
 * Handles a tap on a key in the unknown-tile dialog for the tile at the fragment's current index.
 * When the fragment has a move callback, it saves training data for tiles that are not placed and
 * carry pixel values, logs the chosen letter, and reports the tile and letter to the callback. In
 * every case it then deletes the tile's image file, advances the fragment's tileIndex and fades
 * the tile area out. An AnimationEndListener built from this object handles what follows the
 * fade-out.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.wordgame.AnalyticsHelper;
import app.board.BoardState;
import app.board.ImageUtils;
import app.scoring.GameType;
import app.solver.search.WordBreaker2;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.ui.SquareButton;

import java.io.FileNotFoundException;

class UnknownTileClickListener implements View.OnClickListener {

	final UnknownTileDialogFragment fragment;
	final GameType gameType;
	final WordBreaker2.DictionaryType dictionaryType;
	final View view;

	UnknownTileClickListener(UnknownTileDialogFragment fragment, GameType gameType, WordBreaker2.DictionaryType dictionaryType, View view) {
		this.fragment = fragment;
		this.gameType = gameType;
		this.dictionaryType = dictionaryType;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Once every tile has been handled, tileIndex equals the list size, so taps made while the
		// last tile fades out do nothing.
		if (fragment.tileIndex >= fragment.tiles.size()) {
			return;
		}
		BoardState currentTile = fragment.tiles.get(fragment.tileIndex);
			if (fragment.listener != null) {
				// The fragment tags each key with a one-character string, so the blank key gives
				// '.' and the space key gives ' '.
				char unknownLetter = ((String)((SquareButton)v).getTag()).charAt(0);
				boolean isComplete = currentTile.isComplete;
				boolean isPlaced = currentTile.isPlaced;
				int[] values = currentTile.values;

				try {
					Bitmap b = BitmapFactory.decodeStream(fragment.getActivity().openFileInput(
						fragment.tiles.get(fragment.tileIndex).word));
					// Training samples are saved only for tiles not yet placed whose pixel values
					// exist.
					if (!isPlaced && values != null) {
						ImageUtils.saveTrainingData(gameType, dictionaryType, fragment.getActivity(), unknownLetter, values);
					}
					b.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				AnalyticsHelper.trackEvent(fragment.getContext(), "unknown_tile", "resolved", String.format("%c", unknownLetter));

				fragment.listener.onMove(currentTile, unknownLetter, isComplete);
			}
		// The image file is deleted even when no callback is set, so each tile's file is consumed
		// by exactly one tap.
		fragment.getActivity().deleteFile(currentTile.word);
		// The index moves on before the fade-out starts, so the next tile is the one shown when
		// the animation ends.
		fragment.tileIndex++;

		Animation fadeOut = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out);
		fadeOut.setAnimationListener(new AnimationEndListener(this));
		ViewGroup group = (ViewGroup) view.findViewById(R.id.layout_unknown_animated);
		group.startAnimation(fadeOut);
	}
}
