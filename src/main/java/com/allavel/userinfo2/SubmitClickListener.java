/*
 * Validates the supplement dialog's form on submit and, if every check passes, starts the submit
 * request behind a progress dialog. The checks run in order: username, password and birthday
 * filled, nickname free of spaces, username pattern, then birthday not later than now. The first
 * failing check shows a toast and stops. SubmitRequest then runs in the background, and
 * SubmitSuccessCallback or SubmitErrorCallback handles the outcome.
 */
package com.allavel.userinfo2;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.task.ProgressTask;
import com.allavel.vodapp4tv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SubmitClickListener implements View.OnClickListener {
	final UserInfoSupplement owner;
	final Dialog dialog;
	final EditText nicknameField;

	SubmitClickListener(UserInfoSupplement owner, Dialog infoSupplement, EditText nicknameField) {
		this.owner = owner;
		dialog = infoSupplement;
		this.nicknameField = nicknameField;
	}

	@Override
	public void onClick(View v) {		
		// 获取输入的用户名及密码
		AutoCompleteTextView usernameView = (AutoCompleteTextView) dialog
				.findViewById(R.id.ksusername);
		EditText passwordView = (EditText) dialog.findViewById(R.id.kspassword);
		String username = usernameView.getText().toString();
		String password = passwordView.getText().toString();
		String nickname = nicknameField.getText().toString();
		String birthday = owner.birthdayView.getText().toString();
		// 校验输入的用户名及密码信息
		if (username == null || username.trim().length() == 0
				|| password == null || password.trim().length() == 0
				|| birthday == null || birthday.trim().length() == 0) {
			Toast
					.makeText(owner.activity, owner.activity
							.getString(R.string.str_reg_alert),
							Toast.LENGTH_SHORT).show();
			return;
		}
		// Both the ASCII space and the full-width space U+3000 are rejected; an empty nickname
		// passes this check.
		if( nickname.contains(" ") || nickname.contains("\u3000")){
			Toast
			.makeText(owner.activity, "昵称不能包含空格!",Toast.LENGTH_SHORT).show();
			return;
		}
		boolean islegal = false;
		Pattern pattern = Pattern
		// 用户名：数字，英文字母或者@.-_
				.compile("^[0-9A-Za-z@\\.\\-_]{4,30}$");
		Matcher matcher = pattern.matcher(username);

		if (!matcher.find()) {
			Toast
					.makeText(owner.activity, owner.activity
						.getString(R.string.registerError),
							Toast.LENGTH_SHORT).show();
		} else {
			islegal = true;
		}		
		if(islegal){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date birthdayDate = null;
			try {
				// The text set by DateChangedListener, such as "2000-1-5", also parses with this
				// lenient format.
				birthdayDate = format.parse(birthday);							
			} catch (ParseException e) {
				// On a parse failure birthdayDate stays null, and the submit still goes ahead with
				// the raw text.
				AppLog.log("UserInfoSupActivity", "birthday format is error");
			}
			if(birthdayDate !=null && birthdayDate.after(new Date())){
				Toast
				.makeText(owner.activity, "生日日期不正确，不能晚于当前时间",Toast.LENGTH_SHORT).show();
			}else{
				// 提交完善的信息
				ProgressTask task = new ProgressTask(owner.activity);
				task.setMessage("提交中,请稍等...");
				// The values are read here on the UI thread and passed in, so the background task
				// needs no views.
				task.setTask(new SubmitRequest(this, username, password, nickname, birthday));
				task
						.setSuccessCallback(new SubmitSuccessCallback(this));
				task
						.setErrorCallback(new SubmitErrorCallback(this));
				task.start();
			}
		}
		
	}

}
