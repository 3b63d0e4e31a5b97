package com.sytetor.wordbreakerfull.screenshot;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.wordgame.AnalyticsHelper;
import app.board.EngineFactory;
import app.board.ImageUtils;
import app.board.ScreenInset;
import app.wwf.ocr.RemoteOcrSolver;
import app.scoring.CharSets;
import app.scoring.GameEdition;
import app.scoring.GameType;
import app.scoring.SettingsFactory;

/**
 * Runs the screenshot parse on its own thread and reports the outcome by sending a message to
 * activity.handler. All state is shared through fields of the activity: screenshotSource,
 * useServerOcr, hasPendingVersion, pendingVersions and selectedVersion.
 */
class ScreenParseThread extends Thread {
    final ScreenInset parser;
    final ScreenParserActivity activity;

    ScreenParseThread(ScreenParserActivity activity, ScreenInset parser) {
        this.activity = activity;
        this.parser = parser;
    }

    @Override
    public void run() {
        // 1 = parsed, 2 = failed
        activity.screenshotSource = 1;

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The "wwf_version" preference must hold a GameEdition ordinal as a string. A non-numeric
        // or out-of-range value throws here, outside the try below.
        int verIndex = Integer.parseInt(sharedPrefs.getString("wwf_version", "2"));
        GameEdition detectedVersion = GameEdition.values()[verIndex];

        // Force server OCR on WWF Facebook
        if (activity.getSelectedGame() == GameType.WORDSWITHFRIENDS && detectedVersion == GameEdition.WWF_FACEBOOK) {
            // This forces server OCR for every later step of this run, including the failure
            // handling.
            activity.useServerOcr = true;
        }

        if (activity.useServerOcr) {
            // Remembered so that a successful server parse can be compared with the stored version
            // afterwards.
            activity.pendingVersion = detectedVersion;
            CharSets namedLists = SettingsFactory.getInstance(activity);
            activity.tileBoard = new RemoteOcrSolver(activity, namedLists, activity.getSelectedGame(), activity.pendingVersion);
        } else if (activity.hasPendingVersion) { // Trying another version of the game
            // Retrying with the version picked from pendingVersions in the failure path below.
            activity.tileBoard = EngineFactory.create(activity, activity.getSelectedGame(), activity.selectedVersion);
        } else { // Generic screen parser
            activity.tileBoard = EngineFactory.create(activity, activity.getSelectedGame(), detectedVersion);
        }

        // No bitmap to analyze
        if (activity.scaledBitmap == null)
            activity.screenshotSource = 2;

        try {
            if (activity.screenshotSource == 1) {
                activity.tileBoard.analyze(activity.scaledBitmap, this.parser);

                // A parse that reports more than 5 moves counts as failed. While another version
                // is being tried, more than 1 move already fails.
                if (activity.tileBoard.getMoves().size() > 5 || (activity.hasPendingVersion && activity.tileBoard.getMoves().size() > 1))
                    activity.screenshotSource = 2;
            }
        } catch (Exception ex) {
            // Any exception from analysis is treated as a failed parse, not propagated.
            activity.screenshotSource = 2;
        }

        // Screenshot was parsed
        if (activity.screenshotSource == 1) {
            // Success on an alternate version makes it the stored default, so later imports start
            // with it. This path sends 4 and returns without analytics.
            if (activity.hasPendingVersion) {
                ImageUtils.deleteTrainingFiles(activity);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("wwf_version", String.valueOf(activity.selectedVersion.ordinal()));
                editor.apply();

                activity.handler.sendEmptyMessage(4);
                activity.hasPendingVersion = false;
                activity.useServerOcr = false;
                return;
            }
            // Version might have changed
            else if (activity.useServerOcr) {
                int currentVerIndex = Integer.parseInt(sharedPrefs.getString("wwf_version", "2"));
                GameEdition currentVer = GameEdition.values()[currentVerIndex];
                // If the stored version no longer equals the one captured before the server parse,
                // send 4 and reset the flags instead of reporting success.
                if (currentVer != activity.pendingVersion) {
                    activity.handler.sendEmptyMessage(4);
                    activity.hasPendingVersion = false;
                    activity.useServerOcr = false;
                    return;
                }
            }
        } else {// Error loading the screenshot
            // Order matters here. The dialog check comes first, then a single retry with server
            // OCR, then the version retries.
            if (!sharedPrefs.getBoolean("sever_ocr_dialog_shown", false)) {
                // First, we need to confirm we can use this OCR
                activity.handler.sendEmptyMessage(5);
                // Sends 5 and stops. The flags are left as they are.
                return;
            } else if (!activity.useServerOcr && sharedPrefs.getBoolean("use_server_OCR", false)) {
                // Setting the flag before reloading makes the next run take the server branch.
                activity.useServerOcr = true;
                activity.loadScreenshot(activity.screenshotUri);
                return;
            } else if (activity.useServerOcr) { // Server could have failed
                // A server failure is reported directly, and the version retries are skipped.
                activity.handler.sendEmptyMessage(activity.screenshotSource);
                activity.useServerOcr = false;
                return;
            }

            // Can we try another Words with Friends version?
            if (!activity.hasPendingVersion) {
                // The list is built only on the first failure; later failures keep consuming it.
                activity.pendingVersions = activity.getEnabledVersions();
                activity.hasPendingVersion = true;
            }

            if (activity.hasPendingVersion && activity.pendingVersions.size() > 0) {
                GameEdition newVersion = activity.pendingVersions.get(0);
                // Each failed attempt consumes one entry. When none remain, the flags are cleared
                // and the failure is reported.
                activity.pendingVersions.remove(0);

                if (detectedVersion != newVersion) {
                    activity.selectedVersion = newVersion;
                    activity.hasPendingVersion = true;
                    activity.loadScreenshot(activity.screenshotUri);
                    return;
                }
            }

            // Cleared so the next import starts again from the stored version.
            activity.hasPendingVersion = false;
            activity.useServerOcr = false;
        }

        if (activity.screenshotSource == 1) {
            AnalyticsHelper.trackEvent(activity, "screenshot_import_success", "", ""); // Import success
        } else {
            AnalyticsHelper.trackEvent(activity, "screenshot_import_failed", "", ""); // Import failed
        }

        // Sends 1 on success or 2 on failure, matching screenshotSource.
        activity.handler.sendEmptyMessage(activity.screenshotSource);
    }

}
