/*
 * Relays one download task's lifecycle events to DownloadService. On completion or failure it
 * removes the task from the running set, shows a toast with the video name, pushes a progress
 * update and notifies the service. On preparation it notifies the service, pushes progress and
 * refreshes the task list.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.AppLog;
import com.allavel.common.DownloadTask2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class DownloadTaskCallback implements DownloadTask2.Listener {
	final DownloadService service;
	final DownloadTask2 task;

	DownloadTaskCallback(DownloadService service_, DownloadTask2 task_) {
       	service = service_;
       	task = task_;
	}


	@Override
   	public final void onCompleted() {
       	service.removeRunningTask(task);
       	service.showToast(task.getVideoName() + service.getString(R.string.download_finished_text));
       	this.onProgress();
       	service.onTaskCompleted(task);
   	}

	@Override
   	public final void onFailed() {
       	service.removeRunningTask(task);
       	service.showToast(task.getVideoName() + service.getString(R.string.download_failed_text));
       	this.onProgress();
       	service.onTaskFailed(task);
   	}

	@Override
   	public final void onPrepared() {
       	service.onTaskPrepared(task);
       	this.onProgress();
       	service.refreshTasks();
   	}

	@Override
   	public final void onProgress() {
       	// Callbacks are held through weak references keyed by task key, so they do not keep their
       	// owners alive. With no entry for the key, nothing is notified.
       	ArrayList<WeakReference<DownloadService.DownloadTaskProgressCallback>> wrList = service.progressCallbacks.get(task.getTaskKey());
       	if (wrList != null) {
           	// notify the newest live callback and drop the collected ones on the way
           	for (int i = (wrList.size() - 1); i >= 0; i--) {
               	DownloadService.DownloadTaskProgressCallback dtpc = wrList.get(i).get();
               	if (dtpc != null) {
                   	AppLog.debug(DownloadService.TAG, task.getVideoName() + " No " + i + " TaskProgressCallback ");
                   	dtpc.onProgress();
                   	return;
               	}
               	// Walking from the end lets remove(i) run without shifting the entries not yet
               	// visited.
               	wrList.remove(i);
           	}
       	}		
   	}
}
