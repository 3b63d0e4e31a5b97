package com.sytetor.wordbreakerfull.screenshot;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import app.wordgame.AnalyticsHelper;
import app.wordgame.PreferencesHelper;
import app.wordgame.Theme;
import app.game.board.SavedBoard;
import app.game.board.Tile;
import app.board.BoardAnalyzer;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.packageinfo.PackageUtils;
import app.scoring.GameEdition;
import app.scoring.GameType;

import com.sytetor.wordbreakerfull.PrefsHelper;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.ui.JpegEvolvedWarningDialogFragment;
import com.sytetor.wordbreakerfull.ui.JpegWarningDialogFragment;
import com.sytetor.wordbreakerfull.ui.PauseHandler;
import com.sytetor.wordbreakerfull.ui.UseServerOCRDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog-styled activity that takes a screenshot, either the newest image in MediaStore or one
 * picked in the gallery. It parses the screenshot on a background thread and returns the board as
 * JSON under "BoardBundleString". It also listens for the generic dialog buttons and the server
 * OCR dialog.
 */
public class ScreenParserActivity extends FragmentActivity
                                    implements GenericFragmentDialog.GenericFragmentDialogListener,
                                               UseServerOCRDialog.ServerOCRDialogClosedListener
{
    /**
     * Results of getScreenshotType. MessageHandler branches on them once a parse completes with no
     * unknown tiles.
     */
    static final int NOT_JPEG = 0;
    static final int JPEG_WARNING_DIALOG = 1;
    static final int JPEG_WARNING_SNACKBAR = 2;

    /**
     * Only these game types may be parsed. The spinner position is read as a GameType ordinal, so
     * the spinner order must follow the enum order.
     */
    private static final GameType[] supportedGames = { GameType.WORDSWITHFRIENDS,
                                                       GameType.WORDFEUDFREE,
                                                       GameType.WORDFEUDPAID,
                                                       GameType.SCRABBLEFREE,
                                                       GameType.SCRABBLEPAID};

    /**
     * Starts as the full URI string. For content URIs it is replaced by the display name in
     * loadScreenshot.
     */
    private String screenshotName;
    int screenshotSource;
    MessageHandler handler = new MessageHandler();
    protected Spinner gameSpinner;
    protected BoardAnalyzer tileBoard;
    protected Bitmap scaledBitmap = null;
    protected Bitmap thumbnail = null;
    ScreenInset screenshotLoader;
    SharedPreferences prefs;
    protected Uri screenshotUri;
    ImageView recentImage;
    ImageView galleryImage;

    /**
     * Set when the launch intent carries a URI. The parse then waits until the window first gains
     * focus.
     */
    boolean pendingParse = false;
    /**
     * Set in onClosed when server OCR is declined and at least one alternate WWF edition is
     * installed.
     */
    boolean hasPendingVersion = false;
    boolean useServerOcr = false;
    /**
     * pendingVersions holds the alternate editions still left after the first one is moved into
     * selectedVersion.
     */
    GameEdition pendingVersion;
    GameEdition selectedVersion;
    List<GameEdition> pendingVersions;

    // Decides how a JPEG screenshot is reported: not at all, by a warning dialog, or by a warning after finishing.
    final int getScreenshotType() {
        String filename = screenshotName;
        // Only the part after the last separator is tested, e.g. "a/b/shot.jpg" becomes
        // "shot.jpg".
        int slash = filename.lastIndexOf(File.separator);
        if (slash != -1)
            filename = filename.substring(slash + 1);

        // The suffix test is case-sensitive and needs no dot, so "SHOT.JPG" counts as not JPEG
        // while "xjpg" counts as JPEG.
        if (!filename.endsWith("jpg") && !filename.endsWith("jpeg"))
            return NOT_JPEG;

        // The dialog form needs both the evolved-JPEG flag and screenshotSource equal to 2. Every
        // other JPEG finishes with the warning flag set in the result.
        if (PrefsHelper.isEvolvedJpegDialogShown(this) && screenshotSource == 2)
            return JPEG_WARNING_DIALOG;

        return JPEG_WARNING_SNACKBAR;
    }

    @Override
    public Resources.Theme getTheme() {
        // The dialog style matching the app theme is applied over the base theme on every call.
        // Force true lets it override values already set. Unlisted themes leave the base
        // unchanged.
        Resources.Theme theme = super.getTheme();
        Theme appTheme = PreferencesHelper.getTheme(this);
        switch (appTheme) {
        case CLASSIC:
            theme.applyStyle(R.style.Classic_Dialog, true);
            break;
        case LIGHT:
            theme.applyStyle(R.style.Light_Dialog, true);
            break;
        case DARK:
            theme.applyStyle(R.style.Dark_Dialog, true);
            break;
        default:
            break;
        }
        return theme;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; GalleryClickListener uses it to open the gallery.
        if (requestCode != 1)
            return;
        setFinishOnTouchOutside(false);

        // Both images were disabled when the gallery opened. They are re-enabled even when the
        // pick was cancelled.
        ImageView recent = (ImageView) this.findViewById(R.id.recent_screenshot_image);
        ImageView gallery = (ImageView) this.findViewById(R.id.open_gallery_image);
        recent.setEnabled(true);
        gallery.setEnabled(true);

        if (resultCode != RESULT_OK)
            return;

        final Uri item = data.getData();
        // A missing or empty URI returns without parsing anything.
        if (item == null || "".equals(item.toString()))
            return;
        loadScreenshot(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screenshot_activity_layout);
        setFinishOnTouchOutside(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gameSpinner = (Spinner) this.findViewById(R.id.screenshot_word_game_spinner);
        // "game_select" holds the GameType ordinal as a string, written by loadScreenshot after
        // each load.
        int selectIndex = Integer.parseInt(prefs.getString("game_select", "0"));
        gameSpinner.setSelection(selectIndex);

        ImageView helpButton = (ImageView) this.findViewById(R.id.screenshot_help_button);

        recentImage = (ImageView) this.findViewById(R.id.recent_screenshot_image);
        galleryImage = (ImageView) this.findViewById(R.id.open_gallery_image);

        CheckBox deleteScreenshot = (CheckBox) this.findViewById(R.id.screenshot_delete_checkbox);
        // The checkbox mirrors "pref_delete_screenshot". Its listener writes every change back.
        deleteScreenshot.setChecked(prefs.getBoolean("pref_delete_screenshot", false));
        deleteScreenshot.setOnCheckedChangeListener(new DeleteCheckListener(this));

        helpButton.setOnClickListener(new HelpClickListener(this));

        // Null when there is no image or the query fails. Both click listeners then show the
        // no-recent-screenshot error.
        Uri imageUri = findLatestScreenshot();

        if (imageUri != null) {
            // Recycles any earlier thumbnail before a new one replaces it.
            if (thumbnail != null) {
                thumbnail.recycle();
                thumbnail = null;
            }

            Resources resources = getResources();
            int width, height;

            // Thumbnail box is 256x160 dp on xlarge screens and 125x175 dp otherwise, converted to
            // pixels. At density 2.0, 125x175 dp is 250x350 px.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, resources.getDisplayMetrics());
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, resources.getDisplayMetrics());
            }
            else {
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, resources.getDisplayMetrics());
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, resources.getDisplayMetrics());
            }

            thumbnail = ImageUtils.loadSampledBitmap(this, imageUri, width, height);
            recentImage.setImageBitmap(thumbnail);
        }
        else {
            recentImage.setImageResource(R.drawable.no_image);
        }
        // Both listeners keep the imageUri found here. An image added later is not picked up until
        // the activity is recreated.
        recentImage.setOnClickListener(new RecentScreenshotClickListener(this, imageUri));
        galleryImage.setOnClickListener(new GalleryClickListener(this, imageUri));

        Intent intent = this.getIntent();
        // An immediate parse is only flagged here; onWindowFocusChanged runs it.
        if (intent != null && intent.hasExtra("parse_immediately_key")) {
            screenshotUri = intent.getParcelableExtra("parse_immediately_key");
            pendingParse = true;
        }
    }

    @Override
    public void onDestroy() {
        // The handler drops its activity reference. Both bitmaps this activity created are then
        // recycled.
        handler.setActivity(null);
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setFinishOnTouchOutside(true);
        AnalyticsHelper.trackScreen(this, ScreenParserActivity.class.toString());
        // The activity is handed back before resume() so processMessage has one to act on.
        handler.setActivity(this);
        handler.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // An unsupported selection shows the error dialog each time the activity starts.
        if (!isSelectedGameSupported())
            showErrorDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "wwf_version" is an index into GameEdition.values(), defaulting to "2".
        int wwfIndex = Integer.parseInt(prefs.getString("wwf_version", "2"));

        // Facebook WWF without the server OCR preference asks first. The pending parse stays
        // flagged and ServerOcrClosedListener continues it.
        if (hasFocus && getSelectedGame() == GameType.WORDSWITHFRIENDS && wwfIndex == GameEdition.WWF_FACEBOOK.ordinal() &&
            !prefs.getBoolean("use_server_OCR", false)) {
            UseServerOCRDialog dialog = UseServerOCRDialog.newInstance(true);
            dialog.setClosedListener(new ServerOcrClosedListener(this));
            dialog.show(this.getSupportFragmentManager(), "sever_ocr_dialog_shown_dialog");
        }
        else if (hasFocus && pendingParse) {
            // Cleared before loading so later focus changes do not parse the same URI again.
            pendingParse = false;
            if (isSelectedGameSupported()) {
                screenshotLoader = ScreenInset.fromActivity(this);
                loadScreenshot(screenshotUri);
            }
            else {
                showErrorDialog();
            }
        }
    }

    /**
     * Lists the other installed WWF editions to fall back to, based on the configured one. For
     * example, WWF_FACEBOOK with both apps installed gives [WWF2, WWF]. The list is empty when
     * none are installed or the edition is not listed.
     */
    final List<GameEdition> getEnabledVersions() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int wwfIndex = Integer.parseInt(prefs.getString("wwf_version", "2"));

        GameEdition origVersion = GameEdition.values()[wwfIndex];
        List<GameEdition> result = new ArrayList<>();

        switch (origVersion) {
        case WWF:
            if (PackageUtils.isPackageInstalled(getApplication(), GameUtils.getWwfPackage(GameEdition.WWF2)))
                result.add(GameEdition.WWF2);
            break;
        case WWF2:
        case WWF_CLASSIC:
            if (PackageUtils.isPackageInstalled(getApplication(), GameUtils.getWwfPackage(GameEdition.WWF)))
                result.add(GameEdition.WWF);
            break;
        case WWF_FACEBOOK:
            if (PackageUtils.isPackageInstalled(getApplication(), GameUtils.getWwfPackage(GameEdition.WWF2)))
                result.add(GameEdition.WWF2);
            if (PackageUtils.isPackageInstalled(getApplication(), GameUtils.getWwfPackage(GameEdition.WWF)))
                result.add(GameEdition.WWF);
            break;
        }

        return result;
    }

    /**
     * The spinner position is used as a GameType ordinal.
     */
    final GameType getSelectedGame() {
        return GameType.values()[gameSpinner.getSelectedItemPosition()];
    }

    final boolean isSelectedGameSupported() {
        GameType selectedGame = GameType.values()[gameSpinner.getSelectedItemPosition()];
        boolean result = false;

        for (GameType game : supportedGames) {
            if (game == selectedGame) {
                result = true;
                break;
            }
        }

        return result;
    }

    final void showErrorDialog() {
        // A non-null result for the "error_dialog" tag stops a second error dialog from stacking.
        Fragment prev = this.getSupportFragmentManager().findFragmentByTag("error_dialog");
        if (prev != null)
            return;
        String message = getString(R.string.error_game_screenshot_not_supported_message);
        GenericFragmentDialog dialog = GenericFragmentDialog.newErrorDialog(this, message);
        dialog.show(this.getSupportFragmentManager(), "error_dialog");
    }

    /**
     * Builds a content URI from the _ID (column 0) of the image with the latest DATE_ADDED.
     */
    protected Uri findLatestScreenshot() {
        ContentResolver contentResolver = getContentResolver();
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATE_ADDED
        };

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                projection[1] + " DESC");

        if (cursor == null)
            return null;
        Uri result = null;

        if (cursor.moveToFirst()) {
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Nothing is re-enabled when no progress dialog is present.
     */
    public void hideProgressDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (prev == null)
            return;

        ImageView recent = (ImageView) findViewById(R.id.recent_screenshot_image);
        ImageView gallery = (ImageView) findViewById(R.id.open_gallery_image);
        recent.setEnabled(true);
        gallery.setEnabled(true);

        GenericFragmentDialog prevDialog = (GenericFragmentDialog) prev;
        prevDialog.dismiss();
    }

    public void showProgressDialog() {
        // Any earlier progress dialog is handled before a new one is built. The new one cannot be
        // cancelled.
        hideProgressDialog();

        GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(this);
        builder.setMessage(getString(R.string.screenshot_progress));
        builder.setCancelable(false);
        builder.setProgressBar(true, true);
        DialogFragment progressDialog = builder.create();
        progressDialog.setCancelable(false);

        progressDialog.show(this.getSupportFragmentManager(), "progress_dialog");
        this.getSupportFragmentManager().executePendingTransactions();
    }

    public void showLargeFontWarning() {
        String message = getString(R.string.font_size_too_large);
        GenericFragmentDialog.newErrorDialog(this, message).
                show(getSupportFragmentManager(), "large_font_size_dialog");
    }

    /**
     * Tile files are always deleted. The screenshot is deleted only when the checkbox is ticked.
     */
    final void finishWithResult(boolean hasJpegWarning) {
        Tile[][] tileBoard = this.tileBoard.getTiles();
        Tile[] tileRack = this.tileBoard.getRack();

        ImageUtils.deleteTileFiles(this);
        CheckBox deleteScreenshot = (CheckBox) this.findViewById(R.id.screenshot_delete_checkbox);
        if (deleteScreenshot.isChecked() && screenshotUri != null)
        {
            try {
                this.getContentResolver().delete(screenshotUri, null, null);
            }
            catch(Exception e) {
                Log.e("Word Breaker", "This version of Android does not allow deletion of screenshots from the gallery.");
            }
        }
        // Saved with an empty name. isFinished of the analyzer is passed through.
        SavedBoard resultBoard = new SavedBoard("", getSelectedGame(), tileRack, tileBoard, this.tileBoard.isFinished());
        String bundleString = resultBoard.toJson().toString();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BoardBundleString", bundleString);
        resultIntent.putExtra("jpeg_warning_snackbar", hasJpegWarning);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * hasRetake goes to the listener. It is true after a clean parse and false after an error.
     */
    public void showJpegWarning(boolean hasRetake) {
        AnalyticsHelper.trackEvent(this, "jpeg_dialog_shown", "", "");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int wwfIndex = Integer.parseInt(prefs.getString("wwf_version", "2"));
        GameEdition version = GameEdition.values()[wwfIndex];

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The evolved dialog needs WWF with edition WWF2 and the remote "use_enhanced_jpeg_dialog"
        // flag. Both dialogs use the same tag.
        boolean showEvolvedDialog = getSelectedGame() == GameType.WORDSWITHFRIENDS &&
                (version == GameEdition.WWF2) &&
                remoteConfig.getBoolean("use_enhanced_jpeg_dialog");

        if (showEvolvedDialog) {
            JpegEvolvedWarningDialogFragment warningDialog = JpegEvolvedWarningDialogFragment.newInstance();
            warningDialog.setListener(new JpegEvolvedWarningListener(this, hasRetake));
            warningDialog.show(this.getSupportFragmentManager(), "jpeg_warning_dialog");
        }
        else {
            JpegWarningDialogFragment warningDialog = JpegWarningDialogFragment.newInstance();
            warningDialog.setListener(new JpegWarningListener(this, hasRetake));
            warningDialog.show(this.getSupportFragmentManager(), "jpeg_warning_dialog");
        }
    }

    /**
     * Recycles the previous bitmap, decodes the new one and fits it to the screen. It then saves
     * the game choice, shows progress and starts the parse thread.
     */
    protected void loadScreenshot(Uri imageUri) {
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        this.screenshotUri = imageUri;
        this.screenshotName = this.screenshotUri.toString();
        // Content URIs are resolved to their display name so getScreenshotType tests the real file
        // name.
        if (this.screenshotUri.toString().startsWith("content:/")) {
            Cursor cur = null;

            try
            {
                cur = getContentResolver().query(this.screenshotUri, null, null, null, null);
                if (cur != null && cur.moveToFirst()) {
                    this.screenshotName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                }
            }
            finally {
                if (cur != null)
                    cur.close();
            }
        }
        // Oversized images are rejected before any decoding.
        if (ImageUtils.isOversized(this, this.screenshotUri)) {
            String message = getString(R.string.error_screenshot_dimensions_wrong_message);
            GenericFragmentDialog.newErrorDialog(this, message).
                    show(this.getSupportFragmentManager(), "error_dialog");
            return;
        }

        this.scaledBitmap = ImageUtils.loadBitmap(this, this.screenshotUri);
        // A null decode is reported as the screenshot no longer existing.
        if (this.scaledBitmap == null) {
            String message = getString(R.string.error_screenshot_no_longer_exists_message);
            GenericFragmentDialog.newErrorDialog(this, message).
                    show(this.getSupportFragmentManager(), "error_dialog");
            return;
        }

        boolean isLandscape = ImageUtils.isLandscape(this.scaledBitmap);
        Point size = ImageUtils.getScreenSize(this);
        // scaledWidth comes from the app-usable size and physicalWidth from the real screen size.
        // Each is the long side in landscape and the short side in portrait.
        int scaledWidth = isLandscape ? Math.max(size.x, size.y) : Math.min(size.x, size.y);

        Point realSize = ImageUtils.getRealScreenSize(this);
        int physicalWidth = isLandscape ? Math.max(realSize.x, realSize.y) : Math.min(realSize.x, realSize.y);

        Bitmap legacyBitmap;

        // Portrait with usable width under physical width keeps only the left scaledWidth columns
        // at full height. For example, 1000 usable of 1080 real keeps the left 1000 px.
        if (!isLandscape && scaledWidth < physicalWidth) {
            legacyBitmap = Bitmap.createBitmap(
                    scaledBitmap,
                    0,
                    0,
                    scaledWidth,
                    scaledBitmap.getHeight());
            scaledBitmap.recycle();
            scaledBitmap = legacyBitmap;
        } else if (realSize.x < scaledBitmap.getWidth() &&
                realSize.y < scaledBitmap.getHeight()) {
            legacyBitmap = Bitmap.createScaledBitmap(
                    scaledBitmap,
                    realSize.x,
                    realSize.y,
                    false);
            scaledBitmap.recycle();
            scaledBitmap = legacyBitmap;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("game_select", String.valueOf(this.getSelectedGame().ordinal()));
        editor.apply();

        // Progress goes through the handler before the thread starts.
        handler.sendEmptyMessage(ScreenParserActivity.MessageHandler.PROGRESS);

        // screenshotLoader is set by the click listeners or the focus handler before this runs.
        startParsing(screenshotLoader);
    }

    /**
     * Each call starts a new parse thread.
     */
    public void startParsing(ScreenInset inset) {
        ScreenParseThread thread = new ScreenParseThread(this, inset);
        thread.start();
    }

    @Override
    public void onButtonClicked(String tag, GenericFragmentDialog.GenericFragmentDialogButton button) {
        DialogFragment prev = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag(tag);

        if (tag.equals("wwf_version_dialog")) {
            // Acknowledging the game-change dialog continues as a completed parse.
            handler.sendEmptyMessage(MessageHandler.PARSE_COMPLETE);
            prev.dismiss();
        }
        else if (tag.equals("screenshot_error_dialog")) {
            // Re-enables the images disabled by the click listeners after the no-recent-screenshot
            // error.
            recentImage.setEnabled(true);
            galleryImage.setEnabled(true);
        }
    }

    @Override
    public void onClosed(boolean checked) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Records that the dialog was shown, whatever the answer.
        prefs.edit().putBoolean("sever_ocr_dialog_shown", true).apply();
        if (checked) {
            useServerOcr = true;
        }
        else {
            // On decline, the first installed alternate edition becomes selectedVersion and the
            // rest stay in pendingVersions.
            pendingVersions = this.getEnabledVersions();
            if (pendingVersions.size() > 0) {
                hasPendingVersion = true;
                GameEdition version = pendingVersions.get(0);
                pendingVersions.remove(0);
                selectedVersion = version;
            }
        }
        // The parse restarts whichever way the dialog closed.
        handler.sendEmptyMessage(MessageHandler.PROGRESS);
        startParsing(screenshotLoader);
    }

    /**
     * Runs parse-thread messages against the current activity. Every message hides the progress
     * dialog first.
     */
    static protected class MessageHandler extends PauseHandler {
        static final int PARSE_COMPLETE = 1;
        static final int ERROR = 2;
        static final int PROGRESS = 3;
        static final int GAME_CHANGE = 4;
        static final int SERVER_OCR = 5;

        ScreenParserActivity activity;

        final void setActivity(ScreenParserActivity activity) {
            this.activity = activity;
        }

        @Override
        protected boolean shouldQueue(Message message) {
            return  true;
        }

        @Override
        protected void processMessage(Message msg) {
            int what = msg.what;

            activity.hideProgressDialog();
            if (what == PARSE_COMPLETE) {
                // With no unknown tiles it finishes or warns about JPEG. Otherwise the user is
                // asked to identify the tiles.
                if (activity.tileBoard.getMoves().isEmpty()) {
                    switch (activity.getScreenshotType()) {
                        case NOT_JPEG:
                            activity.finishWithResult(false);
                            break;
                        case JPEG_WARNING_SNACKBAR:
                            activity.finishWithResult(true);
                            break;
                        case JPEG_WARNING_DIALOG:
                            activity.showJpegWarning(true);
                            break;
                    }
                }
                else {
                    UnknownTileDialogFragment dialog = UnknownTileDialogFragment.newInstance(activity.tileBoard.getMoves());
                    dialog.setListener(new CellSelectListener(this));

                    dialog.show(activity.getSupportFragmentManager(), "unknown_tile_dialog");
                }
            }
            else if (what == ERROR) {
                // tileBoard can still be null here, which gives a count of 0.
                int numUnknown = activity.tileBoard != null ? activity.tileBoard.getMoves().size() : 0;

                ScreenshotDoctorDialog dialog = ScreenshotDoctorDialog.newInstance(activity.screenshotUri, numUnknown);
                dialog.show(activity.getSupportFragmentManager(), "screenshot_doctor_dialog");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                int wwfIndex = Integer.parseInt(prefs.getString("wwf_version", "2"));
                GameEdition version = GameEdition.values()[wwfIndex];

                // Large-font warning (fontScale over 1.25) is for Facebook WWF only. Otherwise
                // JPEG screenshots get the dialog without retake. At most one of the two is shown.
                if (activity.getSelectedGame() == GameType.WORDSWITHFRIENDS && version == GameEdition.WWF_FACEBOOK
                        && activity.getResources().getConfiguration().fontScale > 1.25)
                    activity.showLargeFontWarning();
                else if (activity.getScreenshotType() == JPEG_WARNING_DIALOG)
                    activity.showJpegWarning(false);
            }
            else if (what == PROGRESS) {
                activity.showProgressDialog();
            }
            else if (what == GAME_CHANGE) {
                String versionName = GameUtils.getSelectedWwfTitle(activity);
                GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(activity);
                builder.setTitle(R.string.selected_game_changed);
                builder.setTitleImage(GameUtils.resolveThemeAttribute(activity, R.attr.alertDrawable));
                builder.setMessage(String.format(activity.getString(R.string.selected_game_changed_message), versionName));
                builder.setPositiveButton(activity.getString(R.string.ok));
                // The button on this "wwf_version_dialog" makes onButtonClicked send
                // PARSE_COMPLETE.
                builder.create().show(activity.getSupportFragmentManager(), "wwf_version_dialog");
            }
            else if (what == SERVER_OCR) {
                UseServerOCRDialog dialog = UseServerOCRDialog.newInstance(false);
                // The activity itself listens, so onClosed restarts the parse whichever way the
                // dialog closes.
                dialog.setClosedListener(activity);
                dialog.show(activity.getSupportFragmentManager(), "sever_ocr_dialog_shown_dialog");
            }
        }
    }
}
