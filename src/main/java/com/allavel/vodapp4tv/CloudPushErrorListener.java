/*
 * Error callback for the push screen's tasks. It only prints the exception's stack trace and shows
 * nothing to the user.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class CloudPushErrorListener extends ErrorCallback {
	final CloudPushActivity activity;

	CloudPushErrorListener(CloudPushActivity cloudPushActivity) {
		super();
		this.activity = cloudPushActivity;
	}

	@Override
	public final void onError(Context context, Exception pEx) {
		pEx.printStackTrace();
	}
}
