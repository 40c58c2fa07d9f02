/*
 * Shows a fixed long toast on the given context when loading the download service fails, whatever
 * the exception is.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class DownloadServiceTimeoutCallback extends ErrorCallback {
	final DownloadServiceActivity activity;

	DownloadServiceTimeoutCallback(DownloadServiceActivity activity_) {
		activity = activity_;
	}


	@Override
	public final void onError(Context context, Exception e) {
		Toast.makeText(context, "网络超时，下载服务载入失败", Toast.LENGTH_LONG).show();
	}
}
