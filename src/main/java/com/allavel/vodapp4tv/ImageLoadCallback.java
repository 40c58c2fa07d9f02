/*
 * Receives an image from ImageLoader and puts it into the ImageView given at construction.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class ImageLoadCallback implements ImageLoader.ImageLoadCallback {
    final WorldCupActivity activity;
    final ImageView imageView;

    ImageLoadCallback(WorldCupActivity worldCupActivity, ImageView imageView) {
        super();
        activity = worldCupActivity;
        this.imageView = imageView;
    }

    @Override
    public final void imageLoaded(Drawable drawable, String str) {
        // A null drawable leaves the view's current image in place; the string argument is not
        // used.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
