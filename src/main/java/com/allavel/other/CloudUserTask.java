package com.allavel.other;

import android.content.Context;

import com.allavel.common.CloudAccount;
import com.allavel.common.cloud.CloudUserApi;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.TypeUtil;

/**
 * Background fetch of the cloud users bound to this device's cloud account.
 */
final class CloudUserTask extends BackgroundTask {

	final SettingDetailActivity activity;

	CloudUserTask(SettingDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int execute(Context phoneContext) throws Exception {
		long cloudUserId = CloudAccount
				.getUserId(activity.getApplication());
		activity.cloudUsers = CloudUserApi.getBoundUsers(
				activity.getApplication(),
				TypeUtil.asString(cloudUserId, ""));
		SettingDetailActivity.CloudUserAdapter cloudUserAdapter = activity.new CloudUserAdapter(activity, activity.cloudUsers);
		// The key must match the lookup in CloudUserResultCallback.
		putResult("cloudUserAdapter", cloudUserAdapter);
		return 0;
	}
}
