package com.allavel.login;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.ErrorCallback;

final class BindNetworkErrorCallback extends ErrorCallback {
	final LoginManager manager;

	BindNetworkErrorCallback(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		Message msg = Message.obtain(this.manager.handler);
		msg.what = 0;
		msg.obj = "网络问题,登录失败";
		this.manager.handler.sendMessage(msg);
	}
}
