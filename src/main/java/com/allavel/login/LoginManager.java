package com.allavel.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.allavel.common.AppLog;
import com.allavel.common.task.ProgressTask;
import com.allavel.vodapp4tv.AppConfig;

import java.util.HashMap;

public final class LoginManager {
	private final String tag = "BaiduFrontiaLogin";

	private FrontiaAuthorization authorization;

	int bindState;
	String username;
	String password;
	String nickName;
	String accessToken = "";
	String appKey = "";
	String mediaUserId = "";
	String expiresIn = "";

	HashMap shareParams;
	Activity activity;
	Handler handler = new BindHandler(this);

	public LoginManager(Activity activity,
			FrontiaAuthorization authorization) {
		this.activity = activity;
		this.authorization = authorization;
	}

	void login(String username, String password) {
		AppLog.log("BaiduFrontiaLogin", "username=" + username);
		if (username != null && username.trim().length() != 0
				&& password != null && password.trim().length() != 0) {
			ProgressTask task = new ProgressTask(this.activity);
			task.setMessage("登录中,请稍等...");
			task.setTask(new AccountLoginTask(this, username, password));
			task.setSuccessCallback(new LoginResultCallback(this, username));
			task.setErrorCallback(new NetworkErrorCallback(this));
			task.start();
		} else {
			Toast.makeText(this.activity, "登录失败,用户名密码没有填全", 0).show();
		}
	}

	// Hands a text to the handler, which shows it to the user.
	void showToast(String text) {
		Message message = Message.obtain(this.handler);
		message.what = 0;
		message.obj = text;
		this.handler.sendMessage(message);
	}

	public final void bindSinaAccount(String action, Bundle params) {
		this.accessToken = params.getString("access_token");
		this.expiresIn = params.getString("expires_in");
		this.mediaUserId = params.getString("mediaUserId");
		this.nickName = params.getString("name");
		this.appKey = AppConfig.SINA_APP_KEY;

	    ProgressTask progressTask = new ProgressTask(this.activity);
	    progressTask.setTask(new SinaBindTask(this));
	    progressTask.setSuccessCallback(new BindResultCallback(this, action));
	    progressTask.setErrorCallback(new BindNetworkErrorCallback(this));
	    progressTask.start();
	}

	public final void authorize(String action, String type) {
		if (type.equals("sinaweibo"))
	      {
	        this.authorization.enableSSO(FrontiaAuthorization.MediaType.SINAWEIBO
	          .toString(), AppConfig.SINA_APP_KEY);
	        this.authorization.authorize(this.activity,
	          FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
	          new SinaAuthListener(this, action));
	      }
	      else if (type.equals("qzone"))
	      {
	        this.authorization.enableSSO(FrontiaAuthorization.MediaType.QZONE
	          .toString(), "YOUR_QZONE_APP_ID");
	        this.authorization.authorize(this.activity,
	          FrontiaAuthorization.MediaType.QZONE.toString(),
	          new QzoneAuthListener(this, action));
	      }
	}

	public final void bindQzoneAccount(String action, Bundle params) {
		this.accessToken = params.getString("access_token");
		this.appKey = "YOUR_QZONE_APP_ID";
		this.mediaUserId = params.getString("mediaUserId");
		this.expiresIn = params.getString("expires_in");
		this.nickName = params.getString("name");

	    ProgressTask progressTask = new ProgressTask(this.activity);
	    progressTask.setTask(new SinaBindTask2(this));
	    progressTask.setSuccessCallback(new BindResultCallback2(this, action));
	    progressTask.setErrorCallback(new BindErrorCallback(this));
	    progressTask.start();
	}
}
