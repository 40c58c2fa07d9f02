/*
 * Handles a dialog button by storing "1" under firstsetting_mediafiledir, the same key
 * ConfirmDownloadClickListener writes. It then opens SettingDetailActivity with settingType 5.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.common.UserPrefs;
import com.allavel.other.SettingDetailActivity;

final class MediaDirSettingClickListener implements android.content.DialogInterface.OnClickListener {
	MediaDirSettingClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	public final void onClick(DialogInterface dialog, int which)
    {
        // The value is written before the settings screen starts, so it is stored whatever the
        // user does there.
        UserPrefs.putString(activity, "firstsetting_mediafiledir", "1");
        Intent intent = new Intent();
		intent.putExtra("settingType", 5);
		intent.setClass(activity, SettingDetailActivity.class);
		activity.startActivity(intent);
    }
}
