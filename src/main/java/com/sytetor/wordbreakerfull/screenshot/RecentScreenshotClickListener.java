package com.sytetor.wordbreakerfull.screenshot;

import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

import app.board.ScreenInset;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;

/**
 * Parses the newest image found in onCreate. The URI is fixed at construction and may be null.
 */
class RecentScreenshotClickListener implements View.OnClickListener {
    final ScreenParserActivity activity;
    final Uri screenshotUri;

    RecentScreenshotClickListener(ScreenParserActivity a, Uri uri)
    {
        this.activity = a;
        this.screenshotUri = uri;
    }

    @Override
    public void onClick(View v) {
        // Outside touches cannot close the activity during a load. This is switched back on only
        // on the error path.
        activity.setFinishOnTouchOutside(false);

        if (!activity.isSelectedGameSupported()) {
            activity.showErrorDialog();
            return;
        }
        // These stay disabled until hideProgressDialog, onActivityResult or the error dialog
        // button re-enables them.
        activity.recentImage.setEnabled(false);
        activity.galleryImage.setEnabled(false);

        activity.screenshotLoader = ScreenInset.fromActivity(activity);
        // A null URI means no image was found in onCreate. The error dialog's button re-enables
        // the images.
        if (screenshotUri == null) {
            GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(activity);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.error_no_recent_screenshot_message);
            builder.setTitleImage(GameUtils.resolveThemeAttribute(activity, R.attr.alertDrawable));
            builder.setPositiveButton(activity.getString(R.string.ok));
            DialogFragment dialog = builder.create();
            dialog.show(activity.getSupportFragmentManager(), "screenshot_error_dialog");
            activity.setFinishOnTouchOutside(true);
        } else {
            activity.loadScreenshot(screenshotUri);
        }
    }
}
