/*
 * Walks the user through a fixed chain of causes for a failed screenshot import: wrong game,
 * zoomed, obstructed, dimmed, then a support email. newInstance stores the screenshot URI and
 * unknown-tile count as arguments, onCreate reads them back, and onCreateView shows a small copy
 * of the screenshot and binds the first step. For each step, yes calls showSolution, no rebinds
 * the same view to the next step, and the close icon logs the step and dismisses. Accepting the
 * last step builds a device report, attaches the screenshot and opens an email chooser.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.wordgame.AnalyticsHelper;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.scoring.GameType;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;

import java.io.File;
import java.util.Locale;

public class ScreenshotDoctorDialog extends android.support.v4.app.DialogFragment {

    /**
     * Parsed in onCreate; used for the preview image, the reported file name and the email
     * attachment.
     */
    private Uri screenshotUri;
    /**
     * Used only in the support email; it is 0 if the argument was never set.
     */
    private int unknownTileCount;

    /**
     * The step order comes from the switch in bindDialogViews, not from ordinals, and toString()
     * of each constant is the label sent with analytics events.
     */
    enum ScreenshotProblem {
        WrongGameScreenshot,
        ZoomedScreenshot,
        ObstructedScreenshot,
        DimmedScreenshot,
        EmailSupport,
    }

    /**
     * Reached only from the default branch of showSolution; it collects the device, display, app
     * and game settings into a plain-text message.
     */
    private void sendErrorEmail() {
        String versionString;

        // A missing package entry falls back to "?.?.?" instead of aborting the report.
        try {
            versionString = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AboutDialog", "Package name not found!");
            versionString = "?.?.?";
        }

        // Get the file name for the e-mail body
        String displayName = screenshotUri.toString();
        // The display name starts as the full URI string. Content URIs are queried for their
        // DISPLAY_NAME column, and the cursor is closed in finally even if the query or the read
        // throws.
        String uriString = screenshotUri.toString();

        if (uriString.startsWith("content:/")) {
            Cursor c = null;

            try {
                c = getActivity().getContentResolver().query(screenshotUri, null, null, null, null);

                if (c != null && c.moveToFirst()) {
                    displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        int index = displayName.lastIndexOf(File.separator);

        if (index != -1) {
            displayName = displayName.substring(index + 1);
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference holds a numeric string. The parsed index is used for both the name array
        // and GameType.values(), so the two must share order and length.
        int selectedIndex = Integer.parseInt(sharedPrefs.getString("game_select", "0"));
        String[] gameList = getResources().getStringArray(R.array.game_select_str);
        String selectedGameStr = gameList[selectedIndex];
        GameType selectedGame = GameType.values()[selectedIndex];
        boolean useServerOcr = sharedPrefs.getBoolean("use_server_OCR", false);
        boolean useLegacyAlgorithm = sharedPrefs.getBoolean("wwf_legacy_algorithm", false);
        ScreenInset parser = ScreenInset.fromActivity(getActivity());

        StringBuilder messageBody = new StringBuilder();

        messageBody.append("Please add screenshot support for my Android device.  My device is:\n");
        messageBody.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        messageBody.append("Product: ").append(Build.PRODUCT).append("\n");
        messageBody.append("Model: ").append(Build.MODEL).append("\n");
        messageBody.append("Android Version: ").append(Build.VERSION.RELEASE).append("\n");
        messageBody.append("Useable Device Width/Height: ").append(String.format(Locale.getDefault(), "%dx%d", parser.getRight(), parser.getBottom())).append("\n");
        messageBody.append("Font size: ").append(String.format(Locale.getDefault(), "%f", getResources().getConfiguration().fontScale)).append("\n");
        messageBody.append("Density: ").append(String.format(Locale.getDefault(), "%f", getResources().getDisplayMetrics().density)).append("\n");
        messageBody.append(getContext().getString(R.string.app_name) + ": ").append(versionString).append("\n");
        messageBody.append("Selected Game: ").append(selectedGameStr).append("\n");

        // The WWF title and legacy flag are reported only when GameType.WORDSWITHFRIENDS is
        // selected.
        if (selectedGame == GameType.WORDSWITHFRIENDS) {
            messageBody.append("Selected WWF Game: ").append(GameUtils.getSelectedWwfTitle(getActivity())).append("\n");
            messageBody.append("Use WWF Legacy Algorithm: ").append(useLegacyAlgorithm ? "True" : "False").append("\n");
        }

        messageBody.append("Selected Game Version: ").append(GameUtils.getGameVersion(getActivity())).append("\n")
                .append("Filename: ").append(displayName).append("\n")
                .append("Unknown Tile Count: ").append(unknownTileCount).append("\n")
                .append("Server OCR Enabled: ").append(useServerOcr ? "True" : "False").append("\n");

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Error Importing Screenshot");
        i.putExtra(Intent.EXTRA_TEXT, messageBody.toString());
        // Lets the chosen email app read the attached content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri emailUri = screenshotUri;

        if (emailUri.toString().startsWith("file:/")) {
            // Extract the file path from the URI string, and replace any "%20"
            // with a space
            String filePath = emailUri.toString().substring(6).replace("%20", " ");
            File fileToAttach = new File(filePath);

            emailUri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), fileToAttach);
        }

        i.putExtra(Intent.EXTRA_STREAM, emailUri);

        // If no app can handle the chooser, a toast is shown instead of letting
        // ActivityNotFoundException escape.
        try {
            getActivity().startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // Get our screenshot image
        screenshotUri = Uri.parse(getArguments().getString("screenshot_uri"));

        // Both arguments are written by newInstance under these keys, so the dialog must be
        // created through it.
        unknownTileCount = getArguments().getInt("unknown_tile_count");

        AnalyticsHelper.trackScreen(getActivity(), "ScreenshowDoctorDialogFragment");
    }

    /**
     * The URI is stored as a string and re-parsed in onCreate; arguments survive recreation of the
     * fragment, which constructor values would not.
     */
    public static ScreenshotDoctorDialog newInstance(Uri screenshotUri, int unknownTileCount) {
        ScreenshotDoctorDialog f = new ScreenshotDoctorDialog();

        // Supply the screenshot URI and unknown tile count as arguments.
        Bundle args = new Bundle();
        args.putString("screenshot_uri", screenshotUri.toString());
        args.putInt("unknown_tile_count", unknownTileCount);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_screenshot_doctor, container, false);

        Resources resources = getResources();

        int width, height;
        // 15 is Configuration's screen-size mask and 4 is its XLARGE size, and applyDimension unit
        // 1 is dp. Extra-large screens request a 256x160 dp preview and others 125x175 dp, which
        // is 512x320 px at density 2.
        if ((getResources().getConfiguration().screenLayout & 15) >= 4) {
            width = (int) TypedValue.applyDimension(1, 256, resources.getDisplayMetrics());
            height = (int) TypedValue.applyDimension(1, 160, resources.getDisplayMetrics());
        } else {
            width = (int) TypedValue.applyDimension(1, 125, resources.getDisplayMetrics());
            height = (int) TypedValue.applyDimension(1, 175, resources.getDisplayMetrics());
        }
        Bitmap bm = ImageUtils.loadSampledBitmap((Context) getActivity(), screenshotUri, width, height);

        ((ImageView) view.findViewById(R.id.imageview_user_screenshot)).setImageBitmap(bm);

        // Each time the view is created, the chain starts at the wrong-game question.
        bindDialogViews(view, ScreenshotProblem.WrongGameScreenshot);

        return view;
    }

    /**
     * Called from onCreateView and again by ConfigureClickListener on the same view. Anything
     * hidden here is not made visible again by later binds.
     */
    void bindDialogViews(View view, ScreenshotProblem problem) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The selected game's name fills the placeholder in the wrong-game question.
        int selectedIndex = Integer.parseInt(sharedPrefs.getString("game_select", "0"));
        String[] gameList = getResources().getStringArray(R.array.game_select_str);
        String selectedGameStr = gameList[selectedIndex];

        // Each case stores where no leads: wrong game to zoomed, zoomed to obstructed, obstructed
        // to dimmed, and dimmed to email support. Email support points to itself, but its no
        // button is hidden.
        ScreenshotProblem usePrevious = null;
        ImageView userScreenshot = (ImageView) view.findViewById(R.id.imageview_user_screenshot);
        ImageView errorScreenshot = (ImageView) view.findViewById(R.id.imageview_error_screenshot);
        TextView questionText = (TextView) view.findViewById(R.id.textview_question);
        Button yesButton = (Button) view.findViewById(R.id.yes_button);
        Button noButton = (Button) view.findViewById(R.id.no_button);
        ImageView closeButton = (ImageView) view.findViewById(R.id.button_close);

        switch (problem) {
            case WrongGameScreenshot:
                usePrevious = ScreenshotProblem.ZoomedScreenshot;
                errorScreenshot.setImageResource(R.drawable.doctor_notgame);
                questionText.setText(String.format(getString(R.string.wrong_game_question), selectedGameStr));
                break;
            case ZoomedScreenshot:
                usePrevious = ScreenshotProblem.ObstructedScreenshot;
                errorScreenshot.setImageResource(R.drawable.doctor_zoom);
                questionText.setText(R.string.zoom_question);
                break;
            case ObstructedScreenshot:
                usePrevious = ScreenshotProblem.DimmedScreenshot;
                errorScreenshot.setImageResource(R.drawable.doctor_obstruction);
                questionText.setText(R.string.obstructed_question);
                break;
            case DimmedScreenshot:
                usePrevious = ScreenshotProblem.EmailSupport;
                errorScreenshot.setImageResource(R.drawable.doctor_dim);
                questionText.setText(R.string.dimmed_question);
                break;
            // The last step hides both images and the no button, and relabels yes as send email.
            case EmailSupport:
                usePrevious = ScreenshotProblem.EmailSupport;
                userScreenshot.setVisibility(View.GONE);
                errorScreenshot.setVisibility(View.GONE);
                questionText.setText(R.string.email_question);
                yesButton.setText(R.string.send_email);
                noButton.setVisibility(View.GONE);
                break;
        }

        // New listeners replace those of the previous step, so every button acts on the problem
        // bound most recently.
        yesButton.setOnClickListener(new AcceptAnswerClickListener(this, problem));
        noButton.setOnClickListener(new ConfigureClickListener(this, usePrevious));
        closeButton.setOnClickListener(new ExitClickListener(this, problem));
    }

    /**
     * Switches to the answer state: yes is relabelled and rebound, and no is hidden. EmailSupport
     * falls to the default branch, which sends the report and then calls dismiss().
     */
    void showSolution(ScreenshotProblem problem) {
        AnalyticsHelper.trackEvent(this.getContext(), "user_action", "accepted_answer", problem.toString());

        // getView() must be non-null, which holds here because this runs only from a button click
        // after onCreateView.
        TextView questionText = (TextView) getView().findViewById(R.id.textview_question);
        Button yesButton = (Button) getView().findViewById(R.id.yes_button);
        Button noButton = (Button) getView().findViewById(R.id.no_button);

        // From here yes only closes the dialog and no is hidden, so the chain cannot continue once
        // an answer is accepted.
        yesButton.setText(R.string.close);
        yesButton.setOnClickListener(new DismissClickListener(this));
        noButton.setVisibility(View.GONE);

        // The four image steps replace the question with their solution text and leave the dialog
        // open.
        switch (problem) {
            case WrongGameScreenshot:
                questionText.setText(R.string.wrong_game_solution);
                break;
            case ZoomedScreenshot:
                questionText.setText(R.string.zoom_solution);
                break;
            case ObstructedScreenshot:
                questionText.setText(R.string.obstructed_solution);
                break;
            case DimmedScreenshot:
                questionText.setText(R.string.dimmed_solution);
                break;
            default:
                // The report is built first because it needs getActivity() and the fragment's
                // resources.
                sendErrorEmail();
                dismiss();
                break;
        }
    }

}
