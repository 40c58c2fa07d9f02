/*
 * Switches from the download list to FileManagerActivity, clearing activities above an existing
 * instance, and finishes the download list. It also stores 1 under the file manager history key.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.UserPrefs;

final class DownloadServiceFileManagerClickListener implements View.OnClickListener {
	final DownloadServiceActivity activity;

	DownloadServiceFileManagerClickListener(DownloadServiceActivity activity_) {
       	activity = activity_;
	}


	@Override
   	public final void onClick(View v) {
		Intent fileManager = new Intent();
		fileManager.setClass(activity, FileManagerActivity.class);
		fileManager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(fileManager);
		activity.finish();
		// Runs after finish(), which only schedules the close, so the activity's context can still
		// be used here.
		UserPrefs.putInt(activity.getApplication(), activity.getString(R.string.filemanager_preference), activity.getString(R.string.filemanager_historykey), 1);
   	}
}
