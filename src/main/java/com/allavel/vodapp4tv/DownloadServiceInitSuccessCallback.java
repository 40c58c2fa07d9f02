/*
 * Refreshes the activity's download list once the download service initialisation task succeeds;
 * the result values are ignored.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class DownloadServiceInitSuccessCallback extends SuccessCallback {
	final DownloadServiceActivity activity;

	DownloadServiceInitSuccessCallback(DownloadServiceActivity activity_) {
		activity = activity_;
	}


	@Override
	public final void onSuccess(Context context, Map<String, Object> values) {
		activity.refreshList();
	}
}
