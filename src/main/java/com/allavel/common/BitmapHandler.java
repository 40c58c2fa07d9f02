/*
 * Hands the download thread's message to the callback, along with the URL and a bitmap that may be
 * null, on the thread whose Looper the handler was created on.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {

	final BitmapLoader loader;
	final BitmapLoader.BitmapCallback callback;
	final String url;

	BitmapHandler(BitmapLoader loader,
			BitmapLoader.BitmapCallback callback, String url) {
		this.loader = loader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {
		callback.onBitmapLoaded((Bitmap) message.obj, url);
	}
}
