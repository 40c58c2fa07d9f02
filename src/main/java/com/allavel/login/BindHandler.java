/*
 * Carries out, on the handler's thread, the steps that other login code posts by message code.
 * SinaBindTask2 posts code 2 and BindResultCallback2 posts code 3. Code 3 logs in again with the
 * owner's stored credentials. Code 4 closes the current screen and opens SettingDetailActivity.
 * Code 2 opens the info-supplement dialog, and code 0 shows msg.obj as a toast.
 */
package com.allavel.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.other.SettingDetailActivity;
import com.allavel.userinfo2.UserInfoSupplement;
import com.allavel.vodapp4tv.R;

final class BindHandler extends Handler {
	final LoginManager owner;

	BindHandler(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				// Both credentials must be non-null and non-blank after trimming; otherwise the
				// message is dropped and no login starts.
				if (owner.username != null && owner.password != null
						&& owner.username.trim().length() > 0 && owner.password.trim().length() > 0){
					owner.login(owner.username,owner.password);
				}
				break;
			case 4:
				owner.activity.finish();
				Intent intent = new Intent(owner.activity,SettingDetailActivity.class);
				// pendingUserLogin is static, so it is set before startActivity.
				SettingDetailActivity.pendingUserLogin = 1;
				//开启设置界面
				Bundle bundle = new Bundle();
				// The credentials go in a bundle under "userinfo", so SettingDetailActivity must
				// read them with these exact key strings.
				bundle.putString("usename", owner.username);
				bundle.putString("password", owner.password);
				intent.putExtra("userinfo", bundle);
				owner.activity.startActivity(intent);
				break;
			case 2:
				final Dialog infoSupplement = new Dialog(owner.activity,R.style.Translucent_NoTitle);
				infoSupplement.setContentView(R.layout.personalinfo_improve);
				UserInfoSupplement userInfoSup = new UserInfoSupplement();
				// shareParams must already be filled, as SinaBindTask2 does before posting code 2,
				// because setupDialog reads its keys.
				userInfoSup.setupDialog(infoSupplement,owner.shareParams,owner.activity);
				infoSupplement.show();
				break;
			case 0:
				// msg.obj must be a String, or the cast throws.
				Toast.makeText(owner.activity, (String)msg.obj,Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
