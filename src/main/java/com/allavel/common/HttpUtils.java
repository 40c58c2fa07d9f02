package com.allavel.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Blocking HTTP GET and POST helpers over HttpURLConnection. Call them from a worker thread.
 */
public final class HttpUtils {

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private HttpUtils() {
	}

	/**
	 * Fetches the URL and returns the body as UTF-8 text. Returns null on any failure, including a
	 * status outside 2xx.
	 */
	public static String getUrlContent(String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = open(url);
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				return null;
			}
			in = conn.getInputStream();
			return readText(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The same request as getUrlContent; the context is not needed for it.
	 */
	public static String getUrlContentWithContext(Context context, String url) {
		return getUrlContent(url);
	}

	/**
	 * Opens the URL and returns the body stream, which the caller closes. Returns null when the
	 * status is outside 2xx.
	 */
	public static InputStream openStream(String url) throws IOException {
		HttpURLConnection conn = open(url);
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			conn.disconnect();
			return null;
		}
		return conn.getInputStream();
	}

	/**
	 * Reads the stream to its end as UTF-8 text; the caller closes it.
	 */
	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * A GET connection with timeouts. The JVM/system proxy settings apply as usual.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		if (url == null) {
			throw new IOException("no url");
		}
		URLConnection c = new URL(url).openConnection();
		if (!(c instanceof HttpURLConnection)) {
			throw new IOException("not an http url: " + url);
		}
		HttpURLConnection conn = (HttpURLConnection) c;
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	/**
	 * POSTs the body (UTF-8, form-encoded) and returns the reply as UTF-8 text. Returns null on any
	 * failure, including a status outside 2xx.
	 */
	public static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((body != null ? body : "").getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				return null;
			}
			InputStream in = conn.getInputStream();
			String reply = readText(in);
			in.close();
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
