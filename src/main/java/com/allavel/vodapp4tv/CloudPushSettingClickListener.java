/*
 * Closes the activity's menu and opens SettingDetailActivity, choosing which setting it shows. The
 * cloud share username page is chosen when a cloud binding exists with a non-blank user name;
 * otherwise the cloud share explanation page opens.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.UserPrefs;
import com.allavel.other.SettingDetailActivity;

final class CloudPushSettingClickListener implements View.OnClickListener {
	final CloudPushActivity activity;

	CloudPushSettingClickListener(CloudPushActivity activity_) {
       	activity = activity_;
	}


	@Override
   	public final void onClick(View v) {
       	activity.menuVisible = false;
       	activity.hideMenu();
       	Intent i = new Intent();
       	i.setClass(activity, SettingDetailActivity.class);
       	// This default is replaced below only when both the binding check and the non-blank name
       	// check pass.
       	i.putExtra("select_setting", "cloudshare_explain");
       	if(UserPrefs.isCloudBound(activity.getApplication()))
       	{
       		String cloudlogin =  UserPrefs.getUserName(activity.context);
       		if(cloudlogin.trim().length()>0)
       		{
       			i.putExtra("select_setting", "cloudshare_username");	
       		}
       	}  
       	activity.startActivity(i);
   	}
}
