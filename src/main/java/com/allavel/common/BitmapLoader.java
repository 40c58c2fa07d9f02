/*
 * Loads bitmaps by URL. A cached bitmap whose soft reference is still live is returned at once.
 * Otherwise a BitmapDownloadThread fetches the bitmap, fills bitmapCache and reports through a
 * BitmapHandler. The handler is built on the calling thread, so that thread needs a Looper and
 * also receives the callback. Failed downloads are not cached, so the next request for the same
 * URL goes back to the network.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {

	private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Synchronized because download threads write to it while callers read it. The values are soft
	 * references, so the garbage collector may clear a bitmap, which forces a new download.
	 */
	Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	// 单实例
	private static BitmapLoader instance = null;

	protected BitmapLoader() {
		// Intentionally blank
	}

	public interface BitmapCallback {
		public void onBitmapLoaded(Bitmap d, String url);
	}
	
	/**
	 * 从网络下载图片，isSample为true时按1/2尺寸解码
	 */
	public static Bitmap downloadBitmap(String urlString, boolean isSample) {
		Bitmap bitmap = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// A sample size of 2 halves width and height, so an 800x600 image decodes as 400x300; it
		// is applied only when isSample is true.
		options.inSampleSize = 2;
		BufferedInputStream in = null;
		try {
			final int IO_BUFFER_SIZE = 4 * 1024;
			URL url = new URL(urlString); 
	        in = new BufferedInputStream(url.openStream(), IO_BUFFER_SIZE);
	        final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
	        final BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
	        copyStream(in, out);
	        out.flush();
	        final byte[] data = dataStream.toByteArray();
	        if(isSample)
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			else{
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (IOException e) {
			System.out.println(urlString+"===============");
			e.printStackTrace();
		}catch(OutOfMemoryError e1){
			e1.printStackTrace();
		}catch(Exception e2){
			e2.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return bitmap;
	}
	
	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}
	
	/**
	 * Copy the content of the input stream into the output stream, using a temporary
     * byte array buffer of 4 KB.
	 * @param in The input stream to copy from.
     * @param out The output stream to copy to.
	 */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        final int IO_BUFFER_SIZE = 4 * 1024;
    	byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
		    
	public final Bitmap loadBitmap(String url, Bitmap fallback, BitmapCallback callback){
		Bitmap ret = null;
		
		if(url==null){
			return ret;
		}
		
        if(bitmapCache.containsKey(url)){
            // When the key is present but its reference has been cleared, the code falls through
            // to a new download, which overwrites the entry.
            Bitmap d = bitmapCache.get(url).get();
            if(d != null){
                return d;
            }
        }

        // Each cache miss starts its own thread, so two requests for the same URL made before the
        // first one finishes download the image twice. This call then returns null, and the bitmap
        // arrives only through the callback.
        BitmapHandler handler = new BitmapHandler(this, callback, url);
		BitmapDownloadThread thread = new BitmapDownloadThread(this, url, handler, fallback);
		thread.start();
		return ret;
	}
	

	/** loadBitmap with no fallback: a failed download hands null to the callback. */
	public final Bitmap loadBitmap(String url, BitmapCallback callback) {
		return loadBitmap(url, null, callback);
	}
}
