/*
 * Asks the bound service to resume the failed task in the background and stores its boolean answer
 * under "result" through putResult.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;

final class DownloadTaskResumeTask extends BackgroundTask {
	final DownloadTaskActionListener parent;

	DownloadTaskResumeTask(DownloadTaskActionListener parent_) {
		parent = parent_;
	}


	@Override
	public final int doInBackground(Context context) throws Exception {
		putResult("result", Boolean.valueOf(parent.activity.downloadService.resumeTask(parent.task)));
		return 0;
	}
}
