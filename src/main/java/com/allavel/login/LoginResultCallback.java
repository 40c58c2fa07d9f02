package com.allavel.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.Toast;

import com.allavel.api.user.LoginResult;
import com.allavel.common.AppLog;
import com.allavel.common.UserPrefs;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

import org.json.JSONObject;

final class LoginResultCallback extends SuccessCallback {
	final String username;
	final LoginManager manager;

	LoginResultCallback(LoginManager manager, String username) {
		this.manager = manager;
		this.username = username;
	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> params) {
		LoginResult userResult = (LoginResult) params.get("UserResult");
		if (1 == userResult.getCode()) {
			JSONObject bResultJSONObject = (JSONObject) params
					.get("bulidResult");
			AppLog.log("BaiduFrontiaLogin",
					"resultJsonObject=" + bResultJSONObject);
			if (bResultJSONObject != null) {
				try {
					int state = bResultJSONObject.getInt("status");

					switch (state) {
					case 0:
						UserPrefs.setVipEndTime(this.manager.activity,
								bResultJSONObject.getLong("vipendtime"));
						Toast.makeText(this.manager.activity, "登录成功", 1)
								.show();
						break;
					case 2:
						Long vipendtime = Long.valueOf(bResultJSONObject
								.getLong("vipendtime"));
						UserPrefs.setVipEndTime(this.manager.activity,
								vipendtime.longValue());
						UserPrefs.setCloudBound(this.manager.activity, true);
						Toast.makeText(
								this.manager.activity,
								userResult.getMessage() + "并已与云设备绑定",
								1).show();
						break;
					default:
						UserPrefs.setVipEndTime(this.manager.activity,
								bResultJSONObject.getLong("vipendtime"));
						Toast.makeText(this.manager.activity, "登陆成功",
								1).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			SharedPreferences historySharedPreferences = this.manager.activity
					.getSharedPreferences("KuaiShouUserServiceHistory", 0);
			SharedPreferences.Editor historyLoginEditor = historySharedPreferences
					.edit();
			historyLoginEditor.putString("his_username", this.username);
			historyLoginEditor.remove("his_password");
			historyLoginEditor.commit();

			UserPrefs.setUserName(this.manager.activity.getApplication(),
					this.username);
			UserPrefs.setLoggedIn(this.manager.activity.getApplication(),
					true);
			ServiceController.getInstance();
			ServiceController.loginStateChanged = true;
			ServiceController.getInstance();

			ServiceController.accountStateChanged = true;

			Message message = Message.obtain(this.manager.handler);
			message.what = 4;
			this.manager.handler.sendMessage(message);
		}
	}
}
