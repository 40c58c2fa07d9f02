/*
 * Calls runServer on the activity's connectionTask, so run returns only when that call does.
 */
package com.selrolor.kserver.player;

final class UpdateTask implements Runnable {
	final VideoPlayerV4Activity activity;

	UpdateTask(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	public final void run() {
		activity.connectionTask.runServer();
	}
}
