/*
 * Handles long presses in the app market list. When the pressed app has already been downloaded,
 * it opens a dialog with two fixed options, and AppMarketItemOptionListener handles the choice for
 * the same AppInfo.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AppInfo;

final class AppMarketItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final AppMarketActivity activity;

	AppMarketItemLongClickListener(AppMarketActivity activity_) {
       	activity = activity_;
	}


	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
		// The adapter item must be an AppInfo; a null item shows nothing.
		final AppInfo ai = (AppInfo) parent.getAdapter().getItem(index);
		if (ai != null) {
			if (AppMarketActivity.checkDownloaded(activity, ai)) {
				final String[] options = { "重新下载", "清除下载文件" };
				new AlertDialog.Builder(activity.self).setItems(options, new AppMarketItemOptionListener(this, ai)).create().show();
			}
		}
		// Returning true consumes the long press in every case, even when no dialog opens.
		return true;
	}
}
