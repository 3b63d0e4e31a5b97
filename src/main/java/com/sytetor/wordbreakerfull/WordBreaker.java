/*
 * Main activity that puts a word-finder or board-solver fragment into fragment_container,
 * depending on the stored mode_select preference. It drives a popup menu from the menu button, and
 * the menu's items call back into this class's package-private methods. On every creation,
 * onCreate sets up GdprManager, runs BreakerTaskRunnable under the analytics permission and
 * fetches remote config. Only on a fresh start does it also show the solver, start a licence
 * check, and then either launch the welcome wizard or check the dictionary version. The invisible
 * flag survives recreation through the saved state and is passed to each new solver. Licence
 * answers are posted through handler as LicenseResultTask, and dialogs report back through
 * onButtonClicked, onDefinitionClosed and onReady.
 */
package com.sytetor.wordbreakerfull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.StrictPolicy;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sytetor.wordbreakerfull.dialog.DefinitionCloseListener;
import com.sytetor.wordbreakerfull.dialog.DefinitionDialogFragment;
import com.sytetor.wordbreakerfull.ui.AboutDialog;
import com.sytetor.wordbreakerfull.ui.BoardSolver;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.ui.LicenseErrorDialog;
import com.sytetor.wordbreakerfull.ui.WordSolver;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.util.ThemeHelper;
import com.sytetor.wordbreakerfull.welcome.WelcomeActivity;

import app.consent.dialog.GdprCallback;
import app.consent.dialog.GdprConsentDialog;
import app.consent.dialog.GdprManager;
import app.solver.search.DictionaryDownloader;
import app.solver.search.WordBreaker2;
import app.wordgame.AnalyticsHelper;
import app.wordgame.PreferencesHelper;
import app.wordgame.Theme;

/**
 * The main screen: hosts the word finder (classic mode) or the board solver (board mode) under a
 * menu button, and runs the start-up checks (licence, consent, remote config, welcome wizard,
 * dictionary version).
 */
