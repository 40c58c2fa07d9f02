package com.allavel.login;

import android.content.Context;
import android.os.Message;

import com.allavel.api.ShareService;
import com.allavel.api.user.LoginResult;
import com.allavel.common.task.BackgroundTask;

import java.util.HashMap;
import java.util.Map;

final class SinaBindTask extends BackgroundTask {
	final LoginManager manager;

	SinaBindTask(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final int doInBackground(Context context) {
		boolean boundFlag = false;
		ShareService shareService = ShareService.getInstance();
		LoginResult userResult = null;

		if (ShareService.getCurrentUser(context) != null) {
			userResult = shareService.bindAccount(1, ShareService.getShareTypeName(1),
					this.manager.mediaUserId, context, this.manager.accessToken, this.manager.appKey,
					this.manager.expiresIn);
			boundFlag = true;
		} else {
			Map shareTypeAndUsernameMap = new HashMap();
			shareTypeAndUsernameMap.put("access_token", this.manager.accessToken);
			shareTypeAndUsernameMap.put("access_token_secret",
					this.manager.appKey);
			shareTypeAndUsernameMap.put("sina_access_expireIn",
					this.manager.expiresIn);

			shareTypeAndUsernameMap.put("userId", this.manager.mediaUserId);
			shareTypeAndUsernameMap.put("shareType", "1");

			userResult = shareService.loginWithShare(this.manager.mediaUserId, 1,
					shareTypeAndUsernameMap, this.manager.activity.getPackageName(),
					this.manager.activity);
		}

		if (userResult.getCode() == 3) {
			if (ShareService.getCurrentUser(context) == null) {
				this.manager.shareParams = new HashMap();
				this.manager.shareParams.put("sharetype",
						Integer.valueOf(1));
				this.manager.shareParams.put("sharename",
						this.manager.mediaUserId);
				this.manager.shareParams.put("access_token_secret",
						this.manager.appKey);
				this.manager.shareParams.put("access_token",
						this.manager.accessToken);
				this.manager.shareParams.put("expireIn",
						this.manager.expiresIn);

				this.manager.shareParams
						.put("nickname", this.manager.nickName);
				Message msg = Message.obtain(this.manager.handler);
				msg.what = 2;
				this.manager.handler.sendMessage(msg);
			}
		} else if (userResult.getCode() == 1)
			shareService.refreshBindings(this.manager.activity);
		putResult("UserResult", userResult);
		putResult("isBind", Boolean.valueOf(boundFlag));
		return 0;
	}
}
