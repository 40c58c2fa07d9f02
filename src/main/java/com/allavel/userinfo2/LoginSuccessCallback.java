package com.allavel.userinfo2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.allavel.api.user.LoginResult;
import com.allavel.common.UserPrefs;
import com.allavel.common.task.SuccessCallback;
import com.allavel.other.SettingDetailActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Login with the account just completed: keeps the user and the VIP end time the device binding
 * reports, then reopens the user settings with the new user.
 */
final class LoginSuccessCallback extends SuccessCallback {
	final UserInfoSupplement owner;
	final String username;
	final String password;
	final Dialog dialog;

	LoginSuccessCallback(UserInfoSupplement owner, String username, String password, Dialog dialog) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result) {
		LoginResult login = (LoginResult) result.get("UserResult");
		if (login.getCode() != 1) {
			Toast.makeText(context, login.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject binding = (JSONObject) result.get("bulidResult");
		if (binding != null) {
			UserPrefs.setVipEndTime(context, binding.optLong("vipendtime"));
		}
		UserPrefs.setUserName(context, username);
		UserPrefs.setLoggedIn(context, true);
		Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		owner.activity.finish();
		Intent intent = new Intent(owner.activity, SettingDetailActivity.class);
		SettingDetailActivity.pendingUserLogin = 1;
		Bundle bundle = new Bundle();
		bundle.putString("usename", username);
		bundle.putString("password", password);
		intent.putExtra("userinfo", bundle);
		owner.activity.startActivity(intent);
	}
}
