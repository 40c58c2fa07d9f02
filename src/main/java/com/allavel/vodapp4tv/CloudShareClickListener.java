/*
 * Leaves the push screen for the cloud-share settings page. It first stops polling and the push
 * service. The page is "cloudshare_explain" by default, or "cloudshare_username" when the account
 * is bound and userName is not blank.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.UserPrefs;
import com.allavel.other.SettingDetailActivity;

final class CloudShareClickListener implements View.OnClickListener {
	final String userName;

	final CloudPushActivity activity;

	CloudShareClickListener(CloudPushActivity cloudPushActivity, String userName) {
		super();
		this.activity = cloudPushActivity;
		this.userName = userName;
	}

	@Override
	public final void onClick(View view) {
		// Cleared before leaving, so CloudPushPollThread exits at its next check instead of still
		// polling behind the settings page.
		activity.polling = false;
		CloudPushActivity.stopPush(activity);
		Intent intent = new Intent();
		intent.setClass(activity,
				SettingDetailActivity.class);
		intent.putExtra("select_setting", "cloudshare_explain");
		// The same key is written twice, so the second value replaces "cloudshare_explain" when
		// this test holds.
		if (UserPrefs.isCloudBound(activity.getApplication()) && userName.trim().length() > 0) {
			intent.putExtra("select_setting", "cloudshare_username");
		}
		activity.startActivity(intent);
	}
}
