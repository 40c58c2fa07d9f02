// Stand-in for the APDS device service (announces the device under its display name on the local
// network), which can't be had here: it only keeps whether it runs, so the display settings run.
package com.allavel.common;

import android.content.Context;

public final class APDSUtil {

	private static boolean running;

	private APDSUtil() {
	}

	public static synchronized void start(Context context) {
		running = true;
	}

	public static synchronized void stop(Context context) {
		running = false;
	}

	public static synchronized void restart(Context context) {
		stop(context);
		start(context);
	}

	public static synchronized boolean isRunning() {
		return running;
	}
}
