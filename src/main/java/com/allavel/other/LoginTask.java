package com.allavel.other;

import android.content.Context;

import com.allavel.api.user.AccountService;
import com.allavel.api.user.LoginResult;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.DeviceUtils;

import org.json.JSONObject;

final class LoginTask extends BackgroundTask {

	LoginTask(SettingDetailActivity activity, String temp,
			String temp2) {
		super();
		this.activity = activity;
		str = temp;
		str2 = temp2;
	}

	@Override
	public final int doInBackground(Context context) {
		AccountService accountservice = AccountService.getInstance();
		LoginResult loginresult = accountservice.login(str, str2, context);
		putResult("UserResult", loginresult);
		if (1 == loginresult.getCode()) {
			JSONObject jsonobject = accountservice.bindDevice(str, DeviceUtils
					.getDeviceId(activity.appContext), activity.appContext);
			putResult("bulidResult", jsonobject);
		}
		return 0;
	}

	private SettingDetailActivity activity;
	private String str;
	private String str2;
}
