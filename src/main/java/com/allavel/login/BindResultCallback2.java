/*
 * Handles the result map of SinaBindTask2. It reads "UserResult" as a LoginResult and "isBind" to
 * tell a bind apart from a login. Code 1 saves the authorization for share type 5. Inside
 * SettingDetailActivity it then either starts an activity by implicit action or restores the saved
 * account and posts code 3, so BindHandler logs in again. Every other code only selects a toast.
 */
package com.allavel.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.allavel.common.task.SuccessCallback;
import com.allavel.api.ShareService;
import com.allavel.api.user.LoginResult;
import com.allavel.other.SettingDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定到第三方平台回调
 * 
 */
final class BindResultCallback2 extends SuccessCallback {
	final LoginManager owner;
	final String authAction;
	
	BindResultCallback2(LoginManager owner, String authAction) {
		this.owner = owner;
		this.authAction = authAction;
	}
	
	@Override
	public void onSuccess(Context context, Map<String, Object> result) {	
		Boolean isBind = (Boolean)result.get("isBind");
		ShareService shareService = ShareService.getInstance();
		LoginResult ret = (LoginResult) result.get("UserResult");
		// A null result leaves the callback silent.
		if (ret != null) {
			if (ret.getCode() == 1) {
				shareService.saveAuthorization(5, owner.mediaUserId, owner.activity, owner.accessToken, owner.expiresIn);
				if (owner.activity instanceof SettingDetailActivity) {
					// When fromMessage is true, an activity is started by action, with the package
					// name as the data URI scheme and CLEAR_TOP, instead of logging in again.
					Boolean fromMessage = owner.activity.getIntent().getBooleanExtra("fromMessage", false);
					if(fromMessage){
						Intent intent = new Intent();
						intent.setAction("com.kuaishou.message");
						intent.setData(Uri.parse(owner.activity.getApplicationContext().getPackageName()+":"));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						owner.activity.startActivity(intent);
					}else{
						// 恢复登陆信息
						HashMap loginInfo = ShareService.getSavedAccount(context);
						if(loginInfo!=null){
							owner.username = loginInfo.get("username").toString();
							owner.password = loginInfo.get("password").toString();
							// bindState is set to 5 only when saved credentials were found.
							owner.bindState = 5;
						};
						// If no saved account was found, BindHandler uses whatever username and
						// password the owner already held.
						Message message = Message.obtain(owner.handler);
						message.what = 3;
						owner.handler.sendMessage(message);							
					}

				}
				if(isBind){
					owner.showToast("绑定成功");
				}
				// A reauth action adds its own toast after the bind toast.
				if ("reauth".equals(authAction)) {
					owner.showToast("重新授权成功");
				}
			} else if (ret.getCode() == 4) {
				if(isBind){
					owner.showToast("您绑定的"+ShareService.getShareTypeName(5)+"已经被绑定过,绑定失败 !");
				}
			} else if (ret.getCode() == -1){
				owner.showToast("不合法的客户端请求");
			}else {
				// Bind failures use fixed texts, and code 2 has its own text; login failures show
				// the server's message.
				if(isBind){
					if(ret.getCode()== 2){					
						owner.showToast("您已经在其他设备上绑定过该QQ,绑定失败");
					}else{
						owner.showToast("绑定失败");
					}
				}else{
					owner.showToast(ret.getMessage());
				}
			}
		}		
	}

}
