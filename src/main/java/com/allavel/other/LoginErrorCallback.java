/*
 * Reports a failed login with a fixed-text toast of duration 0, which is Toast.LENGTH_SHORT. The
 * exception and the stored activity are not used.
 */
package com.allavel.other;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class LoginErrorCallback extends ErrorCallback {
	final SettingDetailActivity activity;

	LoginErrorCallback(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		Toast.makeText(context, "网络问题,登录失败", 0).show();
	}
}
