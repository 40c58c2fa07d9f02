/*
 * Puts a loaded poster drawable into the activity's poster view. The string argument is ignored,
 * and nothing happens when the poster view is null.
 */
package com.allavel.newindex.activity;

import android.graphics.drawable.Drawable;

import com.allavel.common.ImageLoader.ImageLoadCallback;

final class PosterImageCallback implements ImageLoadCallback {
	PosterImageCallback(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	@Override
	public final void imageLoaded(Drawable drawable, String s)
    {
        if(activity.posterView != null)
            activity.posterView.setImageDrawable(drawable);
    }
}
