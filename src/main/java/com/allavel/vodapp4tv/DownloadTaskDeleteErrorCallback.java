/*
 * Shows a fixed long toast when deleting a download task throws an exception; the list is not
 * refreshed in that case.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class DownloadTaskDeleteErrorCallback extends ErrorCallback {
	final DownloadTaskDeleteListener parent;

	DownloadTaskDeleteErrorCallback(DownloadTaskDeleteListener parent_) {
		parent = parent_;
	}


	@Override
	public final void onError(Context context, Exception e) {
		Toast.makeText(context, "下载任务删除失败", Toast.LENGTH_LONG).show();
	}
}
