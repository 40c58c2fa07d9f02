package com.allavel.login;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class NetworkErrorCallback extends ErrorCallback {
	final LoginManager manager;

	NetworkErrorCallback(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		Toast.makeText(context, "网络问题,登录失败", 0).show();
	}
}
