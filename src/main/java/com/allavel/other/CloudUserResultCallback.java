/*
 * Success callback for CloudUserTask that opens the cloud manager dialog with the adapter the task
 * produced. If there is no adapter, it shows a long toast instead.
 */
package com.allavel.other;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class CloudUserResultCallback extends SuccessCallback {

	final SettingDetailActivity activity;

	CloudUserResultCallback(SettingDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Context phoneContext,
			Map<String, Object> parameters) {
		// The key must match the one CloudUserTask passes to putResult, otherwise the lookup
		// yields null and the toast branch runs.
		SettingDetailActivity.CloudUserAdapter cloudUserAdapter = (SettingDetailActivity.CloudUserAdapter) parameters
				.get("cloudUserAdapter");
		if (cloudUserAdapter != null) {
			SettingDetailActivity.showCloudManagerDialog(activity, cloudUserAdapter);
		} else {
			Toast.makeText(activity, "无法找到该设备绑定的云账号",
					Toast.LENGTH_LONG).show();
		}
	}
}
