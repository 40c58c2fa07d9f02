/*
 * Success callback for the push screen whose onSuccess has an empty body, so the returned event
 * map is ignored.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class CloudPushEventListener extends SuccessCallback {
	final CloudPushActivity activity;

	CloudPushEventListener(CloudPushActivity cloudPushActivity) {
		super();
		this.activity = cloudPushActivity;
	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> eventObject) {
	}
}
