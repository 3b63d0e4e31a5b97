/*
 * Closes the preview dialog when its close button is tapped, without setting a result on the
 * hosting activity.
 */
package com.sytetor.galleryui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GalleryPreviewDialog fragment;

    CloseClickListener(final GalleryPreviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
