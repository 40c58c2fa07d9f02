/*
 * Reports any task failure by showing a fixed network-problem, login-failed toast through the
 * owning LoginManager.
 */
package com.allavel.login;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class BindErrorCallback extends ErrorCallback {
	final LoginManager owner;

	BindErrorCallback(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e) {
		owner.showToast("网络问题,登录失败");
	}

}
