/*
 * Runs the board-solver screen, where the user edits a board and rack, launches a word search and
 * browses the scored moves it finds. The board, rack, drag keyboard and delete area share one drag
 * tracker and one drag area, so letters can be dragged between them. startSolve locks editing and
 * shows a progress state. call() copies the solver's results and posts refreshRunnable to the
 * handler, and updateResultsView fills the gallery or returns to editing. Game settings are read
 * from default shared preferences and reapplied when they change. The current board is saved as
 * JSON under "TempBoard" on pause and on save-instance-state, and restoreBoard reloads it in
 * onCreateView.
 */
package com.sytetor.wordbreakerfull.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.WordBreaker;
import com.sytetor.wordbreakerfull.WordBreakerFullApplication;
import com.sytetor.wordbreakerfull.screenshot.ScreenParserActivity;
import com.sytetor.wordbreakerfull.ui.dragdrop.DragArea;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.consent.dialog.GdprManager;
import app.wordgame.AnalyticsHelper;
import app.wordgame.Move;
import app.wordgame.PreferencesHelper;
import app.wordgame.Theme;
import app.game.board.BoardListener;
import app.game.board.BoardManager;
import app.game.board.SavedBoard;
import app.board.AppLogger;
import app.scoring.GameEdition;
import app.scoring.GameType;
import app.solver.search.Callback;
import app.solver.search.WordBreaker2;

public class BoardSolver extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, BoardListener, Callback {
    /**
     * Adapter for the results gallery that shows each Move's word and score. The list it keeps is
     * the same one it hands to super, so positions in getView match the adapter's item positions.
     */
    public static class BoardResultAdapter extends ArrayAdapter<Move> {
        ArrayList<Move> results;
        public BoardResultAdapter(Context context, ArrayList<Move> items) {
            super(context, R.layout.board_result_item, items);
            this.results = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows are reused and a row is inflated only when none is passed in. Passing
            // false leaves attaching the row to the gallery.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.board_result_item, parent, false);

            TextView text = convertView.findViewById(R.id.board_result_item1);
            TextView points = convertView.findViewById(R.id.board_result_item2);
            Move move = results.get(position);
            text.setText(move.word);
            points.setText(String.valueOf(move.score));
            return convertView;
        }
    }

    /**
     * Set in onCreate from getActivity(); onCreateView and onResume read its theme, so it must be
     * set before either of them runs.
     */
    private WordBreaker activity;
    /* package */ BoardView boardView;
    /* package */ RackView rackView;
    /* package */ ImageView boardButton, screenshotButton, searchButton;
    /* package */ WordBreaker2 solverService;
    /* package */ BoardManager boardStore;
    /* package */ SharedPreferences preferences;
    /* package */ DragKeyboard dragKeyboard;
    private DragArea dragArea;

    /* package */ GameType gameType = GameType.WORDSWITHFRIENDS;
    private GameEdition wwfVersion = GameEdition.WWF;
    private WordBreaker2.DictionaryType dictionaryType = WordBreaker2.DictionaryType.ENABLE;
    /* package */ boolean fastPlay = false;

    // Results layout
    /* package */ Group resultsGroup;
    /* package */ ArrayList<Move> results;
    private Group progressGroup;
    private TextView progressTextView;

    /* package */ TextView noResultsTextView;
    /* package */ Gallery resultsGallery;
    private Button placeButton, closeButton;
    private DeleteArea deleteArea;
    /* package */ Move previewWord;

    /**
     * True from startSolve until call() runs. saveBoard stores it in the bundle so that a
     * recreated fragment rebuilds the progress layout.
     */
    private Boolean searchInProgress = false;
    /**
     * Guards startScreenshot against a second launch. onResume and retryScreenshot clear it.
     */
    private Boolean permissionRequested = false;
    /* package */ Boolean snackbarShown = false;
    /* package */ CardView rackContainer;
    private View rackLayout;
    /**
     * Elevation read from the theme's cardViewElevation attribute, with 0 when the attribute is
     * absent.
     */
    float cardElevation;

    /**
     * One tracker instance is handed to all four drag-capable views in onCreateView, so they all
     * see the same letters in flight.
     */
    private SparseArray<DragLetterView> dragLetterTracker = new SparseArray<>();

