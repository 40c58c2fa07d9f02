package com.allavel.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.allavel.api.ShareService;
import com.allavel.api.user.LoginResult;
import com.allavel.common.task.SuccessCallback;
import com.allavel.other.SettingDetailActivity;

import java.util.HashMap;
import java.util.Map;

final class BindResultCallback extends SuccessCallback {
	final String action;
	final LoginManager manager;

	BindResultCallback(LoginManager manager, String action) {
		this.manager = manager;
		this.action = action;
	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> results) {
		Boolean isBind = (Boolean) results.get("isBind");
		ShareService shareService = ShareService.getInstance();
		LoginResult userResult = (LoginResult) results.get("UserResult");
		if (userResult != null)
			if (userResult.getCode() == 1) {
				shareService.saveAuthorization(1, this.manager.mediaUserId, this.manager.activity,
						this.manager.accessToken, this.manager.expiresIn);
				if ((this.manager.activity instanceof SettingDetailActivity)){
					if (this.manager.activity.getIntent().getBooleanExtra(
							"fromMessage", false)){
						Intent intent = new Intent();
						intent.setAction("com.kuaishou.message");
						intent.setData(Uri
								.parse(this.manager.activity.getApplicationContext()
										.getPackageName() + ":"));
						intent.setFlags(67108864);
						this.manager.activity.startActivity(intent);
					} else{
						HashMap savedAccount = ShareService
								.getSavedAccount(context);
						if (savedAccount != null) {
							this.manager.username = savedAccount.get("username")
									.toString();
							this.manager.password = savedAccount.get("password")
									.toString();
							this.manager.bindState = 1;
						}
						Message msg = Message
								.obtain(this.manager.handler);
						msg.what = 3;
						this.manager.handler.sendMessage(msg);
					}
				}
				if (isBind.booleanValue()) {
					Message msg = Message.obtain(this.manager.handler);
					msg.what = 0;
					msg.obj = "绑定成功";
					this.manager.handler.sendMessage(msg);
				}
				if ("reauth".equals(this.action)) {
					Message msg = Message.obtain(this.manager.handler);
					msg.what = 0;
					msg.obj = "重新授权成功";
					this.manager.handler.sendMessage(msg);
				}
			} else if (userResult.getCode() == 4) {
				if (isBind.booleanValue()) {
					Message msg = Message.obtain(this.manager.handler);
					msg.what = 0;
					msg.obj = "您绑定的"
							+ ShareService
									.getShareTypeName(1) + "已经被绑定过,绑定失败 !";
					this.manager.handler.sendMessage(msg);
				}
			} else if (userResult.getCode() == -1) {
				Message msg = Message.obtain(this.manager.handler);
				msg.what = 0;
				msg.obj = "不合法的客户端请求";
				this.manager.handler.sendMessage(msg);
			} else if (isBind.booleanValue()) {
				Message msg = Message.obtain(this.manager.handler);
				msg.what = 0;
				if (userResult.getCode() == 2)
					msg.obj = ("您已经在其他设备上绑定过该微博,绑定失败");
				else
					msg.obj = ("绑定失败");
				this.manager.handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain(this.manager.handler);
				msg.what = 0;
				msg.obj = userResult.getMessage();
				this.manager.handler.sendMessage(msg);
			}
	}
}
