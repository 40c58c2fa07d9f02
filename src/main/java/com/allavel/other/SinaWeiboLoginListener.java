/*
 * Click handler for the other social login button of the register dialog. It posts message 6 to
 * close the login and register dialogs, then replaces activity.loginManager with a new
 * LoginManager built on the activity's authorization and starts a login authorization with its
 * provider key.
 */
package com.allavel.other;

import android.os.Message;
import android.view.View;

import com.allavel.login.LoginManager;

final class SinaWeiboLoginListener implements android.view.View.OnClickListener {

	SinaWeiboLoginListener(RegisterDialogClickListener listener) {
		parent = listener;
	}

	public final void onClick(View view) {
		Message message = parent.activity.handler.obtainMessage();
		message.what = 6;
		message.sendToTarget();
		parent.activity.loginManager = new LoginManager(parent.activity, parent.activity.authorization);
		parent.activity.loginManager.authorize("login", "sinaweibo");
	}

	private RegisterDialogClickListener parent;
}
