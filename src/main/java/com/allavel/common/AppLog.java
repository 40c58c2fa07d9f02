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

	/** An information line. */
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Writes an error line; a null message is logged as "null".
	 */
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * The same as debug.
	 */
	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	/** An error line with its cause. */
	public static void error(String tag, String msg, Throwable cause) {
		Log.e(tag, String.valueOf(msg), cause);
	}

	/** error under its short name. */
	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

}
