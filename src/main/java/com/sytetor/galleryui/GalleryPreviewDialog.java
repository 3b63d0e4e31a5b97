package com.sytetor.galleryui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Fragment to show image zoomed in
 */

public class GalleryPreviewDialog extends DialogFragment {
    /**
     * Set only in onCreate from the arguments bundle, so it stays null for an instance made
     * without newInstance(). Read directly by ConfirmClickListener.
     */
    Uri screenshotUri;

    /** Creates the fragment instance. Note that onCreate() is called BEFORE onCreateView().
     @param savedInstanceState saved app state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Key must match the one written in newInstance().
            screenshotUri = getArguments().getParcelable("screenshot_key");
        }
    }

    /**
     * Factory method for making instances
     * @param uri    Image URI
     */
    public static GalleryPreviewDialog newInstance(final Uri uri) {
        // Arguments survive the framework recreating the fragment through its no-argument
        // constructor, unlike constructor parameters or fields.
        GalleryPreviewDialog fragment = new GalleryPreviewDialog();
        Bundle args = new Bundle();
        args.putParcelable("screenshot_key", uri);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the view elements
     *
     * @param inflater           layout inflater
     * @param container          view group container
     * @param savedInstanceState app state
     * @return screen view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View rootView = inflater.inflate(com.sytetor.galleryui.Layouts.dialog_gallery_preview, container, false);
        // A tap outside the dialog dismisses it, same as the close button.
        getDialog().setCanceledOnTouchOutside(true);
        FrameLayout previewFrame = (FrameLayout)rootView.findViewById(com.sytetor.galleryui.ViewIds.gallery_preview);
        // The dialog image view
        ImageView image = (ImageView) rootView.findViewById(com.sytetor.galleryui.ViewIds.gallery_preview_image);
        final ImageView closeButton = (ImageView)rootView.findViewById(com.sytetor.galleryui.ViewIds.gallery_preview_close);

        // With no URI or no attached activity nothing is loaded, so the listener never runs and
        // the frame keeps its layout visibility.
        if ((screenshotUri != null) && (getActivity() != null)) {
                Glide
                    .with(getActivity())        // Context from activity
                    .load(screenshotUri)                                               // URI for the image
                    .apply(new RequestOptions().placeholder(com.sytetor.galleryui.Drawables.image_not_found)
                            .error(com.sytetor.galleryui.Drawables.image_not_found))
                    .listener(new PreviewLoadListener(this, previewFrame))
                    .into(image);
        }

        // Tapping the image accepts it and finishes the whole activity, not just the dialog.
        image.setOnClickListener(new ConfirmClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        return rootView;
    }
}
