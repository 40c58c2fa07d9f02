/*
 * Decodes a thumbnail for a local file with BitmapUtils.loadLocalThumbnail on its own thread. It
 * then posts LocalThumbnailApplyRunnable to the adapter's activity to show the bitmap in the given
 * ImageView.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.util.BitmapUtils;

import java.io.File;

final class LocalThumbnailLoadThread extends Thread {
	
	final FileManagerActivity.FileAdapter adapter;
	final File file;
	final ImageView imageView;

	LocalThumbnailLoadThread(FileManagerActivity.FileAdapter adapter, File file, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.file = file;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		super.run();
		//获取略缩图
        Bitmap bitmap = BitmapUtils.loadLocalThumbnail(file.getAbsolutePath());

        // A null bitmap posts nothing, so the ImageView keeps whatever image it already had.
        if(bitmap != null) 
        	adapter.activity.runOnUiThread(new LocalThumbnailApplyRunnable(this, bitmap));
	}

}
