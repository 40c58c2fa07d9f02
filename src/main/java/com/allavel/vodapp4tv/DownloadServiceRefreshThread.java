/*
 * Posts what=0 to the activity's handler from a new thread; DownloadServiceUpdateHandler treats 0
 * as a full task list reload.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

final class DownloadServiceRefreshThread extends Thread {
	final DownloadServiceActivity activity;

	DownloadServiceRefreshThread(DownloadServiceActivity activity_) {
		activity = activity_;
	}

	@Override
	public final void run() {
		Message m = Message.obtain(activity.handler);
		m.what = 0;
		m.sendToTarget();
	}	   	   	
}
