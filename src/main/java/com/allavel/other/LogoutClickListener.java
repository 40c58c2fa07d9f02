/*
 * Logs the user out from the settings screen after a confirmation dialog. Only a non-empty stored
 * user name opens the dialog; otherwise a toast asks the user to log in first. Confirming clears
 * the stored name, login flag, user info and user type. It also marks the user info and user data
 * as changed on ServiceController, and hides or blanks the views passed in at construction.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.UserPrefs;
import com.allavel.common.service.ServiceController;
import com.allavel.vodapp4tv.R;

final class LogoutClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	final RelativeLayout layout;
	final TextView textView;
	final ImageView imageView;

	LogoutClickListener(SettingDetailActivity settingDetailActivity,
			RelativeLayout relativeLayout, TextView tv, ImageView iv) {
		this.activity = settingDetailActivity;
		this.layout = relativeLayout;
		this.textView = tv;
		this.imageView = iv;
	}

	public final void onClick(View arg0) {
		// A null name and an empty name both count as logged out.
		if (UserPrefs.getUserName(activity.self) != null
				&& UserPrefs.getUserName(activity.self).length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("确定要注销该账号？").setPositiveButton(
					R.string.str_ok, new DialogInterface.OnClickListener() {

						public final void onClick(DialogInterface dialog,
								int which) {
							// Only layout is null-checked; textView and imageView are used
							// directly, so they must be non-null.
							if (layout != null) {
								layout.setVisibility(View.GONE);
							}
							UserPrefs.setUserName(activity.getApplication(), "");
							UserPrefs.setLoggedIn(activity.getApplication(), false);
							// Both flags are set on the shared ServiceController instance, so code
							// reading them there sees the logout.
							ServiceController.getInstance().userInfoChanged = true;
							ServiceController.getInstance().userDataChanged = true;

							Toast
									.makeText(activity.self, "已成功注销云帆账号",
											Toast.LENGTH_LONG).show();
							UserPrefs.clearUserInfo(activity.getApplication());
							textView.setText("");
							imageView.setVisibility(View.GONE);
							UserPrefs.setUserType(activity.getApplication(), 0);
						}
					}).setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						// Cancel does nothing beyond the dialog's own dismissal.
						public final void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.create().show();
		} else {
			Toast.makeText(activity.self, "请登录后再操作!", Toast.LENGTH_LONG)
					.show();
		}
	}
}
