/*
 * Handles a tap on the preview image by passing the previewed image URI back as the activity's
 * result and then closing the activity.
 */
package com.sytetor.galleryui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Dismisses the preview and activity, returning the screenshot URI
 */
class ConfirmClickListener implements View.OnClickListener {
    final GalleryPreviewDialog fragment;

    ConfirmClickListener(final GalleryPreviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        // The URI travels as the result Intent's data, so the caller reads it with getData(); it
        // is null if the dialog got no URI argument.
        resultIntent.setData(fragment.screenshotUri);
        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        fragment.getActivity().finish();
    }
}
