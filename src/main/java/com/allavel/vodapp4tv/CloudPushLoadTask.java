/*
 * Loads a page of cloud push items for one login name on a background thread and posts the outcome
 * to the activity's handler. It sends what=3 before a refresh, then 1 with the list for a refresh,
 * 0 for an appended page, or -1 when the list is null.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.data.DataClient;
import com.allavel.common.model.PushContent;
import com.allavel.common.util.UrlUtils;

import java.util.List;

final class CloudPushLoadTask extends Thread {
	final CloudPushActivity activity;
	final boolean refresh;
	final String loginName;

	CloudPushLoadTask(CloudPushActivity activity_, boolean refresh_, String s_login) {
       	activity = activity_;
		refresh = refresh_;
		loginName = s_login;
	}


	@Override
   	public final void run() {
       	if (refresh) {
           	Message m = Message.obtain(activity.handler);
           	m.what = 3;
           	m.sendToTarget();
       	}
       	List<PushContent> ilist = null;
       	Message m = Message.obtain(activity.handler);	     
       	String ScrollMessageConfUrl = AppConfig.cloudPushUrl;
       	ScrollMessageConfUrl = UrlUtils.replace(ScrollMessageConfUrl, "{login_name}", loginName);	
       	// The offset is the adapter's current count and is used only for a non-refresh load when
       	// items are already shown. For example, 15 shown items turn "start=0" into "start=15".
       	int start = activity.adapter.getCount();
       	if((start != 0) && (refresh !=true)){
       		ScrollMessageConfUrl = ScrollMessageConfUrl.replace("start=0", "start="+start);
       	}
       	AppLog.debug("CloudPushActivity", "mypush url--"+ScrollMessageConfUrl); 	

       	activity.getApplication();
       	ilist = DataClient.getCloudPushList(ScrollMessageConfUrl);
       	if (ilist == null) {
           	m.what = -1;
       	} else {
           	if (refresh) {
               	m.what = 1;
           	} else {
               	m.what = 0;
           	}
           	m.obj = ilist;
       	}
       	// Each run ends with one result message, carrying either a list or the -1 code.
       	m.sendToTarget();
   }
}
