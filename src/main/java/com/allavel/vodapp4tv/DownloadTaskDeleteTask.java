/*
 * Deletes the chosen download task through the service off the main thread. downloadService must
 * still be non-null when this runs, since it is not checked again here.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;

final class DownloadTaskDeleteTask extends BackgroundTask {
	final DownloadTaskDeleteListener parent;

	DownloadTaskDeleteTask(DownloadTaskDeleteListener parent_) {
		parent = parent_;
	}


	@Override
   	public final int doInBackground(Context context) throws Exception {
       	parent.parent.activity.downloadService.deleteTask(parent.parent.task);
       	return 0;
   	}
}
