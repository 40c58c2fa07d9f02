package com.selrolor.kserver.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.selrolor.kserver.download.DownloadActivity;

/**
 * Downloads an APK to &lt;filesDir&gt;/&lt;taskId&gt;.apk (readable by the package installer),
 * reporting the size (message 0) and the bytes so far (message 1) to the DownloadActivity.
 */
public class HttpDownloader {

	private volatile boolean cancelled = false;

	/** 0 when the file is complete, -1 when the download fails, -2 when it was cancelled. */
	public int download(Context context, String url, int taskId) {
		File file = new File(context.getFilesDir(), taskId + ".apk");
		DownloadActivity activity = (DownloadActivity) context;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return -1;
				}
				activity.sendMessageToHandler(0, connection.getContentLength());
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int done = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						if (cancelled) {
							break;
						}
						out.write(buffer, 0, n);
						done += n;
						activity.sendMessageToHandler(1, done);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			file.delete();
			return cancelled ? -2 : -1;
		}
		if (cancelled) {
			file.delete();
			return -2;
		}
		file.setReadable(true, false);
		return 0;
	}

	public void cancel() {
		cancelled = true;
	}
}
