/*
 * Saves the checkbox state as the download explore option in UserPrefs on every change, passing
 * the application context rather than the activity.
 */
package com.allavel.vodapp4tv;

import android.widget.CompoundButton;

import com.allavel.common.UserPrefs;

final class DownloadExploreCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadExploreListActivity activity;

	DownloadExploreCheckListener(DownloadExploreListActivity activity_) {
       	activity = activity_;
	}

   				@Override
   				public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   					UserPrefs.setDownloadExploreOption(activity.getApplication(), isChecked);
   				}
}