    /**
     * Created in onCreateView, so its Runnables run on the thread that built the views. call()
     * posts refreshRunnable through it.
     */
    private Handler handler;

    /* package */ final Runnable refreshRunnable;

    /* package */ void updateResultsView() {
        boardView.clearEvaluateMode();

        if (results != null) {
            final BoardResultAdapter boardAdapter = new BoardResultAdapter(getContext(), results);
            resultsGallery.setAdapter(boardAdapter);
            placeButton.setEnabled(true);
            closeButton.setEnabled(true);
            resultsGallery.setVisibility(View.VISIBLE);
            progressGroup.setVisibility(View.INVISIBLE);
            // Short circuit for no results
            if (results.size() == 0) {
                noResultsTextView.setVisibility(View.VISIBLE);
                placeButton.setEnabled(false);
            }
        } else {
            // Restores the raised rack card that startSolve flattened to 0.
            rackContainer.setCardElevation(4.0F);
            boardView.setDragAndDroppable(true);
            rackView.setDragAndDroppable(true);
            dragKeyboard.setDragAndDroppable(true);
            searchButton.setEnabled(true);
            boardButton.setEnabled(true);
            screenshotButton.setEnabled(true);
            resultsGroup.setVisibility(View.GONE);
            resultsGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Each preference is a string holding an index into an enum's values(). For example,
     * "game_select" = "0" picks the first GameType. A non-numeric string throws
     * NumberFormatException, and an index past the enum's size throws
     * ArrayIndexOutOfBoundsException. The gameType, dictionaryType, fastPlay and wwfVersion fields
     * are not updated here.
     */
    private void applyGameSettings() {
        int prefsV = Integer.parseInt(preferences.getString("game_select", "0"));
        GameType newType = GameType.values()[prefsV];

        int dictv = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
        WordBreaker2.DictionaryType dictType = WordBreaker2.DictionaryType.values()[dictv];

        boolean newFastPlay, newFacebookVariant = false;
        if (newType == GameType.WORDSWITHFRIENDS) {
            int newWWFVersionV = Integer.parseInt(preferences.getString("wwf_version", "2"));
            GameEdition newWWFVersion = GameEdition.values()[newWWFVersionV];
            // The Facebook edition forces fast play on and commits it. Because this fragment is a
            // registered preference listener, the commit also notifies onSharedPreferenceChanged.
            if (newWWFVersion == GameEdition.WWF_FACEBOOK) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("wwf_fast_play", true);
                editor.commit();
                newFacebookVariant = true;
            }

            // For Words With Friends, fast play is on if the stored flag is set or the edition is
            // Facebook, even if the stored flag were off.
            if (preferences.getBoolean("wwf_fast_play", false) || newWWFVersion == GameEdition.WWF_FACEBOOK)
                newFastPlay = true;
            else
                newFastPlay = false;
        } else {
            // Other game types take the stored flag as-is, and the Facebook variant stays false.
            newFastPlay = preferences.getBoolean("wwf_fast_play", false);
        }

        // Pushes the chosen game, dictionary and flags into the board, rack and keyboard so that
        // scoring, letter handling and the available letters agree.
        boardView.setBoardType(newType, dictType, newFastPlay, newFacebookVariant);
        rackView.bindLetterCallback(newType, dictType);
        dragKeyboard.setLanguage(newType, dictType);
    }

    /**
     * Puts the screen into the searching state before the work thread starts: the results group is
     * shown with the gallery hidden behind the progress views, and drag-and-drop and every button
     * are disabled. The board therefore cannot be edited while the search runs. The results come
     * back through call().
     */
    final void startSolve() {
        searchInProgress = true;
        // Flattens the rack card while results are shown; updateResultsView restores it.
        rackContainer.setCardElevation(0);
        resultsGallery.setVisibility(View.INVISIBLE);
        resultsGroup.setVisibility(View.VISIBLE);
        noResultsTextView.setVisibility(View.GONE);

        boardView.resetZoom();

        boardView.setDragAndDroppable(false);
        rackView.setDragAndDroppable(false);
        dragKeyboard.setDragAndDroppable(false);

        // Update layout
        progressGroup.setVisibility(View.VISIBLE);
        searchButton.setEnabled(false);
        boardButton.setEnabled(false);
        screenshotButton.setEnabled(false);
        placeButton.setEnabled(false);
        closeButton.setEnabled(false);

        // Reports the game type as its ordinal number.
        AnalyticsHelper.trackEvent(getContext(), "app_flow", "board_solve_request", String.valueOf(gameType.ordinal()));
        // Each solve request counts down the rating prompt counter, so the prompt is tied to
        // solves.
        requestRatingIfDue();

        (new BoardSolveThread(this)).start();
    }

    /**
     * Does nothing when nags are disabled. Otherwise it shows a Snackbar whose built-in text is
     * hidden and whose background is transparent, with a custom warning layout inside it.
     */
    private void showJpegSnackbar() {
        if (!PreferencesHelper.isNagDisabled(getContext())) {

            // Set up a SnackBar
            View cl = getActivity().findViewById(R.id.jpeg_snackbar_layout);
            // Raises the anchor view above its siblings so that the Snackbar is drawn on top.
            cl.bringToFront();

            // Make this SnackBar look like a Dialog, not a SnackBar
            Snackbar snackbar = Snackbar.make(cl, "", 3000);
            Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
            View textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);
            snackbarView.setBackgroundColor(Color.TRANSPARENT);

            View warningBox = getLayoutInflater().inflate(R.layout.dialog_jpeg_snackbar, null);
            // Inserting at index 0 places the warning box before the Snackbar's own message and
            // action views.
            snackbarView.addView(warningBox, 0);

            snackbar.show();

            // Make text clickable
            View mainLayout = snackbarView.findViewById(R.id.jpeg_snackbar);
            // Taps anywhere on the warning box go to one listener.
            mainLayout.setOnClickListener(new JpegWarningLinkListener(this));

            View dismissButton = snackbarView.findViewById(R.id.jpeg_snackbar_button);
            // Marking the button not clickable stops it from consuming taps, so they reach the
            // box's listener.
            dismissButton.setClickable(false);

        }
    }

