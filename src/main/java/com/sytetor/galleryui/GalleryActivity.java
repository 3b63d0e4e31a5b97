/*
 * Builds a themed grid of gallery items. The theme overlay and the column count come from stored
 * preferences. The items come from the repository once it has been initialized with the
 * application context, and an adapter bound to this activity displays them.
 */
package com.sytetor.galleryui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.wordgame.PreferencesHelper;
import com.sytetor.galleryui.data.GalleryAdapter;
import com.sytetor.galleryui.data.GalleryItem;
import com.sytetor.galleryui.data.GalleryRepository;

import java.util.List;

/**
 * Displays a grid of gallery images
 */
public class GalleryActivity extends AppCompatActivity {
    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        // Each theme preference layers its style over the base theme with force set to true; a
        // value outside these three cases returns the base theme unchanged.
        switch (PreferencesHelper.getTheme(this)) {
            case CLASSIC:
                theme.applyStyle(Styles.Classic, true);
                break;
            case LIGHT:
                theme.applyStyle(com.sytetor.galleryui.Styles.Light, true);
                break;
            case DARK:
                theme.applyStyle(com.sytetor.galleryui.Styles.Dark, true);
                break;
        }
        return theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sytetor.galleryui.Layouts.activity_gallery);

        // The stored gallery width becomes the grid's span count, so a value of 3 gives three
        // images per row.
        int targetWidth = PreferencesHelper.getGalleryWidth(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.sytetor.galleryui.ViewIds.gallery_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, targetWidth));

        // The repository is initialized before getItems is called, and it gets the application
        // context rather than this activity.
        GalleryRepository.initialize(getApplicationContext());
        final List<GalleryItem> items = GalleryRepository.getItems();
        GalleryAdapter adapter = new GalleryAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only calls through to the superclass; the grid is not refreshed when the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
