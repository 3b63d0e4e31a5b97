/*
 * Welcome screen where the user picks a play mode, a game and a dictionary, each stored in the
 * default shared preferences as a string index under "mode_select", "game_select" or
 * "dictionary_v5". The chosen game decides which dictionaries are supported. Picking an installed
 * dictionary applies it at once; picking a missing one opens a download prompt, and a yes there
 * shows a retained progress dialog and starts the DictionaryInstaller with installListener. That
 * listener updates or closes the progress dialog, and on completion commits the pending
 * dictionary. Continue clears the welcome flag and returns RESULT_OK; cancel returns
 * RESULT_CANCELED.
 */
package com.sytetor.wordbreakerfull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytetor.wordbreaker.common.dictionary.Dictionary;
import com.sytetor.wordbreaker.common.dictionary.Dictionary.Dictionaries;
import com.sytetor.wordbreaker.common.dictionary.DictionaryInstallListener;
import com.sytetor.wordbreaker.common.dictionary.DictionaryInstaller;
import com.sytetor.wordbreaker.common.wordgame.WordGame;
import com.sytetor.wordbreaker.common.wordgame.WordGames;
import com.sytetor.wordbreakerfull.ui.EulaDialog;
import com.sytetor.wordbreakerfull.ui.GenericDialog;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog.Builder;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog.GenericFragmentDialogButton;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog.GenericFragmentDialogListener;

