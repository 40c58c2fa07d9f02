package com.allavel.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumMap;
import java.util.Map;

/**
 * URL helpers: filling URL templates, request keys, cache file names and the device's default
 * user name.
 */
public final class UrlUtils {

	private UrlUtils() {
	}

	/**
	 * Replaces every occurrence of target in text, as plain text. A null text stays null, a null
	 * or empty target changes nothing, and a null replacement counts as "".
	 */
	public static String replace(String text, String target, String replacement) {
		if (text == null || target == null || target.length() == 0) {
			return text;
		}
		return text.replace(target, replacement != null ? replacement : "");
	}

	/**
	 * Fills the placeholder key (e.g. "{assetid}") of a URL template with the value, URL-encoded
	 * as UTF-8. A null value fills "".
	 */
	public static String replaceParam(String template, String key, String value) {
		String encoded = "";
		if (value != null) {
			try {
				encoded = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported
				encoded = value;
			}
		}
		return replace(template, key, encoded);
	}

	/**
	 * The file name under which the image of a URL is cached: the MD5 hex of the URL, so it is a
	 * valid single name and the same URL always maps to the same file. Null for a null URL.
	 */
	public static String toFileName(String url) {
		if (url == null) {
			return null;
		}
		return md5(url);
	}

	/**
	 * The {key} request parameter: the MD5 hex of the input (null counts as "").
	 */
	public static String generateKey(Context context, String input) {
		return md5(input != null ? input : "");
	}

	/**
	 * The user name of a device nobody has logged in on: its Wi-Fi MAC address, or the Android id
	 * when the MAC cannot be read; "" when neither is available.
	 */
	public static String getDefaultUsername(Context context) {
		String name = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			name = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		if (name == null || name.trim().length() == 0) {
			try {
				name = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}
		return name != null ? name.trim() : "";
	}

	/**
	 * Lower-case MD5 hex of the UTF-8 bytes of the text.
	 */
	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The device's machine code, which a phone user types in to add this TV to a cloud account:
	 * eight upper-case hex digits taken from the device's default user name.
	 */
	public static String getMachineCode(Context context) {
		return md5(getDefaultUsername(context)).substring(0, 8).toUpperCase();
	}

	/**
	 * The text as a black-on-white QR code bitmap of the given size (UTF-8, so Chinese text
	 * encodes too).
	 */
	public static Bitmap createQrCode(String text, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** The text as a 300x300 QR code bitmap. */
	public static Bitmap createQrCode(String text) throws WriterException {
		return createQrCode(text, 300, 300);
	}

	/** The text URL-encoded in the charset; "" for null text or an unknown charset. */
	public static String encode(String text, String charset) {
		if (text == null) {
			return "";
		}
		try {
			return URLEncoder.encode(text, charset);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * The site name of a URL: the label before the top-level domain, e.g. "youku" for
	 * http://v.youku.com/x.html; null when the URL has no host.
	 */
	public static String getDomain(String url) {
		String host = android.net.Uri.parse(url).getHost();
		if (host == null) {
			return null;
		}
		String[] labels = host.split("\\.");
		return labels.length >= 2 ? labels[labels.length - 2] : host;
	}
}
