/*
 * Queries MediaStore for the ids of all external images, newest first by DATE_ADDED. Each id
 * becomes a content URI, and the URIs are kept in one static list that every caller shares.
 */
package com.sytetor.galleryui.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's images from MediaStore, newest first.
 */
public class GalleryRepository {
    private static final List<GalleryItem> items = new ArrayList<>();

    public static void initialize(Context context) {
        // Clearing first makes a repeat call replace the list rather than append to it; if the
        // query returns null, the list stays empty.
        items.clear();
        String[] projection = { MediaStore.Images.ImageColumns._ID };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            // Column 0 is _ID, the only column in the projection, appended to the base URI to
            // build each item's content URI.
            items.add(new GalleryItem(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
        }
        cursor.close();
    }

    public static List<GalleryItem> getItems() {
        // Returns the shared list itself, so a later initialize clears and refills the same object
        // a caller already holds.
        return items;
    }
}
