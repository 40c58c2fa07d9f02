/*
 * Handles CloudPushPollThread's messages on this Handler's thread. Code -1 shows a network-problem
 * toast. Code 0 plays the newest pushed item unless its URL is the one already recorded as
 * playing. After that it stores the URL in currentPlayContentUrl.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.model.PushContent;

final class CloudPushHandler extends Handler {
	
	final CloudPushActivity activity;

	CloudPushHandler(CloudPushActivity cloudPushActivity) {
		super();
		this.activity = cloudPushActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			break;
		case 0:
			PushContent item = (PushContent) msg.obj;
			String urlString = item.getUrl();
			AppLog.log("CloudPushActivity","currentPlayContentUrl=="+activity.currentPlayContentUrl);
			// The poll thread sends the latest push every 5 s, so this comparison keeps the same
			// content from being started again each time.
			if(activity.currentPlayContentUrl != null  && activity.currentPlayContentUrl.equals(urlString)){
				AppLog.log("CloudPushActivity","falg== same url is playing ");
				return;
			}else{
				AppLog.log("CloudPushActivity","after return --");
				// Flag is true once something has been played from a push before, and false on the
				// first push.
				boolean flag = (boolean) ((activity.currentPlayContentUrl != null) ? true : false);
				activity.play(item, true, flag, 1);
				activity.currentPlayContentUrl = urlString;
			}
			break;
		}
		super.handleMessage(msg);
	}

}
