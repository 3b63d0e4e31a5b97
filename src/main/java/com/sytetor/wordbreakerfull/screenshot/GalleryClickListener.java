package com.sytetor.wordbreakerfull.screenshot;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;

import app.board.ScreenInset;

import com.sytetor.galleryui.GalleryActivity;
import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;

/**
 * Opens GalleryActivity with request code 1, which onActivityResult handles. The picked image is
 * then parsed.
 */
class GalleryClickListener implements View.OnClickListener {
    final ScreenParserActivity activity;
    final Uri screenshotUri;

    GalleryClickListener(ScreenParserActivity a, Uri uri)
    {
        this.activity = a;
        this.screenshotUri = uri;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSelectedGameSupported()) {
            activity.recentImage.setEnabled(false);
            activity.galleryImage.setEnabled(false);
            activity.screenshotLoader = ScreenInset.fromActivity(activity);

            // The gallery opens only when a recent image was found in onCreate. Otherwise the same
            // no-recent-screenshot error is shown.
            if (screenshotUri != null)
                activity.startActivityForResult(new Intent(activity, GalleryActivity.class), 1);
            else {
                GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(activity);
                builder.setTitle(R.string.error);
                builder.setMessage(R.string.error_no_recent_screenshot_message);
                builder.setTitleImage(GameUtils.resolveThemeAttribute(activity, R.attr.alertDrawable));
                builder.setPositiveButton(activity.getString(R.string.ok));
                DialogFragment dialog = builder.create();
                dialog.show(activity.getSupportFragmentManager(), "screenshot_error_dialog");
                activity.setFinishOnTouchOutside(true);
            }
        } else {
            activity.showErrorDialog();
        }
    }
}
