/*
 * Holds one image's content URI, fixed when the item is built.
 */
package com.sytetor.galleryui.data;

import android.net.Uri;

/**
 * One image of the device's gallery.
 */
public class GalleryItem {
    public final Uri uri;

    public GalleryItem(Uri uri) {
        this.uri = uri;
    }
}
