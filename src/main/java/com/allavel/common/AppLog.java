package com.allavel.common;

import android.util.Log;

/**
 * Static logger of the app: every call takes a tag and a message and goes to android.util.Log.
 */
public class AppLog {

	protected AppLog() {
		// static members only
	}

	/**
	 * Writes a debug line; a null message is logged as "null".
	 */
	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}
}
