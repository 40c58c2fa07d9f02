/*
 * Logs in again in the background with the credentials from the supplement dialog. When the login
 * returns code 1, it also binds this device's id to the username.
 */
package com.allavel.userinfo2;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.DeviceUtils;
import com.allavel.api.user.AccountService;
import com.allavel.api.user.LoginResult;

final class LoginRequest extends BackgroundTask {
	final UserInfoSupplement owner;
	final String username;
	final String password;

	LoginRequest(UserInfoSupplement owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public int doInBackground(Context context){
		AccountService handler = AccountService.getInstance();
		LoginResult userInfo = handler.login(username, password,
				context);
		// The login result is stored before the code check, so the callback gets it on failure
		// too.
		putResult("UserResult", userInfo);
		if (1 == userInfo.getCode()) {
			Object retum = handler.bindDevice(username, DeviceUtils
					.getDeviceId(owner.activity), owner.activity);
			// This result is stored under "bulidResult" only on code 1, so readers must expect it
			// to be absent otherwise.
			putResult("bulidResult", retum);
		}
		return 0;
	}	
	
}
