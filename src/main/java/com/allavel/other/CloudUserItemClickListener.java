/*
 * Handles a tap on a row of the cloud-user list; what the tap does depends on the activity's
 * editMode flag. In edit mode it starts a ProgressTask that runs UnbindCloudUserTask and sends the
 * outcome to UnbindCloudUserCallback or UnbindCloudUserErrorCallback, all sharing this listener
 * and the tapped position. In browse mode it switches the logged-in account to the tapped user. It
 * updates the settings screen's name, VIP badge and logout row, stores the user in UserPrefs,
 * raises the ServiceController change flags when the user differs, and closes the dialog.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.cloud.user.VipUser;
import com.allavel.common.UserPrefs;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.ProgressTask;
import com.allavel.vodapp4tv.R;

import java.util.Date;

final class CloudUserItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	CloudUserItemClickListener(SettingDetailActivity activity, ListView listView, Dialog dialog) {
		this.activity = activity;
		this.listView = listView;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.editMode) {
			// 删除绑定
			ProgressTask progressTask = new ProgressTask(activity);
			progressTask.setMessage("\u5220\u9664\u4E91\u8D26\u53F7\u7ED1\u5B9A...");
			progressTask.setTask(new UnbindCloudUserTask(this, position));
			progressTask.setSuccessCallback(new UnbindCloudUserCallback(this, position));
			progressTask.setErrorCallback(new UnbindCloudUserErrorCallback(this));
			progressTask.start();
			
		} else {
			
			RelativeLayout relativelayout = (RelativeLayout) activity.findViewById(R.id.setting_logoutuser_rl);
			if (relativelayout != null)
				relativelayout.setVisibility(0);
			// Current time in milliseconds, compared with the selected user's VIP end time below.
			Long long1 = Long.valueOf((new Date()).getTime());
			TextView textview = (TextView) activity.findViewById(R.id.setting_cloudshare_username);
			ImageView imageview = (ImageView) activity.findViewById(R.id.vip);
			// Everything from the name check to storing the prefs runs only when the username view
			// exists; without it the tap only closes the dialog.
			if (textview != null) {
				String s = UserPrefs.getUserName(activity.getApplication());
				VipUser cloudUser = activity.cloudUsers.get(position);
				// The stored name is compared before it is overwritten below, so picking the user
				// who is already logged in raises no change flags.
				if (!s.equals(cloudUser.getUserName())) {
					// 用户登陆状态改变
					ServiceController.getInstance();
					ServiceController.userChanged = true;
					ServiceController.getInstance();
					ServiceController.userDataChanged = true;
				}
				textview.setText(cloudUser.getUserName());
				// The badge shows only when the end time is non-zero and not earlier than now
				// (>=). For example, an end time of 0, or one a second in the past, hides the
				// badge and stores VIP status 1.
				if (imageview != null)
					if (cloudUser.getVipEndTime().longValue() != 0L	&& cloudUser.getVipEndTime().longValue() >= long1.longValue()) {
						imageview.setVisibility(0);
					} else {
						imageview.setVisibility(8);
						UserPrefs.setVipStatus(activity.getApplication(), 1);
					}
				// The end time is stored even when it is zero or already past.
				UserPrefs.setVipEndTime(activity.getApplication(), cloudUser.getVipEndTime().longValue());
				Toast.makeText(activity.appContext,
						"\u5DF2\u767B\u5F55\u5FEB\u624B\u8D26\u53F7:"
								+ cloudUser.getUserName(), 1).show();
				// The name, id, cloud-bound flag and logged-in flag are all written only after the
				// comparison above has used the old name.
				UserPrefs.setUserName(activity.getApplication(), cloudUser.getUserName());
				UserPrefs.setUserId(activity.getApplication(), cloudUser.getUserId());
				UserPrefs.setCloudBound(activity.getApplication(), true);
				UserPrefs.setLoggedIn(activity.getApplication(), true);
			}
			// In browse mode the list dialog closes whether or not the views were found.
			dialog.dismiss();
		}
	}
	
	/**
	 * These fields are package-visible so the unbind task and callbacks can reach the activity and
	 * reset this list view's adapter.
	 */
	final ListView listView;
	final Dialog dialog;
	final SettingDetailActivity activity;
}
