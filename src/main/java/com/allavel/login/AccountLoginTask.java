package com.allavel.login;

import android.content.Context;

import com.allavel.api.user.AccountService;
import com.allavel.api.user.LoginResult;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.DeviceUtils;

import org.json.JSONObject;

final class AccountLoginTask extends BackgroundTask {
	final String password;
	final String username;
	final LoginManager manager;

	AccountLoginTask(LoginManager manager, String username,
			String password) {
		this.manager = manager;
		this.username = username;
		this.password = password;
	}

	@Override
	public final int doInBackground(Context context) {
		AccountService accountService = AccountService.getInstance();
		LoginResult userResult = accountService.login(this.username,
				this.password, context);
		putResult("UserResult", userResult);
		if (1 == userResult.getCode()) {
			JSONObject resultJSONObject = accountService.bindDevice(
					this.username, DeviceUtils.getDeviceId(this.manager.activity), this.manager.activity);
			putResult("bulidResult", resultJSONObject);
		}
		return 0;
	}
}