    /**
     * Detaches this fragment from the solver and board manager, which come from the application
     * object. Nulling solverService makes a late call() skip reading results.
     */
    @Override
    public void onDestroy() {
        if (solverService != null)
            solverService.removeChangeListener(this);
        if (boardStore != null)
            boardStore.removeListener(this);

        boardView.releaseLetters();
        rackView.reset();
        dragKeyboard.releaseViews();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        results = null;

        solverService = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null makes saveBoard write only the preference copy of the board and the gallery
        // selection, not a bundle.
        saveBoard(null);
    }

    @Override
    public void onResume() {
        // If the stored theme differs from the activity's current one, the activity is recreated
        // and the card elevation is read again from the theme.
        super.onResume();

        Theme theme = activity.theme;
        Theme newTheme = PreferencesHelper.getTheme(activity);
        if (theme != newTheme) {
            // Refresh ourselves
            activity.recreate();

            final int[] ATTRS = new int[]{R.attr.cardViewElevation};
            TypedArray ta = activity.getTheme().obtainStyledAttributes(ATTRS);
            cardElevation = ta.getDimension(0, 0);
            ta.recycle();
        }

        // Clears the guards so that a screenshot can be requested again after returning, for
        // example from a permission prompt.
        permissionRequested = false;
        snackbarShown = false;

        // Hide our snackbars if they're visible
        View jpegSnackbar = getActivity().findViewById(R.id.jpeg_snackbar);
        if ((jpegSnackbar != null) && (jpegSnackbar.getVisibility() == View.VISIBLE))
            jpegSnackbar.setVisibility(View.INVISIBLE);
        View rateSnackbar = getActivity().findViewById(R.id.rate_snackbar);
        if ((rateSnackbar != null) && (rateSnackbar.getVisibility() == View.VISIBLE))
            rateSnackbar.setVisibility(View.INVISIBLE);
    }

    /**
     * The refresh Runnable is built once here and reused for every posted refresh.
     */
    public BoardSolver() {
        refreshRunnable = new DeferredUpdateRunnable(this);
    }

