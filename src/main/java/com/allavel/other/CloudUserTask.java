/*
 * Background step of the cloud user lookup. It reads the stored user id, fetches the cloud users
 * bound to it and wraps them in an adapter passed on as a task result.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.UserPrefs;
import com.allavel.common.cloud.CloudUserApi;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.ValueUtils;

final class CloudUserTask extends BackgroundTask {

	final SettingDetailActivity activity;

	CloudUserTask(SettingDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int doInBackground(Context phoneContext) throws Exception {
		long cloudUserId = UserPrefs
				.getUserId(activity.getApplication());
		// The list is also stored on the activity, so it stays reachable there after the task
		// ends.
		activity.cloudUsers = CloudUserApi.getBoundUsers(
				activity.getApplication(),
				ValueUtils.asString(cloudUserId, ""));
		// CloudUserAdapter is an inner class, so it needs the activity instance as its outer
		// object.
		SettingDetailActivity.CloudUserAdapter cloudUserAdapter = activity.new CloudUserAdapter(activity, activity.cloudUsers);
		putResult("cloudUserAdapter", cloudUserAdapter);
		return 0;
	}
}