public class WordBreaker extends AppCompatActivity implements DefinitionCloseListener, GdprCallback,
        LicenseCheckerCallback, BoardSolver.OnPermissionRequired,
        GenericFragmentDialog.GenericFragmentDialogListener {

    /**
     * The publisher's licensing key is not part of this tree.
     */
    private static final String BASE64_PUBLIC_KEY = "";
    /**
     * Used both as GdprManager's policy version and as the last segment of the consent dialog's
     * policy URL.
     */
    private static final String PRIVACY_POLICY_VERSION = "apps-may-2019";
    /**
     * Request codes; onActivityResult and onRequestPermissionsResult compare against them and
     * ignore any other result.
     */
    private static final int WELCOME_REQUEST = 1;
    private static final int STORAGE_PERMISSION_REQUEST = 2;

    /**
     * The theme this activity was built with; the solvers recreate the activity when the stored
     * theme differs.
     */
    public Theme theme;
    ImageButton menuButton;
    /**
     * Menu button icons resolved from the theme once in onCreate: openMenuDrawable is set at
     * start, and closeMenuDrawable is set when toggleMenu shows the popup.
     */
    int openMenuDrawable;
    private int closeMenuDrawable;
    PopupWindow menuPopup;
    /**
     * Invisible-mode flag: toggled by toggleInvisible, saved under WordBreakerIsInvisible, and
     * passed to every solver that showSolver creates.
     */
    private boolean invisible;
    private boolean definitionShowing;
    /**
     * Created only on a fresh start, so it stays null after a recreation; onDestroy checks for
     * that.
     */
    private LicenseChecker licenseChecker;
    /**
     * Created along with the activity on the main thread, so tasks posted to it run on the main
     * looper.
     */
    private final Handler handler = new Handler();

    @Override
    public Resources.Theme getTheme() {
        // Every request for the theme goes through ThemeHelper.applyTheme first, so the attributes
        // resolved later in onCreate see its changes.
        Resources.Theme theme = super.getTheme();
        ThemeHelper.applyTheme(this, theme);
        return theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferencesHelper.getTheme(this);
        setContentView(R.layout.word_breaker);

        openMenuDrawable = GameUtils.resolveThemeAttribute(this, R.attr.openMenuDrawable);
        closeMenuDrawable = GameUtils.resolveThemeAttribute(this, R.attr.closeMenuDrawable);
        menuButton = findViewById(R.id.menu_button);
        menuButton.setImageResource(openMenuDrawable);
        menuButton.setOnClickListener(new WordBreakerActionTwoListener(this));

        // The solvers read the consent manager's statics when their views are made.
        new GdprManager(PreferenceManager.getDefaultSharedPreferences(this), this, this, PRIVACY_POLICY_VERSION);
        // If analytics is permitted the runnable runs now; otherwise it may wait among the pending
        // actions that onReady or the consent dialog flushes.
        GdprManager.runIfPermitted(getString(R.string.permission_app_analytics), new BreakerTaskRunnable(this));

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener is tied to this activity, so it is removed if the activity stops before the
        // fetch finishes.
        remoteConfig.fetch().addOnCompleteListener(this, new RemoteConfigFetchListener(this, remoteConfig));

        // After a recreation the fragment manager restores the solver, so none of these start-up
        // steps run again; only the invisible flag is read back.
        if (savedInstanceState == null) {
            showSolver();

            licenseChecker = new LicenseChecker(this, new StrictPolicy(), BASE64_PUBLIC_KEY);
            licenseChecker.checkAccess(this);

            // With reset enabled, the wizard runs first and the dictionary check is skipped on
            // this start.
            if (PreferencesHelper.isResetEnabled(this)) {
                startActivityForResult(new Intent(this, WelcomeActivity.class), WELCOME_REQUEST);
            } else {
                checkDictionaryVersion();
            }
        } else {
            // Defaults to false if the saved state has no such key.
            invisible = savedInstanceState.getBoolean("WordBreakerIsInvisible", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("WordBreakerIsInvisible", invisible);
    }

    @Override
    protected void onDestroy() {
        // The popup is closed before the window goes away; the licence checker is released only if
        // this instance created it.
        dismissMenu();
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Restored solvers need the listener too, so it is set on every attach.
        if (fragment instanceof BoardSolver) {
            ((BoardSolver) fragment).setPermissionListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wizard may have changed the mode.
        if (requestCode == WELCOME_REQUEST && resultCode == Activity.RESULT_OK) {
            showSolver();
        }
    }

    private GameMode getMode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // mode_select stores the enum ordinal as a string: "1" selects GameMode.values()[1], and a
        // missing value reads as "0", the first constant.
        return GameMode.values()[Integer.parseInt(prefs.getString("mode_select", "0"))];
    }

    private void showSolver() {
        Fragment solver;
        String tag;
        if (getMode() == GameMode.BOARD) {
            solver = BoardSolver.newInstance(invisible);
            tag = "board_solver_fragment_id";
        } else {
            solver = WordSolver.newInstance(invisible);
            tag = "word_solver_fragment_id";
        }
        // replace removes whichever solver is already there, so only one solver is ever present;
        // other methods find the board solver by its tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, solver, tag).commit();
    }

    void toggleMode() {
        dismissMenu();
        // BOARD becomes CLASSIC and any other mode becomes BOARD; the new ordinal is written back
        // as a string, the format getMode reads.
        GameMode mode = getMode() == GameMode.BOARD ? GameMode.CLASSIC : GameMode.BOARD;
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("mode_select", String.valueOf(mode.ordinal())).apply();
        showSolver();
    }

    void toggleInvisible() {
        dismissMenu();
        invisible = !invisible;
        // Only the solver now in the container is told; any solver created later gets the flag
        // from showSolver.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof WordSolver) {
            ((WordSolver) fragment).setInvisibleMode(invisible);
        } else if (fragment instanceof BoardSolver) {
            ((BoardSolver) fragment).setInvisible(invisible);
        }
    }

    void toggleMenu() {
        // A second tap on the menu button closes the open popup instead of opening another.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return;
        }

        View menuView = getLayoutInflater().inflate(R.layout.main_menu, null);
        boolean boardMode = getMode() == GameMode.BOARD;

        TextView modeItem = menuView.findViewById(R.id.menu_toggle_mode);
        // The item names the mode a tap switches to, which is the opposite of the current one.
        modeItem.setText(boardMode ? R.string.menu_classic_mode : R.string.menu_board_mode);
        modeItem.setOnClickListener(new ToggleModeClickListener(this));
        View screenshotItem = menuView.findViewById(R.id.menu_screenshot);
        View pauseItem = menuView.findViewById(R.id.menu_pause);
        View bagItem = menuView.findViewById(R.id.menu_bag);
        // Screenshot, pause and bag apply only to the board solver and are hidden in classic mode.
        if (boardMode) {
            screenshotItem.setOnClickListener(new BoardSolverClickListener(this));
            pauseItem.setOnClickListener(new PauseBoardSolverClickListener(this));
            bagItem.setOnClickListener(v -> {
                dismissMenu();
                // Found by the tag showSolver gave it; if no board solver is attached, the tap
                // only closes the menu.
                Fragment solver = getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
                if (solver != null) ((BoardSolver) solver).openBagDialog();
            });
        } else {
            screenshotItem.setVisibility(View.GONE);
            pauseItem.setVisibility(View.GONE);
            bagItem.setVisibility(View.GONE);
        }
        menuView.findViewById(R.id.menu_invisible).setOnClickListener(new BreakerSecondClickListener(this));
        menuView.findViewById(R.id.menu_help).setOnClickListener(new BreakerFirstClickListener(this));
        menuView.findViewById(R.id.menu_options).setOnClickListener(new OpenOptionsClickListener(this));
        menuView.findViewById(R.id.menu_how_to_use).setOnClickListener(new WordBreakerActionOneListener(this));
        menuView.findViewById(R.id.menu_about).setOnClickListener(new ShowAboutClickListener(this));
        menuView.findViewById(R.id.menu_quit).setOnClickListener(new WordBreakerActionThreeListener(this));

        // The popup is focusable, has a background and allows outside touches, so a touch outside
        // it dismisses it.
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchInterceptor(new DismissTouchListener(this));
        menuPopup.setOnDismissListener(new PopupDismissListener(this));
        // The button shows the close icon while the popup is open.
        menuButton.setImageResource(closeMenuDrawable);
        menuPopup.showAsDropDown(menuButton);
    }

    void dismissMenu() {
        // Does nothing when no popup exists or it is already closed; every menu action calls it
        // first.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    void showHelperDialog() {
        dismissMenu();
        new GenericFragmentDialog.Builder(this)
                .setTitle(R.string.help_title)
                .setMessage(getMode() == GameMode.BOARD ? R.string.help_board_msg : R.string.help_classic_msg)
                .setDismissButton(getString(R.string.ok))
                .create()
                .show(getSupportFragmentManager(), "helper_dialog");
    }

    void pauseBoardSolver() {
        dismissMenu();
        GameUtils.switchToGame(this);
    }

    void openOptions() {
        dismissMenu();
        startActivity(new Intent(this, OptionsActivity.class));
    }

    void openHowToUse() {
        dismissMenu();
        startActivity(new Intent(this, HelpManualActivity.class));
    }

    void showAbout() {
        dismissMenu();
        AboutDialog.newInstance().show(getSupportFragmentManager(), "about_dialog");
    }

    void quitApp() {
        dismissMenu();
        finish();
    }

    public void openBoardManagement() {
        startActivity(new Intent(this, BoardManagementActivity.class));
    }

    public void lookupWord(String word) {
        // One definition dialog at a time; onDefinitionClosed allows the next.
        if (!definitionShowing) {
            definitionShowing = true;
            DefinitionDialogFragment.newInstance(word).show(getSupportFragmentManager(), "definition_dialog");
        }
    }

    @Override
    public void onDefinitionClosed() {
        definitionShowing = false;
    }

    public void showProgressMessage(String message) {
        // Shows a non-cancelable progress dialog under the tag progress_dialog, which
        // requestDismissProgress looks up to close it.
        new GenericFragmentDialog.Builder(this)
                .setMessage(message)
                .setProgressBar(true, true)
                .setCancelable(false)
                .create()
                .show(getSupportFragmentManager(), "progress_dialog");
    }

    public void requestDismissProgress() {
        DialogFragment progress = (DialogFragment) getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (progress != null) {
            // dismissAllowingStateLoss still works after the activity has saved its state, where a
            // plain dismiss would throw.
            progress.dismissAllowingStateLoss();
        }
    }

    void initAnalytics() {
        // Opt-out is the inverse of the stored analytics setting: if analytics is disabled,
        // tracking is opted out.
        GoogleAnalytics.getInstance(this).setAppOptOut(!PrefsHelper.isAnalyticsEnabled(this));
        AnalyticsHelper.trackScreen(this, "WordBreaker");
    }

    /**
     * Country known: asks for consent when it is due (its done button runs the queued actions),
     * else runs them now.
     */
    @Override
    public void onReady() {
        if (GdprManager.shouldShowDialog()) {
            GdprConsentDialog dialog = new GdprConsentDialog();
            dialog.setPolicyUrl("https://www.vendor.example/privacy/" + PRIVACY_POLICY_VERSION);
            dialog.addCard(getResources().getStringArray(R.array.app_analytics))
                    .addCard(getResources().getStringArray(R.array.personalized_advertising));
            // The consent dialog is a platform fragment, so it is shown through getFragmentManager
            // rather than the support manager.
            dialog.show(getFragmentManager(), "gdprDialog");
        } else {
            GdprManager.flushPendingActions();
        }
    }

    private void checkDictionaryVersion() {
        WordBreaker2 dictionary = ((WordBreakerFullApplication) getApplicationContext()).getDictionary();
        // Only the type currently in use on the application's shared dictionary is checked.
        if (dictionary.isDictionaryOutdated(dictionary.getDictionaryType())) {
            // The user's answer comes back through onButtonClicked with the tag
            // dictionary_outdated_dialog.
            new GenericFragmentDialog.Builder(this)
                    .setTitle(R.string.dictionary_update_title)
                    .setTitleImage(GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable))
                    .setMessage(R.string.dictionary_update_msg)
                    .setPositiveButton(getString(R.string.yes))
                    .setNegativeButton(getString(R.string.no))
                    .create()
                    .show(getSupportFragmentManager(), "dictionary_outdated_dialog");
        }
    }

    @Override
    public void onButtonClicked(String tag, GenericFragmentDialog.GenericFragmentDialogButton button) {
        // Only a positive answer to the outdated-dictionary dialog starts anything; other tags and
        // buttons are ignored.
        if (tag.equals("dictionary_outdated_dialog")
                && button == GenericFragmentDialog.GenericFragmentDialogButton.POSITIVE_BUTTON) {
            // The progress dialog starts with 0 in its message and cannot be cancelled by the
            // user.
            new GenericFragmentDialog.Builder(this)
                    .setTitle(R.string.dictionary_download_progress_title)
                    .setTitleImage(GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable))
                    .setMessage(String.format(getString(R.string.dictionary_download_progress_msg), 0))
                    .setProgressBar(true, false)
                    .setCancelable(false)
                    .create()
                    .show(getSupportFragmentManager(), "dictionary_update_tag");
            WordBreaker2 dictionary = ((WordBreakerFullApplication) getApplicationContext()).getDictionary();
            // Downloads the type already in use again rather than switching to a different type.
            DictionaryDownloader.getInstance().download(this, dictionary.getDictionaryType(), new DictionaryDownloadListener(this));
        }
    }

    @Override
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super.
        if (requestCode != STORAGE_PERMISSION_REQUEST) {
            return;
        }
        // Exactly one permission was asked for, so only the first entry is checked; an empty
        // array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            BoardSolver solver = (BoardSolver) getSupportFragmentManager().findFragmentByTag("board_solver_fragment_id");
            if (solver != null) {
                // Retries, on the board solver found by its tag, the screenshot that needed the
                // permission.
                solver.retryScreenshot();
            }
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Denied for good: only the system settings can grant it now.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_required)
                    .setMessage(R.string.storage_permission_required_message)
                    .setPositiveButton(R.string.app_settings, new WordBreakerAppSettingsListener(this))
                    .setNegativeButton(R.string.close, null)
                    .show();
        }
    }

    /**
     * A granted licence needs no action.
     */
    @Override
    public void allow(int reason) {
    }

    /**
     * A refusal with reason Policy.RETRY is reported as LICENSE_ERROR; every other reason is
     * reported as LICENSE_INVALID.
     */
    @Override
    public void dontAllow(int reason) {
        // The licensing library answers on its own thread; the dialog is shown from the main one.
        handler.post(new LicenseResultTask(this,
                reason == Policy.RETRY ? LicenseStatus.LICENSE_ERROR : LicenseStatus.LICENSE_INVALID));
    }

    @Override
    public void applicationError(int errorCode) {
        // Any library error is reported the same way as a retry refusal, as LICENSE_ERROR.
        handler.post(new LicenseResultTask(this, LicenseStatus.LICENSE_ERROR));
    }

    void showLicenseError(LicenseStatus status) {
        // The posted task may run after the activity has started finishing; no dialog is shown
        // then.
        if (isFinishing()) {
            return;
        }
        LicenseErrorDialog dialog = LicenseErrorDialog.newInstance();
        // Only LICENSE_INVALID gets the invalid-licence texts; any other status gets the error
        // texts.
        if (status == LicenseStatus.LICENSE_INVALID) {
            dialog.setTitle(getString(R.string.license_invalid_title));
            dialog.setMessage(getString(R.string.license_invalid_msg));
        } else {
            dialog.setTitle(getString(R.string.license_error_title));
            dialog.setMessage(getString(R.string.license_error_msg));
        }
        dialog.show(getSupportFragmentManager(), "license_error_dialog");
    }
}
