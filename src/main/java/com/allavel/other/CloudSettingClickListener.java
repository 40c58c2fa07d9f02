/*
 * Click handler that opens the cloud explanation dialog through the activity's static helper.
 */
package com.allavel.other;

import android.view.View;
import android.view.View.OnClickListener;

final class CloudSettingClickListener implements OnClickListener {

	final SettingDetailActivity activity;

	CloudSettingClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SettingDetailActivity.showCloudExplainDialog(activity);
	}
}
