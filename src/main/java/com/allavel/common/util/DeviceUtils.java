package com.allavel.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identity.
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * The id the servers know this device by: the Android id, or the device's default user name
	 * (its MAC address) when there is none.
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (id == null || id.trim().length() == 0) {
			id = UrlUtils.getDefaultUsername(context);
		}
		return id;
	}
}
