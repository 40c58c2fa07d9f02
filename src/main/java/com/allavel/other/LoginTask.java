/*
 * Background task that logs in with the given user name and password and, only when the login code
 * is 1, binds this device's id to the account. Both results go into the task's result map under
 * UserResult and bulidResult, where LoginResultCallback reads them. The method always returns 0.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.api.user.AccountService;
import com.allavel.api.user.LoginResult;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.DeviceUtils;

import org.json.JSONObject;

final class LoginTask extends BackgroundTask {

	LoginTask(SettingDetailActivity activity, String userName,
			String password) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final int doInBackground(Context context) {
		AccountService accountservice = AccountService.getInstance();
		LoginResult loginresult = accountservice.login(userName, password, context);
		putResult("UserResult", loginresult);
		if (1 == loginresult.getCode()) {
			JSONObject jsonobject = accountservice.bindDevice(userName, DeviceUtils
					.getDeviceId(activity.appContext), activity.appContext);
			putResult("bulidResult", jsonobject);
		}
		return 0;
	}

	private SettingDetailActivity activity;
	private String userName;
	private String password;
}
