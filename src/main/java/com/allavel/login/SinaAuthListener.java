package com.allavel.login;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorizationListener;

final class SinaAuthListener implements
		FrontiaAuthorizationListener.AuthorizationListener {
	final String action;
	final LoginManager manager;

	SinaAuthListener(LoginManager manager, String action) {
		this.manager = manager;
		this.action = action;
	}

	@Override
	public final void onCancel() {
		Toast.makeText(this.manager.activity, "授权已取消", 1).show();
	}

	@Override
	public final void onFailure(int errCode, String errMsg) {
		Toast.makeText(this.manager.activity, "授权失败，请重试", 1).show();
		Log.v("BaiduFrontiaLogin", "errCode:" + errCode + ", errMsg:" + errMsg);
	}

	@Override
	public final void onSuccess(FrontiaUser user) {
		if (user != null) {
			Bundle params = new Bundle();
			params.putString("access_token", user.getAccessToken());
			params.putString("mediaUserId", user.getMediaUserId());
			params.putString("expires_in", "" + user.getExpiresIn());
			params.putString("name", user.getName());

			this.manager.bindSinaAccount(this.action, params);
		}
	}
}
