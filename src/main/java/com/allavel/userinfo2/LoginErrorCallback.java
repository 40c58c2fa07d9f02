package com.allavel.userinfo2;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

/** The login after the supplement failed on the network. */
final class LoginErrorCallback extends ErrorCallback {
	final UserInfoSupplement owner;

	LoginErrorCallback(UserInfoSupplement owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e) {
		Toast.makeText(context, "网络问题,登录失败", Toast.LENGTH_SHORT).show();
	}
}
