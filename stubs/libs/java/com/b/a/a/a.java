package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the obfuscated async HTTP client the remote player uses (outside code that can't be
 * had): a(url, handler) does a plain GET on a worker thread and answers on the main thread, with
 * the body through handler.a(String), or handler.a() when the request fails.
 */
public class a {

	public void a(final String url, final e handler) {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = connection.getInputStream();
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] buffer = new byte[4096];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
							in.close();
							body = out.toString("UTF-8");
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception ignored) {
					body = null;
				}
				final String result = body;
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							handler.a();
						} else {
							handler.a(result);
						}
					}
				});
			}
		}).start();
	}
}
