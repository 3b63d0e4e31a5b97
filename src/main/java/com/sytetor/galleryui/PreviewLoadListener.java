/*
 * Makes the preview frame visible once Glide finishes the dialog's image request, whether the
 * image loaded or the error drawable was used instead.
 */
package com.sytetor.galleryui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Handles preview load events to set visibility
 */

class PreviewLoadListener implements RequestListener<Drawable> {
    final GalleryPreviewDialog host;
    final FrameLayout container;

    PreviewLoadListener(final GalleryPreviewDialog fragment, final FrameLayout layout) {
        host = fragment;
        container = layout;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Set the parent view to be visible when the (error) image is set
        container.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on and set the error drawable into the target, as the
        // dialog's request options ask.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        container.setVisibility(View.VISIBLE);
        // Returning false leaves it to Glide to put the loaded drawable into the image view.
        return false;
    }
}
