/*
 * Fetches one page of the app list on a background thread and reports to the activity's uiHandler
 * by message code. It sends 12 before a refresh starts, then 10 (refresh) or 11 (appended page)
 * with the list as obj, 15 for an empty page, or -1 for a failure. The request URL comes from
 * AppConfig.androidTvUrl with the package name, partner string and version code filled in.
 */
package com.allavel.vodapp4tv;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.common.data.DataClient;
import com.allavel.common.model.AppInfo;
import com.allavel.common.util.UrlUtils;

import java.util.List;

final class AppMarketLoadTask extends Thread {
	final AppMarketActivity activity;
	final boolean refresh;

	AppMarketLoadTask(AppMarketActivity activity_, boolean refresh_) {
		activity = activity_;
		refresh = refresh_;
	}
               

   @Override
   public final void run() {
	   	// Any exception ends the thread with a what=-1 failure message, so a failed refresh
	   	// does not leave the handler with only what=12.
	   	try {
	       	if (refresh) {
	           	// Sent ahead of the result, so the handler learns that a refresh began before any
	           	// list arrives.
	           	Message m = Message.obtain(activity.uiHandler);
	           	m.what = 12;
	           	m.sendToTarget();
	       	}
	       	List<AppInfo> ilist = null;
	       	Message m = activity.uiHandler.obtainMessage();	      
	       	String ScrollMessageConfUrl = AppConfig.androidTvUrl;
	       	ScrollMessageConfUrl = UrlUtils.replace(ScrollMessageConfUrl,"{packageName}", activity.self.getPackageName());
	       	ScrollMessageConfUrl = UrlUtils.replace(ScrollMessageConfUrl, "{partner}", activity.self.getString(R.string.partner));
	       	int version = activity.self.getPackageManager().getPackageInfo(activity.self.getPackageName(), 0).versionCode;
	       	ScrollMessageConfUrl = UrlUtils.replace(ScrollMessageConfUrl, "{appVersion}", version+"");
	       	int start = 0;
	       	// Paging: with 20 items already shown, "start=0" becomes "start=20". A refresh or a
	       	// missing adapter keeps start=0. The replacement only takes effect if the URL contains
	       	// the literal text start=0.
	       	if ((!refresh) && (activity.appAdapter != null)) {
	        	start = activity.appAdapter.getCount();
	        	ScrollMessageConfUrl = UrlUtils.replace(ScrollMessageConfUrl, "start=0", "start="+start);
	       	}
	       	ilist = DataClient.getAppList(activity.self, ScrollMessageConfUrl);
	       	// A null list is reported with the same -1 code as an exception.
	       	if (ilist == null) {
	           	activity.uiHandler.sendEmptyMessage(-1);
	       	} else {
	           	if (ilist.size() == 0) {
	               	activity.uiHandler.sendEmptyMessage(15);
	           	} else {
	               	m.obj = ilist;
	               	m.what = 11;
	               	if (refresh) {
	                   	m.what = 10;
	               	}
	               	m.sendToTarget();
	           	}
	       	}  
	   	} catch (PackageManager.NameNotFoundException e) {
	   		e.printStackTrace();
	   		activity.uiHandler.sendEmptyMessage(-1);
	   	} catch(Exception e){
	   		activity.uiHandler.sendEmptyMessage(-1);
	   	}
   	}
}
