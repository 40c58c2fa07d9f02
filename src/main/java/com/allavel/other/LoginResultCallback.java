/*
 * Success callback for LoginTask; it reads the login result and the optional device-binding JSON
 * that the task stored under the keys UserResult and bulidResult. On login code 1 it stores the
 * VIP end time and, when the binding status calls for it, the cloud-bound flag. It then records
 * the user name in a history preference file and in UserPrefs, raises the ServiceController change
 * flags and closes the login dialog. Finally it refreshes the name, VIP badge and logout row. Any
 * other code only shows the server's message.
 */
package com.allavel.other;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.api.user.LoginResult;
import com.allavel.common.AppLog;
import com.allavel.common.UserPrefs;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.SuccessCallback;
import com.allavel.vodapp4tv.R;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

final class LoginResultCallback extends SuccessCallback {

	LoginResultCallback(SettingDetailActivity activity, String userName,
			Dialog dialog) {
		super();
		this.activity = activity;
		this.userName = userName;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> map) {
		LoginResult loginresult = (LoginResult) map.get("UserResult");
		// Code 1 is the same success value LoginTask tests before binding, so bulidResult can be
		// present only on this path.
		if (1 == loginresult.getCode()) {
			// The key spelling matches the one LoginTask uses; renaming it on one side alone
			// leaves jsonobject null and sends the flow into the bind-failed branch.
			JSONObject jsonobject = (JSONObject) map.get("bulidResult");
			AppLog.debug("SettingDetailActivity", (new StringBuilder())
					.append("resultJsonObject=").append(jsonobject).toString());
			if (jsonobject != null)
				try {
					switch (jsonobject.getInt("status")) {
					// Status 0 and 2 mark the device as bound and set the cloud-bound flag; status
					// 1 and any other value store only the end time.
					case 0:
					case 2:
						Long long1 = Long.valueOf(jsonobject
								.getLong("vipendtime"));
						UserPrefs.setVipEndTime(activity.appContext, long1.longValue());
						UserPrefs.setCloudBound(activity.appContext, true);
						Toast.makeText(activity.appContext,
								(new StringBuilder()).append(loginresult.getMessage())
										.append("\u5E76\u5DF2\u4E0E\u4E91\u8BBE\u5907\u7ED1\u5B9A")
										.toString(), 1).show();
						break;

					case 1:
					default:
						UserPrefs.setVipEndTime(activity.appContext,
								jsonobject.getLong("vipendtime"));
						Toast.makeText(activity.appContext,
								"\u767B\u9646\u6210\u529F", 1).show();
						break;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					AppLog.debug("SettingDetailActivity",
							"bindManchine result invalid but login success");
					Toast.makeText(activity.appContext,
							"\u767B\u9646\u6210\u529F", 1).show();
				}
			else {
				AppLog.debug("SettingDetailActivity",
						"bindManchine failed but login success");
				Toast.makeText(activity.appContext,
						"\u767B\u9646\u6210\u529F", 1).show();
			}
			// Remembers the last user name in a private (mode 0) history file and removes any
			// saved password; commit writes the change synchronously.
			android.content.SharedPreferences.Editor editor = activity.appContext
					.getSharedPreferences("KuaiShouUserServiceHistory", 0)
					.edit();
			editor.putString("his_username", userName);
			editor.remove("his_password");
			editor.commit();
			UserPrefs.setUserName(activity.getApplication(), userName);
			UserPrefs.setLoggedIn(activity.getApplication(), true);
			// 用户登陆状态改变
			ServiceController.getInstance();
			ServiceController.userChanged = true;
			ServiceController.getInstance();
			ServiceController.userDataChanged = true;
			dialog.dismiss();
			// The badge check reads the end time back from UserPrefs, so on the bind-failed paths
			// it uses whatever value was stored before.
			Long long2 = Long.valueOf((new Date()).getTime());
			ImageView imageview = (ImageView) activity
					.findViewById(R.id.vip);
			Long long3 = UserPrefs.getVipEndTime(activity.getApplication());
			TextView textview = (TextView) activity.findViewById(R.id.setting_cloudshare_username);
			if (textview != null)
				textview.setText(userName);
			// The badge is shown only when the end time is non-zero and strictly after now;
			// otherwise it is hidden and VIP status 1 is stored.
			if (imageview != null)
				if (long3.longValue() != 0L
						&& long3.longValue() > long2.longValue()) {
					imageview.setVisibility(0);
				} else {
					imageview.setVisibility(8);
					UserPrefs.setVipStatus(activity.getApplication(), 1);
				}
			RelativeLayout relativelayout = (RelativeLayout) activity.findViewById(R.id.setting_logoutuser_rl);
			if (relativelayout != null)
				relativelayout.setVisibility(0);
		} else {
			AppLog.debug("SettingDetailActivity", "failed");
			// On failure a short toast (0) shows the server message using the callback's context,
			// and the login dialog stays open.
			Toast.makeText(context,
					loginresult.getMessage(), 0).show();
		}
	}

	private SettingDetailActivity activity;
	private String userName;
	private Dialog dialog;
}
