/*
 * Success handler for resuming a failed download. It does nothing, so the boolean "result" stored
 * by DownloadTaskResumeTask is not read here.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class DownloadTaskResumeSuccessCallback extends SuccessCallback {
	final DownloadTaskActionListener parent;

	DownloadTaskResumeSuccessCallback(DownloadTaskActionListener parent_) {
		parent = parent_;
	}


	@Override
	public final void onSuccess(Context context, Map<String, Object> values) {
	}
}
