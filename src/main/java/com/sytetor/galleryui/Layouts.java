/*
 * Copies three layout resource ids from R into public constants; GalleryAdapter inflates
 * gallery_item through one of them.
 */
package com.sytetor.galleryui;

/**
 * Layout ids of the gallery screens.
 */
public final class Layouts {
	public static final int activity_gallery = R.layout.activity_gallery;
	public static final int dialog_gallery_preview = R.layout.dialog_gallery_preview;
	public static final int gallery_item = R.layout.gallery_item;
}
