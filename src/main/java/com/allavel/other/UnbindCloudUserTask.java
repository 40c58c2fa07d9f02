/*
 * Background task that unbinds the cloud user at the tapped index from this device's id through
 * CloudAccountApi. It stores the returned code under result for UnbindCloudUserCallback, which
 * treats 0 as success. The task always returns 0 itself and does not change cloudUsers.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.cloud.user.VipUser;
import com.allavel.common.cloud.CloudAccountApi;
import com.allavel.common.task.BackgroundTask;
import com.allavel.common.util.DeviceUtils;

final class UnbindCloudUserTask extends BackgroundTask {

	UnbindCloudUserTask(CloudUserItemClickListener cloudUserItemClickListener,
			int index) {
		parent = cloudUserItemClickListener;
		this.index = index;
	}

	@Override
	public final int doInBackground(Context context) throws Exception {
		String s = DeviceUtils.getDeviceId(parent.activity.getApplication());
		// The entry is read by index here but not removed, so the success callback can look it up
		// again at the same index.
		VipUser cloudUser = parent.activity.cloudUsers.get(index);
		// 删除指定的绑定用户
		int i = CloudAccountApi.unbindUser(parent.activity.getApplication(), s, cloudUser.getUserName());
		putResult("result", Integer.valueOf(i));
		return 0;
	}

	final CloudUserItemClickListener parent;
	final int index;
}
