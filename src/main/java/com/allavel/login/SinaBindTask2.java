/*
 * Links the third-party token held on LoginManager in the background. With a signed-in user it
 * binds the account; otherwise it logs in with the share info. The result and the bind flag go to
 * BindResultCallback2 under "UserResult" and "isBind". Code 3 with no current user also fills
 * owner.shareParams and posts code 2, so BindHandler opens the supplement dialog.
 */
package com.allavel.login;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.BackgroundTask;
import com.allavel.api.ShareService;
import com.allavel.api.user.LoginResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定到第三方平台
 * 
 */
final class SinaBindTask2 extends BackgroundTask {
	final LoginManager owner;
	
	SinaBindTask2(LoginManager owner) {
		this.owner = owner;
	}
	
	@Override
	public int doInBackground(Context context) {
		ShareService shareService = ShareService.getInstance();
		LoginResult result = null;
		boolean isBind = true;
		if (ShareService.getCurrentUser(context) != null) {
			// mediaUserId, accessToken, appKey and expiresIn must be set on the owner before the
			// task runs.
			result = shareService.bindAccount(5, ShareService.getShareTypeName(5),
					owner.mediaUserId, context, owner.accessToken, owner.appKey, owner.expiresIn);
		} else {
			Map<String, Object> otherShareInfo = new HashMap<String, Object>();
			otherShareInfo.put("access_token", owner.accessToken);
			// The owner's appKey is sent as the token secret.
			otherShareInfo.put("access_token_secret", owner.appKey);
			otherShareInfo.put("sina_access_expireIn", owner.expiresIn);
			otherShareInfo.put("userId", owner.mediaUserId);
			otherShareInfo.put("shareType", "5");
			result = shareService.loginWithShare(owner.mediaUserId, 5,
					otherShareInfo, owner.activity.getPackageName(), owner.activity);
			// isBind false makes the callback show the server's message instead of the fixed bind
			// texts.
			isBind = false;
		}
		if(result.getCode() == 3){
			if(ShareService.getCurrentUser(context) == null){
				// These keys match what UserInfoSupplement.setupDialog reads. The map is assigned
				// before the message is posted, so the handler sees it.
				owner.shareParams = new HashMap<String,Object>();
				owner.shareParams.put("sharetype",5);
				owner.shareParams.put("sharename", owner.mediaUserId);
				owner.shareParams.put("access_token_secret", owner.appKey);
				owner.shareParams.put("access_token", owner.accessToken);
				owner.shareParams.put("expireIn", owner.expiresIn);					
				owner.shareParams.put("nickname", owner.nickName);
				Message message = Message.obtain(owner.handler);
				message.what = 2;
				owner.handler.sendMessage(message);	
				putResult("UserResult", "");				
			}
		}else if(result.getCode() == 1){
			// After a successful bind or login, the stored bindings are refreshed from the
			// activity.
			shareService.refreshBindings(owner.activity);
		}		
		putResult("UserResult", result);
		putResult("isBind", isBind);
		return 0;
	}	
	
}