public class WelcomeActivity extends FragmentActivity
		implements OnItemSelectedListener, GenericFragmentDialogListener {
	private ArrayAdapter<CharSequence> gameAdapter;
	private DictionaryAdapter dictionaryAdapter;
	private SharedPreferences preferences;
	private Spinner gameSpinner, dictionarySpinner;
	/**
	 * currentDictionary is the one in use and saved in preferences; pendingDictionary is the last
	 * one picked in the spinner, which can differ while a download prompt or download is open, and
	 * is what downloadComplete applies.
	 */
	private Dictionaries currentDictionary, pendingDictionary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Declared final because both click listeners below swap the images of both buttons.
		final ImageView classicModeButton = (ImageView) findViewById(R.id.classic_mode_button);
		final ImageView boardModeButton = (ImageView) findViewById(R.id.board_mode_button);

		gameSpinner = (Spinner) findViewById(R.id.game_select_spinner);
		dictionarySpinner = (Spinner) findViewById(R.id.language_select_spinner);
		TextView eulaWarnView = (TextView) findViewById(R.id.eula_warn_tv);
		Button continueButton = (Button) findViewById(R.id.select_game_continue_button);
		Button cancelButton = (Button) findViewById(R.id.select_game_cancel_button);

		classicModeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed button gets its _1 image and the other button its _0 image, so only
				// one mode appears chosen.
				classicModeButton.setImageResource(R.drawable.choice_classic_1);
				boardModeButton.setImageResource(R.drawable.choice_solver_plain_0);

				Editor editor = preferences.edit();
				// Stored as a string, like the other settings here, which are read back with
				// getString.
				editor.putString("mode_select", "0");
				editor.commit();
			}
		});
		
		boardModeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				classicModeButton.setImageResource(R.drawable.choice_classic_0);
				boardModeButton.setImageResource(R.drawable.choice_solver_plain_1);

				Editor editor = preferences.edit();
				editor.putString("mode_select", "1");
				editor.commit();
			}
		});

		// Set up the game chooser.
		gameAdapter = ArrayAdapter.createFromResource(this, R.array.game_select_str,
				android.R.layout.simple_spinner_item);
		gameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gameSpinner.setAdapter(gameAdapter);
	
		// Set up the dictionary chooser.
		dictionaryAdapter = new DictionaryAdapter(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.dictionary_entries_str));
		dictionaryAdapter.setDropDownViewResource(R.layout.game_select_spinner_row);
		dictionarySpinner.setAdapter(dictionaryAdapter);

		// Restore saved settings.
		int game = Integer.parseInt(preferences.getString("game_select", "0"));
		// The saved index is used both as the spinner position and as a WordGames ordinal, so the
		// game_select_str array must list games in WordGames order; with no saved value it
		// defaults to 0.
		gameSpinner.setSelection(game);
		// Set before any dropdown is shown, because the adapter reads game when it grays out
		// entries.
		dictionaryAdapter.setGame(WordGames.values()[game]);
		
		eulaWarnView.setText(Html.fromHtml(getString(R.string.eula_warn_text)),
				TextView.BufferType.SPANNABLE);
		eulaWarnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EulaDialog.newInstance().show(getSupportFragmentManager(), "eula_dialog");
			}
		});

		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WelcomeSettings.setShowWelcome(WelcomeActivity.this, false);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		// On a fresh start both fields come from preferences; after recreation they are restored
		// separately, so a pending choice survives, for example, a rotation during a download.
		if (savedInstanceState == null) {
			int dictionary = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
			currentDictionary = Dictionaries.values()[dictionary];
			pendingDictionary = currentDictionary;
			dictionarySpinner.setSelection(dictionary);
		} else {
			currentDictionary = Dictionaries.values()[savedInstanceState.getInt("current_dictionary")];
			// The spinner shows the dictionary in use, not the pending one; downloadComplete moves
			// it to the pending one later.
			dictionarySpinner.setSelection(savedInstanceState.getInt("current_dictionary"));
			pendingDictionary = Dictionaries.values()[savedInstanceState.getInt("future_dictionary")];
		}

		// The selection listeners are attached only after the initial selections
		// above have been applied.
		gameSpinner.post(new Runnable() {
			@Override
			public void run() {
				// Attaching immediately would let the spinner report the restored position as a
				// selection, re-running onItemSelected at startup and possibly reopening dialogs.
				gameSpinner.setOnItemSelectedListener(WelcomeActivity.this);
			}
		});
		
		dictionarySpinner.post(new Runnable() {
			@Override
			public void run() {
				dictionarySpinner.setOnItemSelectedListener(WelcomeActivity.this);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the detach in onPause, so the listener is registered only while this
		// activity is resumed.
		DictionaryInstaller.getInstance().attach(installListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		DictionaryInstaller.getInstance().detach(installListener);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Ordinals are restored in onCreate through Dictionaries.values()[ordinal].
		outState.putInt("current_dictionary", currentDictionary.ordinal());
		outState.putInt("future_dictionary", pendingDictionary.ordinal());
	}

	/**
	 * Receives installer callbacks for the download started from onGenericDialogButton.
	 */
	private DictionaryInstallListener installListener = new DictionaryInstallListener() {
		@Override
		public void updateProgress(int progress) {
			// The progress dialog is found by tag instead of kept in a field because it is
			// retained across recreation; if it is not shown, the update is skipped.
			Fragment frag = getSupportFragmentManager().findFragmentByTag("progress_dialog");
			
			if (frag != null) {
				DialogFragment dialog = (DialogFragment) frag;
				((GenericDialog) dialog.getDialog()).setProgress(progress);
				((GenericDialog) dialog.getDialog()).setMessage(String.format(getString(R.string.dictionary_download_progress_msg),
						progress));
			}
		}
		
		@Override
		public void downloadComplete() {			
			Fragment frag = getSupportFragmentManager().findFragmentByTag("progress_dialog");
			
			if (frag != null) {
				((DialogFragment) frag).dismiss();
			}

			GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(WelcomeActivity.this);
			builder.setTitle(getString(R.string.dictionary_download_complete_title));
			builder.setIcon(R.drawable.inset_download);
			builder.setMessage(getString(R.string.dictionary_download_complete_msg));
			builder.setNeutralButton(getString(R.string.ok));
			builder.create().show(getSupportFragmentManager(), "download_complete_dialog");

			// After recreation the spinner shows currentDictionary, so this moves it to the
			// downloaded one before the fields are updated.
			dictionarySpinner.setSelection(pendingDictionary.ordinal());

			Editor editor = preferences.edit();
			editor.putString("dictionary_v5", String.valueOf(pendingDictionary.ordinal()));
			editor.commit();
			
			// currentDictionary changes only after a download succeeds, so an error or a refusal
			// can still restore the old selection.
			currentDictionary = pendingDictionary;
			
			// Switch the application to the downloaded dictionary.
			((WordBreakerFullApplication) getApplicationContext
					()).getDictionary().setDictionary(currentDictionary);
		}
	
		@Override
		public void downloadCancelled() {
			// Unlike downloadError, this leaves the spinner and both dictionary fields as they
			// are.
			Fragment frag = getSupportFragmentManager().findFragmentByTag("progress_dialog");

			if (frag != null) {
				((DialogFragment) frag).dismiss();
			}
		}
		
		@Override
		public void downloadError() {
			Fragment frag = getSupportFragmentManager().findFragmentByTag("progress_dialog");
			
			if (frag != null) {
				((DialogFragment) frag).dismiss();
			}
			
			// Shown after the progress dialog is closed, so only the error dialog remains.
			GenericFragmentDialog.createErrorDialog(WelcomeActivity.this,
					getResources().getString(R.string.dictionary_download_error))
					.show(getSupportFragmentManager(), "error_dialog");
			
			// Restore the spinner selection to the current dictionary.
			dictionarySpinner.setSelection(currentDictionary.ordinal());
		}
	};
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {		
		// The spinners are told apart by reference, which is why both are fields.
		if (parent == gameSpinner) {
			// Update game preference.
			Editor editor = preferences.edit();
			// The position is also the WordGames ordinal used just below.
			editor.putString("game_select", String.valueOf(position));
			editor.commit();
			
			// Update allowed dictionaries for game changes.
			dictionaryAdapter.setGame(WordGames.values()[position]);
			
			// Example: switching to a game that does not support the dictionary in use warns the
			// user, then selects ENABLE; if that changes the spinner, onItemSelected runs again
			// for the dictionary spinner and either applies ENABLE or prompts to download it.
			if (!WordGame.isDictionarySupported(
					WordGames.values()[position], currentDictionary)) {
				
				Builder builder = new GenericFragmentDialog.Builder(WelcomeActivity.this);
				builder.setTitle(R.string.unsupported_dictionary_title);
				builder.setIcon(R.drawable.inset_download);
				builder.setMessage(R.string.unsupported_dictionary_msg);
				builder.setNeutralButton(getString(R.string.ok));
				builder.create().show(getSupportFragmentManager(), "unsupported_dictionary_dialog");
				
				dictionarySpinner.setSelection(Dictionaries.ENABLE.ordinal());
			}
		} else if (parent == dictionarySpinner) {
			final Dictionary dictionary = ((WordBreakerFullApplication) getApplicationContext()
					).getDictionary();
			
			// Set before the checks so the download prompt, the installer and downloadComplete all
			// use this choice.
			pendingDictionary = Dictionaries.values()[position];
			// The game is read from preferences, which the game branch above keeps in sync with
			// its spinner.
			int game = Integer.parseInt(preferences.getString("game_select", "0"));
			
			// Three outcomes: supported and installed is applied now, supported but missing asks
			// to download, and unsupported warns and reverts the spinner.
			if (WordGame.isDictionarySupported(WordGames.values()[game], pendingDictionary)) {
				if (dictionary.isDictionaryInstalled(pendingDictionary)) {
					// Update dictionary preference.
					Editor editor = preferences.edit();
					editor.putString("dictionary_v5", String.valueOf(position));
					editor.commit();
					
					currentDictionary = pendingDictionary;
					
					// Use the new dictionary selection.
					dictionary.setDictionary(currentDictionary);
				} else {
					Builder builder = new GenericFragmentDialog.Builder(WelcomeActivity.this);
					builder.setTitle(getString(R.string.dictionary_download_required_title));
					builder.setIcon(R.drawable.inset_download);
					builder.setMessage(getString(R.string.dictionary_download_required_msg));
					builder.setCancelable(true);
					builder.setPositiveButton(getString(R.string.yes));
					builder.setNegativeButton(getString(R.string.no));
					GenericFragmentDialog dialog = builder.create();
					dialog.show(getSupportFragmentManager(), "download_required_dialog");
				}
			} else {
				Builder builder = new GenericFragmentDialog.Builder(WelcomeActivity.this);
				builder.setTitle(R.string.unsupported_dictionary_title);
				builder.setIcon(R.drawable.inset_download);
				builder.setMessage(R.string.unsupported_dictionary_msg);
				builder.setNeutralButton(getString(R.string.ok));
				builder.create().show(getSupportFragmentManager(), "unsupported_dictionary_dialog");
				
				// Reverting to currentDictionary leaves preferences and the application dictionary
				// untouched.
				dictionarySpinner.setSelection(currentDictionary.ordinal());
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onGenericDialogButton(String tag, GenericFragmentDialogButton button) {
		// Only the download prompt has a handler; the other dialogs here use a single neutral
		// button and need no action.
		if (tag.equals("download_required_dialog")) {
			// Looked up before the choice is handled so it can be dismissed at the end either way.
			DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
			
			if (button == GenericFragmentDialogButton.POSITIVE_BUTTON) {
				Builder builder = new GenericFragmentDialog.Builder(this);
				builder.setTitle(getString(R.string.dictionary_download_progress_title));
				builder.setIcon(R.drawable.inset_download);
				builder.setMessage(String.format(getString(R.string.dictionary_download_progress_msg), 0));
				builder.setProgressBar(true, false);
				builder.setCancelable(false);
				GenericFragmentDialog progressDialog = builder.create();
				// Retained so it survives recreation and can still be found by the
				// "progress_dialog" tag in installListener.
				progressDialog.setRetainInstance(true);
				progressDialog.show(getSupportFragmentManager(), "progress_dialog");
				
				// The installer gets the pending choice; currentDictionary stays unchanged until
				// downloadComplete.
				DictionaryInstaller.getInstance().startDownload(this, pendingDictionary, installListener);				
			} else {
				// User rejected the download.  Restore the spinner selection to the current
				// dictionary.
				dictionarySpinner.setSelection(currentDictionary.ordinal());
			}
			
			// The lookup can return null, so dismiss is called only when a dialog was found.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	// Dictionary list adapter that grays out entries the selected game doesn't support.
	private static class DictionaryAdapter extends ArrayAdapter<String> {
		/**
		 * game is null until setGame is called, which onCreate does before any dropdown opens.
		 */
		WordGames game;
		Activity activity;
		String[] entries;

		/**
		 * entries is kept so getDropDownView can index it by position, which must line up with the
		 * Dictionaries ordinals.
		 */
		public DictionaryAdapter(Activity activity, int id, String[] objects) {
			super(activity, id, objects);
			this.activity = activity;
			entries = objects;
		}

		public void setGame(WordGames game) {
			this.game = game;
			notifyDataSetChanged();
		}

		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position, so a gray color set for one entry never
			// carries over to another.
			View v = activity.getLayoutInflater().inflate(R.layout.game_select_spinner_row, parent, false);
			CheckedTextView tv = (CheckedTextView) v.findViewById(R.id.text1);
			tv.setText(entries[position]);
			
			// Grayed entries stay selectable, since isEnabled returns true; picking one reaches
			// the unsupported branch of onItemSelected, which reverts the spinner.
			if (!WordGame.isDictionarySupported(game, Dictionaries.values()[position])) {
				tv.setTextColor(Color.LTGRAY);
			}

			return v;
		}

		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEnabled(int position) {
			return true;
		}
	}
}