    /**
     * Runs only while the app is unrated and nags are enabled. The counter counts down by one per
     * call, and the prompt shows at 0, -1 and -2. Example: from 10, ten calls count down to 0
     * without a prompt, the next three calls show the prompt, and the call at -2 resets the
     * counter to 10. A stored value below -2 shows nothing and also resets to 10.
     */
    public void requestRatingIfDue() {
        if (!PrefsHelper.isAppRated(getContext())
                && !PreferencesHelper.isNagDisabled(getContext())) {
            int rateCount = PrefsHelper.getRateCounter(getContext());

            if (rateCount <= 0 && rateCount >= -2)
                showRateSnackbar(rateCount);

            // Reset or count down
            if (rateCount <= -2)
                PrefsHelper.setRateCounter(getContext(), 10);
            else
                PrefsHelper.setRateCounter(getContext(), rateCount - 1);
        }
    }

    /**
     * Returns the screen to editing: drag-and-drop and the buttons come back, the results views
     * are hidden, letter states are cleared and the preview word is dropped.
     */
    public void resetToBoard() {
        Configuration c = getResources().getConfiguration();
        int orientation = c.orientation;

        boardView.setDragAndDroppable(true);
        boardView.clearLetterStates();
        rackView.setDragAndDroppable(true);
        dragKeyboard.setDragAndDroppable(true);
        searchButton.setEnabled(true);
        boardButton.setEnabled(true);
        screenshotButton.setEnabled(true);
        resultsGroup.setVisibility(View.GONE);
        resultsGallery.setVisibility(View.GONE);

        previewWord = null;
    }

    public void startScreenshot() {
        // Guards against launching twice. The flag stays set until retryScreenshot or onResume clears
        // it.
        if (!permissionRequested) {

            boolean needPermissions = false;
            permissionRequested = true;

            // On Android 6.0 and later, a missing WRITE_EXTERNAL_STORAGE grant hands the request
            // to permissionListener and stops. setPermissionListener must have been called before
            // this path runs. The launch is then expected through retryScreenshot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Explicitly check the storage permission
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionListener.requestStoragePermission();
                    needPermissions = true;
                }
            }

