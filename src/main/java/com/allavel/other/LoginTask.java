package com.allavel.other;

import android.content.Context;

import com.allavel.cloud.account.AccountService;
import com.allavel.cloud.account.LoginResult;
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
	public final int run(Context context) {
		AccountService accountservice = AccountService.getInstance();
		LoginResult loginresult = accountservice.login(str, str2, context);
		put("UserResult", loginresult);
		if (1 == loginresult.getCode()) {
			JSONObject jsonobject = accountservice.bindMachine(str, DeviceUtils
					.getDeviceId(activity.appContext), activity.appContext);
			put("bulidResult", jsonobject);
		}
		return 0;
	}

	private SettingDetailActivity activity;
	private String str;
	private String str2;
}
