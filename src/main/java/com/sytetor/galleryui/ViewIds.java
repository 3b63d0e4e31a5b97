/*
 * Copies the gallery's view ids from R into public constants; GalleryAdapter's holder finds each
 * thumbnail's ImageView through gallery_item_image, and the others are named for the recycler and
 * preview views.
 */
package com.sytetor.galleryui;

/**
 * View ids of the gallery screens.
 */
public final class ViewIds {
	public static final int gallery_recycler_view = R.id.gallery_recycler_view;
	public static final int gallery_preview = R.id.gallery_preview;
	public static final int gallery_preview_image = R.id.gallery_preview_image;
	public static final int gallery_preview_close = R.id.gallery_preview_close;
	public static final int gallery_item_image = R.id.gallery_item_image;
}
