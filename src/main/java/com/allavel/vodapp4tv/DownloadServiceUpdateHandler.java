/*
 * Updates the download list on the handler's thread. Code 0 reloads the task copy from the
 * service, shows a no-task text when empty, redraws the list and focuses the file manager button.
 * Code 1 only redraws. Every message ends with onListUpdated, except code 0 when no service is
 * bound.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.DownloadTask2;

import java.util.ArrayList;

final class DownloadServiceUpdateHandler extends Handler {
	final DownloadServiceActivity activity;

	DownloadServiceUpdateHandler(DownloadServiceActivity activity_) {
       	activity = activity_;
	}


	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.downloadService == null) {
				AppLog.debug(DownloadServiceActivity.TAG, "downloadService is null in handleMessage");
				return;
			}
			// Clearing before copying keeps the activity's list an exact copy of the service's,
			// with nothing left from the previous load.
			activity.tasks.clear();
			ArrayList<DownloadTask2> tasks = activity.downloadService.getTasks();
			activity.tasks.addAll(tasks);
			if (activity.tasks.size() == 0) {
				TextView emptyView = (TextView) activity.findViewById(android.R.id.empty);
				if (emptyView != null) {
					emptyView.setText(activity.getString(R.string.no_downloadtask));
				}
			}
			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			View fileManagerBtn = activity.findViewById(R.id.filemanager_btn);
			if (fileManagerBtn != null) {
				fileManagerBtn.requestFocus();
			}
			break;
		case 1:
			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			break;
		}
		activity.onListUpdated();
		super.handleMessage(msg);
	}
}
