/*
 * Binds a list of image entries to a RecyclerView. Each row is inflated from the gallery_item
 * layout, and Glide loads the entry's URI into the row's ImageView asynchronously. Tapping a row
 * opens a GalleryPreviewDialog for that URI through the activity's support fragment manager. The
 * list is stored by reference, not copied, so the count and positions follow whatever the caller's
 * list holds when RecyclerView asks.
 */
package com.sytetor.galleryui.data;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytetor.galleryui.Drawables;
import com.sytetor.galleryui.GalleryPreviewDialog;
import com.sytetor.galleryui.Layouts;
import com.sytetor.galleryui.ViewIds;

import java.util.List;

/**
 * Grid of image thumbnails; a tap opens the image in GalleryPreviewDialog.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {
    private final List<GalleryItem> items;
    private final AppCompatActivity activity;

    public GalleryAdapter(List<GalleryItem> items, AppCompatActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the row still gets the
        // parent's layout params.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(Layouts.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item is captured as final, so the listener opens the URI bound at this position;
        // rebinding a reused holder replaces the listener.
        final GalleryItem item = items.get(position);
        Glide.with(activity)
                .load(item.uri)
                .apply(new RequestOptions().placeholder(Drawables.image_not_found).error(Drawables.image_not_found))
                .into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryPreviewDialog.newInstance(item.uri).show(activity.getSupportFragmentManager(), "gallery_preview_dialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ItemHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ViewIds.gallery_item_image);
        }
    }
}
