/*
 * Links the download list activity to DownloadService. On connection it stores the service from
 * the binder and starts task initialisation; on disconnection it clears the reference, so the null
 * checks elsewhere skip service calls.
 */
package com.allavel.vodapp4tv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

final class DownloadServiceConnection implements ServiceConnection {
	final DownloadServiceActivity activity;

	DownloadServiceConnection(DownloadServiceActivity activity_) {
       	activity = activity_;
	}


	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		// Set first, so the initialisation that follows can reach the service.
		activity.downloadService = ((DownloadService.DownloadServiceBinder) service).getService();

		activity.initializeDownloadTasks();
		AppLog.debug(DownloadServiceActivity.TAG, "downloadService is connected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		activity.downloadService = null;
		AppLog.debug(DownloadServiceActivity.TAG, "downloadService is disconnected");
	}
}
