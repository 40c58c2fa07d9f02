package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.util.BitmapUtils;

import java.io.File;

/**
 * Loads a thumbnail with BitmapUtils.loadThumbnail off the UI thread. The view is only updated on
 * the UI thread.
 */
final class ThumbnailLoadThread extends Thread {
	
	final FileManagerActivity.FileAdapter adapter;
	final File file;
	final ImageView imageView;

	ThumbnailLoadThread(FileManagerActivity.FileAdapter adapter, File file, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.file = file;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		super.run();
		//获取略缩图
        Bitmap bitmap = BitmapUtils.loadThumbnail(file.getAbsolutePath());

        // When no bitmap is produced, the image view is left as it was.
        if(bitmap != null) 
        	adapter.activity.runOnUiThread(new ThumbnailApplyRunnable(this, bitmap));
	}

}
