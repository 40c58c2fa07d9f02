/*
 * Initialises the download service in the background: it asks the bound service to set up its
 * tasks, then passes the activity's launching intent to handleIntent. Without a connection or a
 * service, it returns 0 without doing anything.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Looper;

import com.allavel.common.AppLog;
import com.allavel.common.task.BackgroundTask;

final class DownloadServiceInitTask extends BackgroundTask {
	final DownloadServiceActivity activity;

	DownloadServiceInitTask(DownloadServiceActivity activity_) {
		activity = activity_;
	}


	@Override
	public final int doInBackground(Context context) throws Exception {
		AppLog.debug(DownloadServiceActivity.TAG, "initializeDownloadTasks");
		AppLog.debug(DownloadServiceActivity.TAG, "[downloadService] = " + String.valueOf(activity.downloadService));
		AppLog.debug(DownloadServiceActivity.TAG, "[mConnection] = " + String.valueOf(activity.mConnection));
		// Android requires a prepared Looper on this worker thread before a Handler or Toast can
		// be created on it.
		Looper.prepare();

		if (activity.mConnection == null || activity.downloadService == null)
			return 0;

		AppLog.debug(DownloadServiceActivity.TAG, "initializeDownloadTasks begin");

		activity.downloadService.initializeTasks();

		activity.handleIntent(activity.getIntent());

		return 0;
	}
}
