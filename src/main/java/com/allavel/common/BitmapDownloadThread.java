/*
 * Downloads one bitmap off the calling thread, stores it in the loader's soft-reference cache when
 * the download succeeds, and posts the bitmap, or the fallback when it fails, to the handler as
 * the message object.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class BitmapDownloadThread extends Thread {
	
    final BitmapLoader loader;
	final String url;
	final boolean sample;
	final Bitmap fallback;
	final Handler handler;
	
	BitmapDownloadThread(BitmapLoader loader, String url,Handler handler, Bitmap fallback) {
		this.loader = loader;
    	this.url = url;
    	this.sample = false;
    	this.fallback = fallback;
    	this.handler = handler;
	}

    @Override
    public final void run(){
    	// sample is always false in this class, so the image is decoded at full size; a null
    	// result covers every download or decode failure.
    	Bitmap bitmap = BitmapLoader.downloadBitmap(this.url, this.sample);
    	// Only successful downloads are cached. On failure the caller's fallback is used.
    	if(bitmap != null){
    		loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
    	}else{
    		bitmap = this.fallback;
    	}
    	
    	Message message = handler.obtainMessage(0, bitmap);
    	handler.sendMessage(message);
    }
}
