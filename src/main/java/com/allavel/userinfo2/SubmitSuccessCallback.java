/*
 * Handles a finished submit. Code 1 shows a success toast and rereads the username and password
 * from the dialog. If both are filled, it starts a login task; any other code shows the server's
 * message. The dialog is dismissed on code 1 whether or not the login starts.
 */
package com.allavel.userinfo2;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;
import com.allavel.api.user.LoginResult;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class SubmitSuccessCallback extends SuccessCallback {
	final SubmitClickListener owner;

	SubmitSuccessCallback(SubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result) {
		LoginResult ret = (LoginResult) result.get("UserResult");
		// A missing result would throw here, so SubmitRequest must store "UserResult" on every
		// run.
		if (ret.getCode() == 1) {
			Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();

			// 获取输入的用户名及密码
			AutoCompleteTextView usernameView = (AutoCompleteTextView) owner.dialog
					.findViewById(R.id.ksusername);
			EditText passwordView = (EditText) owner.dialog
					.findViewById(R.id.kspassword);
			String username = usernameView.getText().toString();
			String password = passwordView.getText().toString();
			// Only the username is logged; the password is masked.
			AppLog.log("UserInfoSupActivity", "username="+username+"--password=***");
			// 校验输入的用户名及密码信息
			if (username == null || username.trim().length() == 0
					|| password == null || password.trim().length() == 0) {
				Toast.makeText(owner.owner.activity, "登录失败,用户名密码没有填全",
						Toast.LENGTH_SHORT).show();
			} else {
				// 重新登录
				ProgressTask pTask = new ProgressTask(owner.owner.activity);
				pTask.setMessage("登录中,请稍等...");
				pTask.setTask(new LoginRequest(owner.owner,
						username, password));
				// LoginSuccessCallback receives the same credentials and the dialog.
				pTask.setSuccessCallback(new LoginSuccessCallback(owner.owner,
						username, password, owner.dialog));
				pTask.setErrorCallback(new LoginErrorCallback(owner.owner));
				pTask.start();
			}
			this.owner.dialog.dismiss();
		} else {
			String errorCode = String.valueOf(ret.getCode());
			Toast.makeText(context, ret.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

}