            // 6.0 introduced user-managed permissions, so insert a check here
            if (!needPermissions) {
                // Request code 101 is the value that onActivityResult matches to read the parsed
                // board back.
                resetToBoard();
                startActivityForResult(new Intent(getActivity()
                        .getApplicationContext(), ScreenParserActivity.class), 101);
            }
        }
    }

    /**
     * Clears the guard before calling startScreenshot, which would otherwise return at once
     * because the flag is still set.
     */
    public void retryScreenshot() {
        permissionRequested = false;
        startScreenshot();
    }

    // Listener for changes to shared preferences
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                           String key) {
        // Ignores which key changed and rereads all four settings. Parsing follows the same index
        // rules as applyGameSettings.
        int prefsV = Integer.parseInt(preferences.getString("game_select", "0"));
        GameType newType = GameType.values()[prefsV];
        int dictv = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
        WordBreaker2.DictionaryType dictType = WordBreaker2.DictionaryType.values()[dictv];
        int newWWFVersionV = Integer.parseInt(preferences.getString("wwf_version", "2"));
        GameEdition newWWFVersion = GameEdition.values()[newWWFVersionV];

        // Forces fast play for the Facebook edition. The commit produces one more notification,
        // and on that pass the flag is already true.
        if (newType == GameType.WORDSWITHFRIENDS
                && newWWFVersion == GameEdition.WWF_FACEBOOK) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("wwf_fast_play", true);
            editor.commit();
        }

        boolean newFastPlay = preferences.getBoolean("wwf_fast_play", false);
        // Settings are reapplied only when one of the four values differs from the cached fields.
        // A change to an unrelated key, such as "TempBoard", leaves them equal and does nothing.
        if (newType != gameType || dictType != dictionaryType || newFastPlay != fastPlay
                || newWWFVersion != wwfVersion) {
            gameType = newType;
            dictionaryType = dictType;
            fastPlay = newFastPlay;
            wwfVersion = newWWFVersion;

            applyGameSettings();
        }
    }

    /**
     * Builds a snapshot of the current rack and board under a temporary name, so the bag dialog
     * can work from a SavedBoard.
     */
    public void openBagDialog() {
        SavedBoard sb = new SavedBoard("_BoardSolverTempBoard", gameType, rackView.getLetters(), boardView.getLetters(),
                fastPlay);

        BagDialog dialog = new BagDialog(getActivity(), sb);
        dialog.show();
    }

    // Whether the solver's views are hidden
    private boolean invisible = false;
    private boolean pendingRestore = false;

    /**
     * The flag travels in the arguments bundle. onCreate() and onCreateView() both read it back.
     */
    public static BoardSolver newInstance(boolean invisible) {
        BoardSolver solver = new BoardSolver();
        Bundle args = new Bundle();
        args.putBoolean("WordSolverIsInvisible", invisible);
        solver.setArguments(args);
        return solver;
    }

    public void showPrivacyBanner(View rootView) {
        // Shows the banner and makes its message tappable. LinkMovementMethod turns the links in
        // the HTML-formatted string into tappable spans.
        final ConstraintLayout banner = rootView.findViewById(R.id.privacy_policy_banner);
        banner.setVisibility(View.VISIBLE);

        TextView titleLabel = rootView.findViewById(R.id.privacy_policy_banner_title_label);
        titleLabel.setText(R.string.privacy_policy_update);

        TextView message = rootView.findViewById(R.id.privacy_policy_banner_message);
        message.setClickable(true);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(Html.fromHtml(getString(R.string.privacy_policy_msg, "https://www.wordgames.example/privacy/apps-may-2019")));

        ImageView dismiss = rootView.findViewById(R.id.privacy_policy_banner_close_button);
        // The dismiss listener receives the banner so that it can hide it.
        dismiss.setOnClickListener(new DismissOverlayClickListener(this, banner));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to WordBreaker, so hosting this fragment in another activity throws
        // ClassCastException.
        activity = (WordBreaker)getActivity();

        Bundle args = getArguments();
        // Reads the invisible flag early; onCreateView reads it again and applies it once the
        // views exist.
        if (args != null)
            invisible = args.getBoolean("WordSolverIsInvisible", false);
    }

    /**
     * Called by the board manager when the board is reset: refills the rack, empties the board and
     * resets the zoom.
     */
    @Override public void onBoardReset() {
        rackView.refill();
        boardView.clearLetters();
        boardView.resetZoom();
    }

    @Override public void onSaveInstanceState(Bundle bundle) {
        // Persists to preferences and to the bundle, so restoreBoard has both sources after
        // recreation.
        saveBoard(bundle);
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
        // Before onCreateView the views do not exist yet, so only the flag is stored. onCreateView
        // applies it later.
        if (boardView == null)
            return;

        if (invisible) {
            boardView.setVisibility(View.INVISIBLE);
            rackView.setVisibility(View.INVISIBLE);
            searchButton.setVisibility(View.INVISIBLE);
            boardButton.setVisibility(View.INVISIBLE);
            screenshotButton.setVisibility(View.INVISIBLE);
            dragKeyboard.setVisibility(View.INVISIBLE);
            placeButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            rackContainer.setVisibility(View.INVISIBLE);
            rackLayout.setVisibility(View.INVISIBLE);
            // Alpha 0 hides the drag area's background while the view stays in the layout.
            dragArea.getBackground().setAlpha(0);
        } else {
            boardView.setVisibility(View.VISIBLE);
            rackView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            boardButton.setVisibility(View.VISIBLE);
            screenshotButton.setVisibility(View.VISIBLE);
            dragKeyboard.setVisibility(View.VISIBLE);
            placeButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            rackContainer.setVisibility(View.VISIBLE);
            rackLayout.setVisibility(View.VISIBLE);
            dragArea.getBackground().setAlpha(255);
        }
    }

    /**
     * Must run after the views are found and applyGameSettings has run, as it does from
     * onCreateView. When no "TempBoard" is stored, nothing is restored, including the results and
     * search state in the bundle.
     */
    public void restoreBoard(Bundle savedInstanceState) {
        // Restore the temporary board
        String json = preferences.getString("TempBoard", null);
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                SavedBoard sb = SavedBoard.fromJson(jsonObj);

                // The game type in preferences overrides the one saved with the board, so a game
                // change made while away takes effect.
                int prefsV = Integer.parseInt(preferences.getString("game_select", "0"));
                gameType = GameType.values()[prefsV];
                if (gameType != null)
                    // Apply the game type from the preferences
                    sb.setGameType(gameType);

                fastPlay = preferences.getBoolean("wwf_fast_play", false);

                // onBoardLoaded writes the game type and fast play back to preferences and sets
                // the rack and board letters.
                onBoardLoaded(sb);

                // Reapply the preview if we saved one
                if (previewWord != null) {
                    boardView.setPreviewWord(previewWord);
                }

            } catch (JSONException e) {
                // A malformed stored board is logged, and restoring the state from the bundle
                // still proceeds.
                Log.e("WordBreaker", "Error loading saved boards in onRestoreInstanceState");
            }

            // Reapply the result view if we saved one
            if (savedInstanceState != null) {
                boolean resultsOn = savedInstanceState.getBoolean("BoardResultsDisplayed");
                searchInProgress = savedInstanceState.getBoolean("BoardSolverSearch");

                // A search that was running when state was saved gets the same locked progress
                // layout that startSolve builds.
                if (searchInProgress) {
                    // Show the layout of a running search
                    resultsGallery.setVisibility(View.INVISIBLE);
                    resultsGroup.setVisibility(View.VISIBLE);
                    boardView.setDragAndDroppable(false);
                    rackView.setDragAndDroppable(false);
                    dragKeyboard.setDragAndDroppable(false);

                    // Update layout
                    progressGroup.setVisibility(View.VISIBLE);
                    searchButton.setEnabled(false);
                    boardButton.setEnabled(false);
                    screenshotButton.setEnabled(false);
                    placeButton.setEnabled(false);
                    closeButton.setEnabled(false);
                } else if (resultsOn) {
                    // This holds at most the first 1000 results, the limit applied by saveBoard.
                    results = savedInstanceState.getParcelableArrayList("BoardResults");

                    resultsGroup.setVisibility(View.VISIBLE);
                    updateResultsView();

                    boardView.setDragAndDroppable(false);
                    rackView.setDragAndDroppable(false);
                    dragKeyboard.setDragAndDroppable(false);
                    searchButton.setEnabled(false);
                    boardButton.setEnabled(false);
                    screenshotButton.setEnabled(false);

                    // The selection comes from preferences, not the bundle. A stored 5 with only 3
                    // results is skipped, as is -1, the value a gallery reports when nothing is
                    // selected.
                    int selectedIndex = preferences.getInt("BoardResultsSelection", 0);

                    if (resultsGroup.getVisibility() == View.VISIBLE
                            && results != null
                            && selectedIndex < results.size()
                            && selectedIndex != Gallery.INVALID_POSITION) {
                        previewWord = results.get(selectedIndex);
                        boardView.setPreviewWord(previewWord);
                    }
                }
            }
        }
    }

    /**
     * Always writes the board and gallery selection to preferences. Only a non-null bundle also
     * receives the search flag and results.
     */
    public void saveBoard(Bundle outState) {
        // Save a temporary board
        SavedBoard sb = new SavedBoard("_BoardSolverTempBoard", gameType, rackView.getLetters(), boardView.getLetters(),
                fastPlay);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TempBoard", sb.toJson()
                .toString());

        // Save the last gallery selection
        editor.putInt("BoardResultsSelection", resultsGallery.getSelectedItemPosition());
        editor.commit();

        // OnSaveInstanceState routine
        if (outState != null) {
            outState.putBoolean("BoardSolverSearch", searchInProgress);

            if (results != null) {
                // When results is null this key is never written, so restoreBoard reads the
                // default of false.
                outState.putBoolean("BoardResultsDisplayed", resultsGroup.getVisibility() == View.VISIBLE);
                // Put only the top results into the bundle

                final int MAX_SIZE = 1000;
                ArrayList results2 = results;
                if (results2.size() > MAX_SIZE) {
                    results2 = new ArrayList<>(results.subList(0, MAX_SIZE));
                }

                outState.putParcelableArrayList("BoardResults", results2);
            }
        }
    }

    /**
     * Called to instantiate the view. Inflates and returns the board solver layout.
     *
     * @param inflater Used for inflating XML layout information.
     * @param container Used for generating the view layout parameters.
     * @param savedInstanceState A Bundle containing data from a previous
     * instantiation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.board_solver, container, false);

        // Preferences are loaded and the listener registered first, because the reads below and
        // the commits in applyGameSettings and onBoardLoaded depend on them.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences.registerOnSharedPreferenceChangeListener(this);

        Bundle args = getArguments();
        if (args != null)
            invisible = args.getBoolean("WordSolverIsInvisible", false);

        // Both come from the application object, and the listeners added here are removed in onDestroy().
        solverService = ((WordBreakerFullApplication)getActivity().getApplicationContext()).getDictionary();
        solverService.addChangeListener(this);
        boardStore = ((WordBreakerFullApplication)getActivity().getApplicationContext()).getDictionaryHelper();
        boardStore.addListener(this);

        handler = new Handler();

        // Seeds the cached dictionary and edition from preferences, so that
        // onSharedPreferenceChanged compares against current values. gameType and fastPlay are
        // taken from preferences in restoreBoard when a saved board exists.
        int dictv = Integer.parseInt(preferences.getString("dictionary_v5", "0"));
        dictionaryType = WordBreaker2.DictionaryType.values()[dictv];
        int wwfv = Integer.parseInt(preferences.getString("wwf_version", "2"));
        wwfVersion = GameEdition.values()[wwfv];

        dragArea = v.findViewById(R.id.drag_area);
        boardView = v.findViewById(R.id.board_view);
        rackView = v.findViewById(R.id.board_rack_view);
        searchButton = v.findViewById(R.id.board_search_button);
        boardButton = v.findViewById(R.id.board_button);
        screenshotButton = v.findViewById(R.id.board_screenshot_button);
        screenshotButton.setOnClickListener(new ScreenshotButtonClickListener(this));

        dragKeyboard = v.findViewById(R.id.board_drag_keyboard);
        deleteArea = v.findViewById(R.id.board_delete_area);
        rackContainer = v.findViewById(R.id.board_rack_container);
        rackLayout = v.findViewById(R.id.board_rack_cl);

        // Results views
        resultsGroup = v.findViewById(R.id.results_board_layout_group);
        progressGroup = v.findViewById(R.id.progress_group);
        progressTextView = v.findViewById(R.id.board_results_progress_textview);
        noResultsTextView = v.findViewById(R.id.board_no_results_textview);
        resultsGallery = v.findViewById(R.id.results_gallery);
        placeButton = v.findViewById(R.id.board_results_place_button);
        closeButton = v.findViewById(R.id.board_results_close_button);

        // All four drag views share one tracker and one drag area, so a letter picked up in one
        // view can be dropped in another.
        boardView.setDragLetterTracker(dragLetterTracker);
        rackView.setDragLetterTracker(dragLetterTracker);
        dragKeyboard.setDragLetterTracker(dragLetterTracker);
        deleteArea.setDragLetterTracker(dragLetterTracker);
        boardView.setupDragArea(dragArea);
        rackView.setupDragArea(dragArea);
        dragKeyboard.setupDragArea(dragArea);
        deleteArea.setupDragArea(dragArea);

        final int[] ATTRS = new int[]{R.attr.cardViewElevation};
        // activity must already be set by onCreate here.
        TypedArray ta = activity.getTheme().obtainStyledAttributes(ATTRS);
        cardElevation = ta.getDimension(0, 0);
        ta.recycle();

        resultsGallery.setOnItemLongClickListener(new BoardSolverLongClickListener(this));

        searchButton.setOnClickListener(new BoardSolverActionListener(this));
        boardButton.setOnClickListener(new BoardSolverMenuListener(this));

        placeButton.setOnClickListener(new CommitWordClickListener(this));
        closeButton.setOnClickListener(new ResetBoardClickListener(this));

        resultsGallery.setOnItemSelectedListener(new ResultSelectionListener(this));

        // Initial load and restore the temporary board
        applyGameSettings();
        restoreBoard(savedInstanceState);

        // Handle the "invisible" settings
        setInvisible(invisible);

        if (GdprManager.isPrivacyPolicyUpdated()) {
            showPrivacyBanner(v);
        }

        return v;
    }

    /**
     * Replaces the Snackbar's built-in views with a custom rating layout shown for 5000 ms. A
     * count of 0 keeps the layout's default text, while -1 and -2 swap in the second and third
     * wording. Taps on the box go to its listener, because the action button is made
     * non-clickable.
     */
    public void showRateSnackbar(int rateCount) {
        TSnackbar rateSnackbar;
        View gpCl = getActivity().findViewById(R.id.rating_coordinator_layout);
        rateSnackbar = TSnackbar.make(gpCl, "", 5000);

        rateSnackbar.setActionTextColor(Color.WHITE);
        TSnackbar.SnackbarLayout snackbarLayout = (TSnackbar.SnackbarLayout) rateSnackbar.getView();
        snackbarLayout.removeAllViews();
        View purchaseBox = getLayoutInflater().inflate(R.layout.dialog_rate_snackbar, null);
        snackbarLayout.addView(purchaseBox);

        if (rateCount == -1) {
            TextView tv = snackbarLayout.findViewById(R.id.rate_snackbar_text);
            tv.setText(R.string.rate_request_2);
        } else if (rateCount == -2) {
            TextView tv = snackbarLayout.findViewById(R.id.rate_snackbar_text);
            tv.setText(R.string.rate_request_3);
        }

        rateSnackbar.show();

        View box = snackbarLayout.findViewById(R.id.rate_snackbar);
        box.setOnClickListener(new RateSnackbarClickListener(this));

        View dismissButton = box.findViewById(R.id.rate_snackbar_action);
        dismissButton.setClickable(false);
    }

    /**
     * Called when an Activity launched for a result returns.
     *
     * @param requestCode
     * Useful if multiple calls could result in multiple Activities
     * @param resultCode
     * RESULT_OK if everything is fine
     * @param data
     * The Board to add
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Deal with a screenshot parser return
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            SavedBoard board = null;
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    boolean jpegWarning = extras.getBoolean("jpeg_warning_snackbar");
                    // The parser can ask for the JPEG warning through an extra. It is shown before
                    // the board is read.
                    if (jpegWarning)
                        showJpegSnackbar();

                    // Extract the board
                    String boardString = extras.getString("BoardBundleString");
                    if (boardString != null) {
                        try {
                            board = SavedBoard.fromJson(new JSONObject(boardString));
                        } catch (JSONException e) {
                            // A board string that fails to parse is logged and board stays null.
                            AppLogger.logError("JSONException");
                        }
                    }
                }
            }

            if (board != null)
                boardStore.copyBoard(board);
        }
    }

    /**
     * Listener asked to request the storage permission
     */
    public static interface OnPermissionRequired {
        public void requestStoragePermission();
    }

    private OnPermissionRequired permissionListener;
    /**
     * Must be set before startScreenshot reaches the permission request.
     */
    public void setPermissionListener(OnPermissionRequired onPermissionRequired) {
        permissionListener = onPermissionRequired;
    }

    @Override
    public void onBoardNameChanged(String newBoardName) {
        SavedBoard sb = new SavedBoard(newBoardName, gameType, rackView.getLetters(), boardView.getLetters(),
                fastPlay);
        boardStore.saveBoard(sb);
    }

    @Override
    public void onBoardLoaded(SavedBoard sb2) {
        // The loaded board's game type and fast-play flag become current and are written back to
        // preferences. That write notifies the registered preference listener, which reapplies
        // settings only if they differ.
        // Store the board's game settings in the preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("game_select", String.valueOf(sb2.getGameType().ordinal()));
        editor.putBoolean("wwf_fast_play", sb2.isFastPlay());
        editor.commit();

        gameType = sb2.getGameType();
        rackView.setLetters(sb2.getRack());
        // The Facebook flag comes from this fragment's cached edition, not from the loaded board.
        boardView.setLetters(sb2.getBoard(), gameType, dictionaryType,
                gameType == GameType.WORDSWITHFRIENDS && wwfVersion == GameEdition.WWF_FACEBOOK);
        boardView.resetZoom();
        fastPlay = sb2.isFastPlay();
    }

    @Override
    public void call() {
        // After onDestroy, solverService is null and the previous results are kept. The refresh is
        // still posted.
        if (solverService != null) {
            results = new ArrayList<Move>(solverService.getResults());
        }

        // Cleared here, so a bundle saved afterwards records that no search is running.
        searchInProgress = false;
        // Refresh the view
        handler.post(refreshRunnable);
    }
}
