/*
 * Sends the supplemented user info in the background. Along with it go the share type, name,
 * token, token secret and expiry that setupDialog copied onto UserInfoSupplement. The LoginResult
 * goes under "UserResult" for SubmitSuccessCallback.
 */
package com.allavel.userinfo2;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;
import com.allavel.api.ShareService;
import com.allavel.api.user.LoginResult;

final class SubmitRequest extends BackgroundTask {
	final SubmitClickListener owner;
	final String username;
	final String password;
	final String nickname;
	final String birthday;
	SubmitRequest(SubmitClickListener owner, String username, String password, String nickname, String birthday) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.nickname = nickname;
		this.birthday = birthday;
	}
	
	@Override
	public int doInBackground(Context context) {
		ShareService handler = ShareService.getInstance();
		// 执行服务端完善信息
		LoginResult retum = handler.supplementUserInfo(username,
				password, nickname, 
				owner.owner.genderLabel,
				birthday, owner.owner.shareName, "",
				owner.owner.accessToken,
				owner.owner.accessTokenSecret,
				owner.owner.shareType,
				owner.owner.expireIn, owner.owner.activity);
		putResult("UserResult", retum);
		return 0;		
	}	

}
