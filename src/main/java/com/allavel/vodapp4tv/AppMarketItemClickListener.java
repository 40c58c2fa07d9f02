/*
 * Handles a tap on an app-market item by opening the activity's info dialog for the tapped AppInfo
 * and then recording an analytics event for it.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

final class AppMarketItemClickListener implements AdapterView.OnItemClickListener {
	final AppMarketActivity activity;
	
	AppMarketItemClickListener(AppMarketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(position);
		this.activity.showAppInfoDialog(appInfo);
		try {
			// The event label joins name and version with an underscore, so name Foo and version
			// 2.1 give Foo_2.1. Any exception here is caught, so the dialog already shown is
			// unaffected.
			MobclickAgent.onEvent(this.activity.self, "appmarket_app_click", appInfo.getName()+"_"+appInfo.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
