/*
 * Shows a fixed long toast when resuming a failed download throws an exception; nothing else
 * changes.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class DownloadTaskResumeErrorCallback extends ErrorCallback {
	final DownloadTaskActionListener parent;

	DownloadTaskResumeErrorCallback(DownloadTaskActionListener parent_) {
		parent = parent_;
	}


	@Override
	public final void onError(Context context, Exception e) {
		Toast.makeText(context, "下载任务续传开启失败，请检查网络并重试", Toast.LENGTH_LONG).show();
	}
}
