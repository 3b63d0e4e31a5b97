/*
 * A fragment that takes a rack of letters, optional letters the word must contain and a position
 * choice, checks them, starts a background search thread and lists the moves it returns. The
 * application's WordBreaker2 searcher calls onSearchFinished, which copies the results and posts a
 * message to ResultHandler; its processMessage then calls showResults. The handler is paused in
 * onPause, and its fragment reference is set in onResume and cleared in onDestroy. Preference
 * changes reapply keyboard, dictionary and column settings, and the saved-state Bundle keeps the
 * inputs, the mode flag and up to 1000 results.
 */
package com.sytetor.wordbreakerfull.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.keyboard.InvisibleKeyboardView;
import com.sytetor.wordbreakerfull.keyboard.KeyboardTouchListener;
import app.consent.dialog.GdprManager;
import app.solver.search.SearchListener;
import app.solver.search.WordBreaker2;
import app.wordgame.AnalyticsHelper;
import app.wordgame.Move;
import app.wordgame.PreferencesHelper;

import java.util.ArrayList;

/**
 * The hosting activity must be a WordBreaker, since onCreate casts it.
 */
public class WordSolver extends android.support.v4.app.Fragment implements SharedPreferences.OnSharedPreferenceChangeListener,  
		SearchListener, View.OnClickListener {
	private WordBreaker breaker;

	/**
	 * Taken from the application object rather than built here; this fragment registers as its
	 * listener in onCreateView and unregisters in onDestroy.
	 */
	WordBreaker2 searcher;

	ResultsListAdapter adapter;
	SharedPreferences prefs;

	EditText yourLetters;
	EditText containsLetters;
	private ImageView yourLettersClear;
	private ImageView containsLettersClear;
	private RadioButton beginningRadio;
	private RadioButton endRadio;
	private RadioButton anywhereRadio;
	private Button clearButton;
	private Button searchButton;
	private ListView resultsList;

	private ViewGroup header;

	private InvisibleKeyboardView keyboard;
	private CardView card;
	private ConstraintLayout constraintLayout;

	private View coordinatorLayout;


	/**
	 * Card colour for normal mode, resolved from the theme in onCreateView and set back whenever
	 * invisible mode is turned off.
	 */
	private int classicCardColor; 

	KeyboardTouchListener yourLettersKeyboard;
	KeyboardTouchListener containsLettersKeyboard;

	/**
	 * Upper bound on the length of each input field, checked in validateInput, so a 13-letter rack
	 * is rejected.
	 */
	private final int maxLetters = 12;
	/**
	 * Combined limit on ANY_CHAR and WILDCARD characters in the rack: one of each passes, three in
	 * total fail.
	 */
	private final int maxWildcards = 2;

	private final int animationDuration = 200;

	/**
	 * Passed to the adapter at construction, replaced by a fresh copy in onSearchFinished and set
	 * to null in onDestroy.
	 */
	ArrayList<Move> results = new ArrayList<>();
	private ResultHandler resultHandler = new ResultHandler();

	/**
	 * Read from the arguments, overridden by saved state and applied by setInvisibleMode.
	 */
	private boolean invisibleMode = false;

	private boolean resultsPending = false;

	private boolean landscape;

	/**
	 * The mode goes into the arguments Bundle, so it survives when the framework recreates the
	 * fragment through its no-argument constructor.
	 */
	public static WordSolver newInstance(boolean invisible) {
		WordSolver fragment = new WordSolver();

		Bundle args = new Bundle();
		args.putBoolean("WordSolverIsInvisible", invisible);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Used later for theme lookups and recreate(); the cast fails unless the host is a
		// WordBreaker.
		breaker = (WordBreaker) getActivity();

		if (getArguments() != null) {
			invisibleMode = getArguments().getBoolean("WordSolverIsInvisible", false);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.word_solver, container, false);

		// Registered here and unregistered in onDestroy, so every preference change in between
		// reaches onSharedPreferenceChanged.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefs.registerOnSharedPreferenceChangeListener(this);

		if (getArguments() != null) {
			invisibleMode = getArguments().getBoolean("WordSolverIsInvisible", false);
		}

		yourLettersClear = (ImageView) rootView
				.findViewById(R.id.your_letters_clear);
		containsLettersClear = (ImageView) rootView
				.findViewById(R.id.contains_letters_clear);
		yourLetters = (EditText) rootView.findViewById(R.id.your_letters_et);
		containsLetters = (EditText) rootView.findViewById(R.id.contains_letters_et);
		beginningRadio = (RadioButton) rootView.findViewById(R.id.beginning_rb);
		endRadio = (RadioButton) rootView.findViewById(R.id.end_rb);
		anywhereRadio = (RadioButton) rootView.findViewById(R.id.anywhere_rb);
		clearButton = (Button) rootView.findViewById(R.id.clear_button);
		searchButton = (Button) rootView.findViewById(R.id.search_button);
		resultsList = (ListView) rootView.findViewById(R.id.results_lv);



		keyboard = (InvisibleKeyboardView) rootView.findViewById(R.id.solver_keyboard);
		card = (CardView) rootView.findViewById(R.id.cardview);
		constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint);

		coordinatorLayout = rootView.findViewById(R.id.rating_coordinator_layout);

		// Set up a layout transition
		LayoutTransition transition = new LayoutTransition();
		transition.enableTransitionType(LayoutTransition.CHANGING);
		transition.setDuration(LayoutTransition.CHANGING, 200);
		final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		transition.setInterpolator(LayoutTransition.CHANGING, interpolator);

		// The CHANGING transitions are installed only in landscape, where hideResults and
		// revealResults resize the card beside the results.
		landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		if(landscape) {
			constraintLayout.setLayoutTransition(transition);
			ConstraintLayout cardviewConstraintLayout= (ConstraintLayout) rootView.findViewById(R.id.cardview_constraint);
			cardviewConstraintLayout.setLayoutTransition(transition);

			RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.position_rg);
			// The radio group must already have a LayoutTransition, because it is fetched here,
			// not created.
			rg.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
			rg.getLayoutTransition().setDuration(LayoutTransition.CHANGING, 200);
			rg.getLayoutTransition().setInterpolator(LayoutTransition.CHANGING, interpolator);
		}


		TypedValue textColorStyled = new TypedValue();
		breaker.getTheme().resolveAttribute(R.attr.classicCardBackground, textColorStyled, true);
		// resolveAttribute fills resourceId, which is then looked up as a colour, so the attribute
		// has to point at a colour resource.
		classicCardColor = getResources().getColor(textColorStyled.resourceId);

		yourLettersClear.setOnClickListener(new ClearYourLettersListener(this));
		containsLettersClear.setOnClickListener(new ClearContainsLettersListener(this));
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// Both fields share the one custom keyboard view, and each listener is detached in
		// onDestroy.
		yourLettersKeyboard = new KeyboardTouchListener(getActivity(), yourLetters, keyboard);
		containsLettersKeyboard = new KeyboardTouchListener(getActivity(), containsLetters, keyboard);

		containsLetters.setOnEditorActionListener(new SearchEditorActionListener(this));

		InputValidator errorWatcher = new InputValidator(getActivity());
		yourLetters.addTextChangedListener(errorWatcher);
		containsLetters.addTextChangedListener(errorWatcher);
		resultsList.setOnItemClickListener(new WordSolverItemClickListener(this));

		// Configure list view for sorted results
		header = (ViewGroup) inflater.inflate(R.layout.word_breaker_header, resultsList, false);
		// The header is added before setAdapter, because older ListView versions throw if it is
		// added afterwards. Passing false makes the header row unselectable.
		resultsList.addHeaderView(header, null, false);

		final boolean printWildcards = prefs.getBoolean("pref_color_wild_card", true);
		final boolean showLength = prefs.getBoolean("pref_show_length_column", true);

		// The adapter gets the same list object as the results field, and both preference flags
		// default to true when unset.
		adapter = new ResultsListAdapter(getActivity(), results, printWildcards, showLength, invisibleMode);

		resultsList.setAdapter(adapter);

		// Needs header and adapter, so it has to run after the lines above.
		updateSortHeaders();
		
		searcher = ((WordBreakerFullApplication)getActivity().getApplicationContext()).getDictionary();
		searcher.addSearchListener(this);

		// Default position.
		anywhereRadio.setChecked(true);

		// Applies every preference once at startup; the empty key does no harm, since the method
		// rereads every setting. It must run after keyboard and adapter exist, because it uses
		// both.
		onSharedPreferenceChanged(prefs, "");

		// Runs after the default radio choice, so the restored radio states override it.
		if (savedInstanceState != null)
		{
			restoreState(savedInstanceState);
		}

		// Runs after restoreState, so a saved mode overrides the argument.
		setInvisibleMode(invisibleMode);

		if(GdprManager.isPrivacyPolicyUpdated())
		{
			showPrivacyBanner(rootView);
		}

		return rootView;
	}






	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("WordSolverYourLetters", yourLetters.getText().toString());
		outState.putString("WordSolverContainsLetters", containsLetters.getText().toString());
		outState.putBoolean("WordSolverBeginningRb", beginningRadio.isChecked());
		outState.putBoolean("WordSolverEndRb", endRadio.isChecked());
		outState.putBoolean("WordSolverAnyRb", anywhereRadio.isChecked());
		outState.putBoolean("WordSolverIsInvisible", invisibleMode);

		// results is null once onDestroy has run.
		if(results != null)
		{
			// keep the saved state small
			ArrayList<Move> temp;
			if(results.size() > 1000)
			{
				// Copies the first 1000 moves into a new ArrayList, because putParcelableArrayList
				// needs an ArrayList and subList returns only a List view.
				temp = new ArrayList<>(results.subList(0, 1000));
			}
			else
			{
				temp = results;
			}
			outState.putParcelableArrayList("WordSolverResults", temp);
		}

	}

	@Override
	public void onDestroy() {

		// Unregister to receive search callback
		if (searcher != null)
			searcher.removeSearchListener(this); 
		prefs.unregisterOnSharedPreferenceChangeListener(this);

		resultHandler.setSolver(null); // Keep from leaking this instance
		keyboard.unbindKeyListener();
		yourLettersKeyboard.detach();
		containsLettersKeyboard.detach();

		// Later callbacks find nulls here: onSearchFinished skips the copy when searcher is null,
		// and showResults reports a null list in an error dialog.
		results = null;
		searcher = null;

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		resultHandler.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recreates the activity when the theme preference no longer matches the theme the
		// activity was built with.
		if (breaker.theme != PreferencesHelper.getTheme(breaker))
		{
			breaker.recreate();
		}

		// The handler starts with no solver, so this has to happen before resume() lets messages
		// reach processMessage.
		resultHandler.setSolver(this); // re-establish activity
		resultHandler.resume();
	}

	@Override
	public void onClick(View v) {

		if (v == clearButton) {
			clearFields(clearButton);

		} else if (v == searchButton) {
			search(searchButton);
		}
	}


	/**
	 * If the views do not exist yet, only the flag is stored; onCreateView calls this again after
	 * inflating to apply it.
	 */
	public void setInvisibleMode(boolean invisible)
	{
		invisibleMode = invisible;

		if(yourLetters == null) // early return if view not yet ready.
			return;

		if(invisibleMode)
		{
			// Background alpha uses the 0-255 scale, so 160 is about 63% opacity, while setAlpha
			// on the views below takes 0 to 1.
			yourLetters.getBackground().setAlpha(160);
			containsLetters.getBackground().setAlpha(160);
			yourLettersClear.setAlpha(0.5f);
			containsLettersClear.setAlpha(0.5f);
			beginningRadio.setAlpha(0.5f);
			endRadio.setAlpha(0.5f);
			anywhereRadio.setAlpha(0.5f);
			clearButton.setAlpha(0.5f);
			searchButton.setAlpha(0.5f);

			card.setCardBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			yourLetters.getBackground().setAlpha(255);
			containsLetters.getBackground().setAlpha(255);
			yourLettersClear.setAlpha(1f);
			containsLettersClear.setAlpha(1f);
			beginningRadio.setAlpha(1f);
			endRadio.setAlpha(1f);
			anywhereRadio.setAlpha(1f);
			clearButton.setAlpha(1f);
			searchButton.setAlpha(1f);

			card.setCardBackgroundColor(classicCardColor);
		}

		// The adapter's text colour follows the mode, with black text when invisible.
		adapter.setBlackText(invisibleMode);
	}



	// Shows the rating snackbar while the counter is between 0 and -2, then restarts the countdown at 10.

	public void countRatingPrompt()
	{
		int currentCount;

		// Example: from 10, each call takes one off the counter without prompting until it reaches
		// 0. The calls at 0, -1 and -2 each show a snackbar, and the call at -2 resets it to 10,
		// so one cycle spans 13 calls.
		if(!PrefsHelper.isAppRated(getContext()) && !PreferencesHelper.isNagDisabled(getContext()))
		{
			currentCount = PrefsHelper.getRateCounter(getContext());

			if(currentCount <= 0 && currentCount >= -2)
			{
				showRateSnackbar(currentCount);
			}

			if(currentCount <= -2)
			{
				currentCount = 10; // reset back to start
			}
			else
			{
				currentCount -= 1;
			}

			PrefsHelper.setRateCounter(getContext(), currentCount);
		}
	}

	/**
	 * The argument is the rate counter from countRatingPrompt: 0 keeps the layout's default text,
	 * while -1 and -2 swap in the second and third request strings.
	 */
	public void showRateSnackbar(int numOfApps)
	{
		// The Snackbar is made with empty text and a 5000 ms duration; its built-in text view is
		// then hidden, so the inflated custom layout supplies everything shown.
		Snackbar snackbar = Snackbar.make(coordinatorLayout, "", 5000);

		// Get the Snackbar layout view
		Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

		View textView = layout.findViewById(R.id.snackbar_text);
		textView.setVisibility(View.INVISIBLE);


		// Set background to transparent
		layout.setBackgroundColor(Color.TRANSPARENT);
		
		// Inflate our custom view
		View snackView = getLayoutInflater().inflate(R.layout.dialog_rate_snackbar, null);
		// Add the view to the Snackbar's layout
		layout.addView(snackView, 0);

		if(numOfApps == -1)
		{
			TextView rateText = (TextView)layout.findViewById(R.id.rate_snackbar_text);
			rateText.setText(R.string.rate_request_2);
		}
		else if(numOfApps == -2)
		{
			TextView rateText = (TextView)layout.findViewById(R.id.rate_snackbar_text);
			rateText.setText(R.string.rate_request_3);
		}

		// Show the Snackbar
		snackbar.show();
		

		View rateView = layout.findViewById(R.id.rate_snackbar);
		rateView.setOnClickListener(new RateSnackbarClickListener(this));
		
		// make the whole view clickable instead of just text
		View actionView = rateView.findViewById(R.id.rate_snackbar_action);
		// A view that is not clickable does not consume touches, so taps on the action pass to
		// rateView's listener.
		actionView.setClickable(false);

	}



	/**
	 * Resets both fields and the default radio choice and hides the list. The shared results list
	 * is emptied in place, so the adapter, which holds the same list, sees the change on notify.
	 */
	public void clearFields(View v) {
		yourLetters.setText("");
		containsLetters.setText("");

		anywhereRadio.setChecked(true);

		hideResults();

		if (results != null)
		{
			results.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * validateInput runs first, so a toast can appear even while a search is running, but no new
	 * thread starts until isSearching() is false.
	 */
	public void search(View view) {
		if (validateInput() && !searcher.isSearching()) {
			if(getActivity() != null)
			{
				((WordBreaker)getActivity()).showProgressMessage(getString(R.string.searching));
			}
			
			final String selectedGame = prefs.getString("game_select", "0");
			AnalyticsHelper.trackEvent(getContext(), "app_flow", "solve_request", selectedGame);

			hideKeyboard();
			
			// The position radio picks which worker thread runs, and each thread is given this
			// fragment.
			if (beginningRadio.isChecked()) {
				new WordSolverLookupThread(this).start();
			} else if (endRadio.isChecked()) {
				new WordSolverFilterThread(this).start();
			} else if (anywhereRadio.isChecked()) {
				new WordSolverCountThread(this).start();
			}
			
			// Both buttons stay disabled until showResults turns them back on.
			clearButton.setEnabled(false);
			searchButton.setEnabled(false);
		}
	}

	/**
	 * As a static nested class it holds no hidden reference to the fragment and reaches it only
	 * through setSolver.
	 */
	static protected class ResultHandler extends PauseHandler {
		private WordSolver solver;

		final void setSolver(WordSolver s) {
			solver = s;
		}

		@Override
		protected boolean shouldQueue(Message msg) {
			// Every message is reported as one to queue.
			return true;
		}

		@Override
		protected void processMessage(Message msg) {
			// Needs setSolver to have supplied a fragment, since solver is null before onResume
			// and after onDestroy.
			solver.showResults();
		}
	}

	/**
	 * Rereads every setting whatever the key is, which lets onCreateView call this with an empty
	 * key.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// Solver
		final boolean invisible = prefs.getBoolean("invisible_keyboard", true);
		PrefsHelper.setUseCustomKeyboard(getActivity(), invisible);

		// if we flipped back to the regular keyboard, hide the custom one if it's showing
		if (!invisible)
		{
			keyboard.hideKeyboard();
		}

		// Set the proper keyboard
		final int dictIndex = Integer.parseInt(prefs.getString("dictionary_v5", "0"));
		// The stored string is an index into DictionaryType.values(), so "0" picks the first type;
		// it must parse as an int within the enum's range.
		final WordBreaker2.DictionaryType dictToLoad = WordBreaker2.DictionaryType.values()[dictIndex];
		keyboard.setKeyboard(dictToLoad);

		// Set keyboard size
		final int keySize = Integer.parseInt(prefs.getString("keyboard_key_size", "0"));
		// Each step of keyboard_key_size adds a quarter of the key height: "0" gives 1.0 and "2"
		// gives 1.5.
		keyboard.setKeyHeightModifier(1.0 + (keySize * 0.25));
		// Layout is only requested when getView() returns a view.
		if(getView() != null) {
			getView().requestLayout();
		}

		// set results headers
		final boolean shouldShowLengthColumn = prefs.getBoolean("pref_show_length_column", true);
		// Applied on every change, so the column setting takes effect without a new search.
		adapter.setShowLength(shouldShowLengthColumn);
		updateSortHeaders();

	}


	/**
	 * In landscape the card is stretched to the parent's end, and the CHANGING transitions from
	 * onCreateView animate the resize. The list goes to alpha 0 rather than being removed, so it
	 * keeps its place in the layout.
	 */
	private void hideResults() {
		if(landscape)
		{
			ConstraintSet set = new ConstraintSet();
			// Copying the current constraints first means only the card's end constraint changes.
			set.clone(constraintLayout);   // get current layout

			// animate cardview to match layout's end edge
			set.connect(R.id.cardview, ConstraintSet.END, R.id.constraint, ConstraintSet.END);


			set.applyTo(constraintLayout); // apply new layout that defines end edge
		}

		resultsList.setAlpha(0f);
	}

	/**
	 * The reverse of hideResults: in landscape the card ends where the results container starts,
	 * and the list becomes opaque again.
	 */
	private void revealResults() {
		if(landscape)
		{
			ConstraintSet set = new ConstraintSet();
			set.clone(constraintLayout);   // get current constraintLayout

			// animate cardview to end at the results container's start edge
			set.connect(R.id.cardview, ConstraintSet.END, R.id.results_container, ConstraintSet.START);

			set.applyTo(constraintLayout); // apply new constraintLayout that defines end edge
		}

		resultsList.setAlpha(1f);
	}

	/**
	 * Hides both the system input method and the custom keyboard, since either one may be showing.
	 */
	private void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the fragment's view to exist, because getView() supplies the window token.
		inputMgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		keyboard.hideKeyboard();
	}

	/**
	 * Copies the searcher's results into a new list owned by this fragment. The results are shown
	 * through ResultHandler by posting message 0, rather than by calling showResults here.
	 */
	@Override
	public void onSearchFinished() {

		if(searcher != null)
		{
			results = new ArrayList<Move>(searcher.getResults());
		}

		resultHandler.sendEmptyMessage(0);
	}


	/**
	 * Checks run in a fixed order and only the first failure gets a toast: empty rack, rack over
	 * 12, more than 2 wildcard characters, contains over 12, then invalid characters in either
	 * field. The contains field may be empty.
	 */
	private boolean validateInput() {
		// Do validation
		boolean retval = true;

		String your = yourLetters.getText().toString();

		String contains = containsLetters.getText().toString();

		Toast warning;

		if (your.length() <= 0) {
			warning = Toast.makeText(getActivity(), getString(R.string.error_your_letters_empty), Toast.LENGTH_SHORT);
			// Each warning toast is placed at the top of the screen, offset 100 pixels down.
			warning.setGravity(Gravity.TOP, 0, 100);
			warning.show();
			retval = false;
		}
		else if (your.length() > maxLetters) {
			warning = Toast.makeText(getActivity(), getString(R.string.error_your_letters_too_long), Toast.LENGTH_SHORT);
			warning.setGravity(Gravity.TOP, 0, 100);
			warning.show();
			retval = false;
		}
		else if (GameUtils.countChar(WordBreaker2.ANY_CHAR, your) + GameUtils.countChar(WordBreaker2.WILDCARD, your) > maxWildcards) {

			warning = Toast.makeText(getActivity(), getString(R.string.error_your_letters_too_many_wildcards), Toast.LENGTH_SHORT);
			warning.setGravity(Gravity.TOP, 0, 100);
			warning.show();
			retval = false;
		}
		else if(contains.length() > maxLetters) {
			warning = Toast.makeText(getActivity(), getString(R.string.error_contains_too_long), Toast.LENGTH_SHORT);
			warning.setGravity(Gravity.TOP, 0, 100);
			warning.show();
			retval = false;
		}
		else if (!your.matches(InputValidator.ALLOWED_PATTERN)) {

			warning = Toast.makeText(getActivity(), getString(R.string.error_your_letters_invalid_letter), Toast.LENGTH_SHORT);
			warning.setGravity(Gravity.TOP, 0, 100);
			warning.show();
			retval = false;
		}
		else if (contains.length() > 0 && !contains.matches(InputValidator.ALLOWED_PATTERN)) {

			warning = Toast.makeText(getActivity(), getString(R.string.error_contains_invalid_letter), Toast.LENGTH_SHORT);
			warning.setGravity(Gravity.TOP, 0, 100);
			warning.show();
			retval = false;
		}

		return retval;
	}

	public void showResults() {
	
		// results is null after onDestroy.
		if(results == null){
			showError("Error 101 - doResults::mResults Null. Please report support@wordapp.example.");
		}
		else{	  

			// An empty result becomes one placeholder Move, so the list handed to the adapter is
			// never empty.
			if (results.size() <= 0) {
				results.add(new Move("***NO_RESULTS***"));
			}

			// Preferences are read again because they may have changed since the search started.
			final boolean printWildcards = prefs.getBoolean("pref_color_wild_card", true);
			final boolean shouldShowLengthColumn = prefs.getBoolean("pref_show_length_column", true);

			// Set the results and re-sort

			adapter.setResults(results);
			adapter.setHighlightLetters(printWildcards);
			adapter.setShowLength(shouldShowLengthColumn);
			// Sorting comes after the new list and flags are set, and it uses the adapter's
			// current sort preference and direction.
			adapter.sortResults();
			
			resultsList.setAdapter(adapter);

			revealResults();
		}
		
		// Progress is dismissed and the buttons are re-enabled on both branches, so an error does
		// not leave the form locked.
		if(getActivity() != null)
		{
			((WordBreaker)getActivity()).requestDismissProgress();
		}
		
		clearButton.setEnabled(true);
		searchButton.setEnabled(true);
		
		// Every display, including one from restoreState, moves the rating counter on whenever
		// prompting is active.
		countRatingPrompt();
		
	}

	/**
	 * Each header listener gets its own arrow plus the other two, so a click can show one arrow
	 * and hide the rest. setOnClickListener replaces the listeners from any earlier call.
	 */
	private void updateSortHeaders()
	{
		ImageView wordHeader = (ImageView) header.findViewById(R.id.header_word_iv);
		final ImageView lenthArrow = (ImageView) header.findViewById(R.id.header_length_iv);
		final ImageView valueArrow = (ImageView) header.findViewById(R.id.header_value_iv);

		int ascDrawable = GameUtils.resolveThemeAttribute(breaker, R.attr.ascendingDrawable);
		int descDrawable = GameUtils.resolveThemeAttribute(breaker, R.attr.descendingDrawable);

		RelativeLayout hl = (RelativeLayout) header.findViewById(R.id.header_word_layout);
		hl.setOnClickListener(new AlphabeticalSortClickListener(this, wordHeader, ascDrawable,
				descDrawable, lenthArrow, valueArrow));

		hl = (RelativeLayout) header.findViewById(R.id.header_length_layout);
		hl.setOnClickListener(new LengthSortClickListener(this, lenthArrow, ascDrawable, descDrawable,
				wordHeader, valueArrow));

		hl = (RelativeLayout) header.findViewById(R.id.header_value_layout);
		hl.setOnClickListener(new ScoreSortClickListener(this, valueArrow, ascDrawable,
				descDrawable, wordHeader, lenthArrow));

		// Check for showing the length column header
		RelativeLayout lengthLayout = (RelativeLayout) header.findViewById(R.id.header_length_layout);
		if (prefs.getBoolean("pref_show_length_column", true)) {
			lengthLayout.setVisibility(View.VISIBLE);
		}
		else { // Not showing length so revert sort parameters if part of the current sort
			lengthLayout.setVisibility(View.GONE);
			// If the list is sorted by the length column that is now hidden, the sort falls back
			// to score descending and only the value arrow stays visible.
			if (adapter.getSortPreference() == ResultsListAdapter.SortPreference.LENGTH) {
				adapter.setSortPreference(ResultsListAdapter.SortPreference.SCORE);
				adapter.setSortDirection(ResultsListAdapter.SortDirection.DECENDING);

				valueArrow.setImageResource(descDrawable);
				wordHeader.setVisibility(View.INVISIBLE);
				lenthArrow.setVisibility(View.INVISIBLE);
				valueArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Keys match onSaveInstanceState, and missing booleans read as false. A restored list that is
	 * not empty is shown at once.
	 */
	public void restoreState(Bundle savedInstanceState) {
		String your = savedInstanceState.getString("WordSolverYourLetters");
		String contains = savedInstanceState.getString("WordSolverContainsLetters");
		boolean beginningRb = savedInstanceState.getBoolean("WordSolverBeginningRb");
		boolean endRb = savedInstanceState.getBoolean("WordSolverEndRb");
		boolean anyRb = savedInstanceState.getBoolean("WordSolverAnyRb");
		results = savedInstanceState.getParcelableArrayList("WordSolverResults");
		invisibleMode = savedInstanceState.getBoolean("WordSolverIsInvisible");

		yourLetters.setText(your);
		containsLetters.setText(contains);
		beginningRadio.setChecked(beginningRb);
		endRadio.setChecked(endRb);
		anywhereRadio.setChecked(anyRb);

		if (results != null && results.size() > 0)
			showResults();

	}

	/**
	 * Called by showResults for a null list; the OK button goes to SolverDismissListener.
	 */
	public void showError(String message){    
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Opps");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new SolverDismissListener(this));
		builder.show();        
	}
	
	/**
	 * Called from onCreateView only when GdprManager reports an updated privacy policy.
	 */
	public void showPrivacyBanner(View v)
	{
		final ConstraintLayout layout = (ConstraintLayout)v.findViewById(R.id.privacy_policy_banner);
		layout.setVisibility(View.VISIBLE);
		
		// Customize copy
		TextView title = (TextView)v.findViewById(R.id.privacy_policy_banner_title_label);
		title.setText(R.string.privacy_policy_update);
		
		TextView message = (TextView)v.findViewById(R.id.privacy_policy_banner_message);
		message.setClickable(true);
		message.setMovementMethod(LinkMovementMethod.getInstance()); // So we can click the link
		// The string resource is formatted with the policy address and parsed as HTML, so the link
		// becomes a clickable span.
		message.setText(Html.fromHtml(getString(R.string.privacy_policy_msg,
				"https://www.wordapp.example/privacy/apps-may-2019")));
		
		
		ImageView closeIcon = (ImageView)v.findViewById(R.id.privacy_policy_banner_close_button);
		// The close button's listener is given the banner layout it acts on.
		closeIcon.setOnClickListener(new HideLayoutClickListener(this, layout));		
	}

}
