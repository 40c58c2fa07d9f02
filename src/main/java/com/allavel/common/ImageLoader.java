package com.allavel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.allavel.common.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images by URL off the UI thread. Images are kept in memory and, once preload has named a
 * folder, on disk under UrlUtils.toFileName(url), so a later start shows them without the network.
 */
public final class ImageLoader {

	/**
	 * Told on the UI thread when an image has loaded; it gets the placeholder when loading failed.
	 */
	public interface ImageLoadCallback {
		void imageLoaded(Drawable drawable, String url);
	}

	private static final ImageLoader instance = new ImageLoader();
	private static File cacheDir;

	private final Map<String, Drawable> memoryCache = new HashMap<String, Drawable>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Names the folder where downloaded images are kept, creating it when missing.
	 */
	public static void preload(File dir) {
		if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
			cacheDir = dir;
		}
	}

	/**
	 * Returns the image at once when it is in memory. Otherwise returns null, loads it on a worker
	 * thread and hands it (or the placeholder, when it can't be had) to callback.
	 */
	public Drawable loadDrawable(final Context context, final String url, final Drawable placeholder,
			final ImageLoadCallback callback) {
		if (url == null || url.length() == 0) {
			return placeholder;
		}
		synchronized (memoryCache) {
			Drawable cached = memoryCache.get(url);
			if (cached != null) {
				return cached;
			}
		}
		new Thread() {
			public void run() {
				Bitmap bitmap = fetchBitmap(url);
				final Drawable drawable = bitmap == null ? placeholder
						: new BitmapDrawable(context.getResources(), bitmap);
				if (bitmap != null) {
					synchronized (memoryCache) {
						memoryCache.put(url, drawable);
					}
				}
				if (callback != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							callback.imageLoaded(drawable, url);
						}
					});
				}
			}
		}.start();
		return null;
	}

	private static Bitmap fetchBitmap(String url) {
		File file = cacheDir == null ? null : new File(cacheDir, UrlUtils.toFileName(url));
		try {
			if (file == null || !file.isFile()) {
				InputStream in = HttpUtils.openStream(url);
				if (in == null) {
					return null;
				}
				if (file == null) {
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				}
				File tmp;
				OutputStream out;
				try {
					tmp = File.createTempFile("img", ".tmp", cacheDir);
					out = new FileOutputStream(tmp);
				} catch (IOException e) {
					in.close();
					throw e;
				}
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} catch (IOException e) {
					tmp.delete();
					throw e;
				} finally {
					out.close();
					in.close();
				}
				if (!tmp.renameTo(file)) {
					tmp.delete();
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (IOException e) {
			if (file != null) {
				file.delete();
			}
			return null;
		}
	}

	/** Keeps downloaded images in the app's cache folder. */
	public static void init(Context context) {
		preload(new File(context.getCacheDir(), "images"));
	}

	/**
	 * The bitmap form: returns the bitmap at once when it is cached, else null, and hands it to
	 * callback on the UI thread once BitmapLoader has fetched it.
	 */
	public Bitmap loadImage(String url, BitmapLoader.BitmapCallback callback) {
		return BitmapLoader.getInstance().loadBitmap(url, callback);
	}

	/** A large image (a wide poster): loaded as loadDrawable loads any image. */
	public Drawable loadLargeDrawable(Context context, String url, Drawable placeholder,
			ImageLoadCallback callback) {
		return loadDrawable(context, url, placeholder, callback);
	}
}
