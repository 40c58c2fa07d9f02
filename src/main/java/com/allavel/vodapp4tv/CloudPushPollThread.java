package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.UserPrefs;
import com.allavel.common.AppLog;
import com.allavel.common.model.PushContent;
import com.allavel.common.data.DataClient;
import com.allavel.common.util.UrlUtils;

import java.util.List;

final class CloudPushPollThread extends Thread {
	final CloudPushActivity activity;

	CloudPushPollThread(CloudPushActivity cloudPushActivity) {
		super();
		this.activity = cloudPushActivity;
	}

	@Override
	public final void run() {
		// Polls the latest push for the stored user every 5 s while activity.polling is true. It
		// posts the first item as 0 to pushHandler, or -1 when the fetch returns null; an empty
		// list posts nothing. The thread ends only through the polling check after each sleep.
		while(true){
			try {
				// The sleep comes before the first request. An interrupt only cuts the wait short
				// and is printed; it does not end the loop.
				Thread.sleep(5000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// A stop takes effect only here, so after polling is cleared, up to one more sleep of
			// 5 s passes before the thread exits.
			if(!activity.polling){
				return;
			}
			String userName = UserPrefs.getUserName(activity.getApplication());
			// A fresh Message is taken every round. It is sent only in the non-empty or null
			// cases.
			Message message = Message.obtain(activity.pushHandler);
			String interfaceUrl = UrlUtils.replace(AppConfig.latestPushUrl,
					"{login_name}", userName);
			AppLog.log("CloudPushActivity","request start time="+System.currentTimeMillis());
			List<PushContent> updatelist = DataClient.getCloudPushList(interfaceUrl);
			if (updatelist != null && updatelist.size() > 0) {
				AppLog.log("CloudPushActivity","-----updatelist is not null");
				message.what = 0;
				message.obj = updatelist.get(0);
				message.sendToTarget();
			}
			if (updatelist == null) {
				message.what = -1;
				message.sendToTarget();
			}
		}
	}
}
