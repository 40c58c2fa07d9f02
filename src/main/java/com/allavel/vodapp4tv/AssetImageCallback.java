/*
 * Puts an asynchronously loaded image into the favorites grid cell whose ImageView is tagged with
 * that image's URL.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.ImageLoadCallback;

final class AssetImageCallback implements ImageLoadCallback {

    private final FavoriteActivity.FavoriteAdapter adapter;


    AssetImageCallback(FavoriteActivity.FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void imageLoaded(Drawable drawable, String url) {
        GridView gridView = (GridView)adapter.activity.findViewById(R.id.favoriteassetlist_gv);
        // findViewWithTag matches only a view whose tag equals url, so if no cell carries it, or
        // the drawable is null, nothing is set.
        ImageView imageView = (ImageView)gridView.findViewWithTag(url);
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
        return;
    }
}
