/*
 * Fills and wires the dialog that asks a third-party user to complete their account. setupDialog
 * copies the share token data from shareParams into package fields. It then sets the nickname,
 * gender choice and birthday, and installs the birthday and submit listeners. Those listeners and
 * the background tasks read these fields back, so setupDialog must run before any of them.
 */
package com.allavel.userinfo2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 第三方登录时，提示用户完善信息
 * 
 * 
 */
public final class UserInfoSupplement {
	Activity activity;
	// 性别
	String genderLabel = "女";
	// 生日显示控件
	TextView birthdayView;

	SimpleDateFormat dateFormat;

	/**
	 * Shared by DateChangedListener and TimeChangedListener; it starts at the current time and
	 * keeps each value that is picked.
	 */
	final Calendar calendar = Calendar
			.getInstance(Locale.SIMPLIFIED_CHINESE);

	DatePickerDialog.OnDateSetListener dateSetListener = new DateChangedListener(this);
	

	TimePickerDialog.OnTimeSetListener timeSetListener = new TimeChangedListener(this);
	
	// 分享方式
	int shareType;
	// 分享信息
	String shareName;
	// 分享平台access token secret
	String accessTokenSecret;

	String accessToken;	
	// 分享平台access token 过期时间
	String expireIn;	
	// 第三方用户信息-昵称
	private String nickname;
	// 第三方用户信息-性别
	private String gender;
	// 第三方用户信息-生日
	private String birthday;

	

	public void setupDialog(Dialog infoSupplement, HashMap shareParams,
			Activity activity) {

		this.activity = activity;
		EmailSuffixHelper.attach(activity, infoSupplement);
		// An empty map leaves the fields at their defaults (shareType 0, the strings null). A
		// non-empty map must hold all six keys, or toString() on a missing one throws.
		if (shareParams.size() > 0) {
			// sharetype may be stored as an Integer, as SinaBindTask2 stores it, so it is parsed
			// through its string form.
			shareType = Integer.parseInt(shareParams.get("sharetype").toString());
			shareName = shareParams.get("sharename").toString();
			accessTokenSecret = shareParams.get("access_token_secret").toString();
			accessToken = shareParams.get("access_token").toString();
			expireIn = shareParams.get("expireIn").toString();
			nickname = shareParams.get("nickname").toString();
		}

		// 性别："0"为女，其他为男
		if (shareType == 1) {
			if (gender != null && gender.trim().length() > 0) {
				gender = gender.equals("0") ? "女" : "男";
			}		
		} else if (shareType == 5) {
			if (gender != null && gender.trim().length() > 0) {
				gender = gender.equals("0") ? "女" : "男";
			}		
		}
		RadioButton male = (RadioButton) infoSupplement
				.findViewById(R.id.male);
		RadioButton female = (RadioButton) infoSupplement
				.findViewById(R.id.female);
		Button completeSupply = (Button) infoSupplement
				.findViewById(R.id.complete_supply);
		birthdayView = (TextView) infoSupplement
				.findViewById(R.id.birthday);

		EditText nicknameField = (EditText) infoSupplement.findViewById(R.id.nickname);
		// If any of these four views is missing, no listeners are installed and the complete
		// button does nothing.
		if (male != null && female != null && completeSupply != null
				&& birthdayView != null) {
			if (gender != null && gender.trim().length() > 0) {
				if (gender.equals("男")) {
					male.setChecked(true);
				} else if (gender.equals("女")) {
					female.setChecked(true);
				}
			}

			// The gender is read from the radio button once, here, and this label is what
			// SubmitRequest sends.
			this.genderLabel = male.isChecked() ? "男" : "女";

			nicknameField.setText(nickname);
			// 生日
			if(birthday == null || birthday.trim().length()==0){
				SimpleDateFormat bd = new SimpleDateFormat("yyyy-MM-dd");
				birthday = bd.format(new Date());
			}
			birthdayView.setText(birthday);
			birthdayView.setOnClickListener(new BirthdayClickListener(this));			
			

			completeSupply.setOnClickListener(new SubmitClickListener(this, infoSupplement,nicknameField));
		}
	}	

}
