/*
 * Opens DownloadServiceActivity with CLEAR_TOP and finishes the current screen. It then stores 0
 * under the file manager's history preference key.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.UserPrefs;

final class OpenDownloadListener implements View.OnClickListener {
	OpenDownloadListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, DownloadServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // finish() does not stop this method, so the preference write below still runs, through
        // the application object.
        activity.context.finish();
        
        // 重置文件管理器访问历史
        UserPrefs.putInt(activity.getApplication(), activity.getString(R.string.filemanager_preference), activity.getString(R.string.filemanager_historykey), 0);
    }

	private final FileManagerActivity activity;
}
