/*
 * Network-refresh button on the push screen. A click hides the refresh panel and reloads the push
 * list with true for the saved user name.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

import com.allavel.common.UserPrefs;

final class CloudPushRefreshClickListener implements View.OnClickListener {
	final RelativeLayout refreshLayout;

	final CloudPushResultHandler handler;

	CloudPushRefreshClickListener(CloudPushResultHandler cloudPushHandler, RelativeLayout relativeLayout) {
		super();
		this.handler = cloudPushHandler;
		this.refreshLayout = relativeLayout;
	}

	@Override
	public final void onClick(View view) {
		// The panel took focus when it was shown, so focus goes back to the current tab before the
		// panel is hidden.
		handler.activity.currentTab.requestFocus();
		refreshLayout.setVisibility(View.GONE);
		handler.activity.loadList(true,UserPrefs.getUserName(handler.activity.getApplication()));
	}
}
