/*
 * Receives a bitmap loaded asynchronously for a cloud push row and sets it on the ImageView
 * captured at construction. A null bitmap leaves the view's current image unchanged.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.BitmapLoader;

final class CloudPushImageCallback implements BitmapLoader.BitmapCallback {
	final CloudPushActivity.CloudPushItemHolder holder;
	final ImageView imageView;

	CloudPushImageCallback(CloudPushActivity.CloudPushItemHolder holder_, ImageView imageView_) {
       	holder = holder_;
       	imageView = imageView_;
	}


	@Override
   	public final void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
    }

}
