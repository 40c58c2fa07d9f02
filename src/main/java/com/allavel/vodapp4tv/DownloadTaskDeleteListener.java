/*
 * Confirms deletion of a download task. When a service is bound, the delete runs in the background
 * behind a progress dialog; success refreshes the list and an error shows a toast. Without a
 * service, the click does nothing.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.task.ProgressTask;

final class DownloadTaskDeleteListener implements DialogInterface.OnClickListener {
	final DownloadTaskActionListener parent;

	DownloadTaskDeleteListener(DownloadTaskActionListener parent_) {
		parent = parent_;
	}

	@Override
   	public final void onClick(DialogInterface dialog, int which) {
       	if (parent.activity.downloadService != null) {
           	ProgressTask pt = new ProgressTask(parent.activity);
           	pt.setMessage("正在删除下载任务...");
           	pt.setTask(new DownloadTaskDeleteTask(this));
           	pt.setSuccessCallback(new DownloadTaskDeleteSuccessCallback(this));
           	pt.setErrorCallback(new DownloadTaskDeleteErrorCallback(this));
           	pt.start();
       	}
   	}
}
