/*
 * Success callback for UnbindCloudUserTask; it reads the integer the task stored under result. A
 * result of 0 removes the user at the tapped index from activity.cloudUsers and rebuilds the list
 * adapter. If that user was the one logged in, it also clears the stored user data and raises the
 * ServiceController change flags. The logout row then stays visible only while a non-blank user
 * name is still stored. Any other result shows an error toast and leaves the list unchanged.
 */
package com.allavel.other;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.cloud.user.VipUser;
import com.allavel.common.UserPrefs;
import com.allavel.common.service.ServiceController;
import com.allavel.common.task.SuccessCallback;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class UnbindCloudUserCallback extends SuccessCallback {
	UnbindCloudUserCallback(CloudUserItemClickListener cloudUserItemClickListener, int index) {
		super();
		parent = cloudUserItemClickListener;
		this.index = index;
	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> map) {
		// Unboxing throws if the task stored no result.
		int i = ((Integer) map.get("result")).intValue();
		if (i == 0) {
			// 正常，更新view
			if (parent.activity.cloudUsers != null) {
				
				// index is the row position captured when the row was tapped, so it points to the
				// right user only if cloudUsers has not changed since the task started.
				VipUser cloudUser = parent.activity.cloudUsers.get(index);
				if (cloudUser != null) {
					// 移除该用户
					parent.activity.cloudUsers.remove(index);
					// A new adapter is built over the shortened list and set on the list view,
					// which is what makes the removed row disappear.
					SettingDetailActivity.CloudUserAdapter adapter = parent.activity.new CloudUserAdapter(
							parent.activity, parent.activity.cloudUsers);
					parent.listView.setAdapter(adapter);
					
					// 判断是否是当前登录用户
					String temp = UserPrefs.getUserName(parent.activity.getApplication());
					TextView textview = (TextView) parent.activity.findViewById(R.id.setting_cloudshare_username);
					ImageView imageview = (ImageView) parent.activity.findViewById(R.id.vip);
					if (textview != null) {
						// The user object was fetched before it was removed, so its name still
						// identifies the deleted account; this check runs only when the name view
						// exists.
						if (temp.equals(cloudUser.getUserName())) {
							textview.setText("");
							imageview.setVisibility(8);
							// Clearing the user info, setting VIP status 0, blanking the user name
							// and clearing the logged-in flag together put the app in the
							// logged-out state.
							UserPrefs.clearUserInfo(parent.activity.getApplication());
							UserPrefs.setVipStatus(parent.activity.getApplication(), 0);
							UserPrefs.setUserName(parent.activity.getApplication(), "");
							UserPrefs.setLoggedIn(parent.activity.getApplication(), false);
							// 用户登陆状态改变
							ServiceController.getInstance();
							ServiceController.userChanged = true;
							ServiceController.getInstance();
							ServiceController.userDataChanged = true;
						}
					}

					RelativeLayout relativelayout = (RelativeLayout) parent.activity.findViewById(R.id.setting_logoutuser_rl);
					if (relativelayout != null) {
						// A null or whitespace-only stored name hides the row (8); for example,
						// after the current user is removed the name is "", so the row is hidden.
						if (UserPrefs.getUserName(parent.activity.appContext) != null && UserPrefs.getUserName(parent.activity.appContext).trim().length() > 0) {
							relativelayout.setVisibility(0);
						} else {
							relativelayout.setVisibility(8);
						}
					}
				}
			}
		} else {
			// A non-zero result keeps the list and the stored user as they were; the toast uses
			// the long duration (1).
			Toast.makeText(
					parent.activity,
					"\u65E0\u6CD5\u5220\u9664\u8BE5\u8BBE\u5907\u7ED1\u5B9A\u7684\u4E91\u8D26\u53F7\uFF0C\u8BF7\u91CD\u8BD5",
					1).show();
		}
	}

	final CloudUserItemClickListener parent;
	final int index;
}
