/*
 * Fetches the wallpaper list on a background thread and reports to the activity's handler:
 * MSG_LOADING first, then MSG_LIST_LOADED with the list as obj, or MSG_LIST_FAILED when the list
 * is null or any exception is thrown.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.common.epg.EpgQueryHelper;
import com.allavel.common.model.ImageItem;

import java.util.List;

final class WallpaperLoadThread extends Thread {
	final SetWallpaperActivity owner;
	final boolean showLoading;

	WallpaperLoadThread(SetWallpaperActivity weakReference) {
		owner = weakReference;
		// The only constructor sets showLoading to true, so the loading message is always sent
		// first.
		showLoading = true;
	}

	@Override
	public final void run() {
		try {

			if (showLoading) {
				Message msg = owner.handler.obtainMessage();
				msg.what = owner.MSG_LOADING;
				owner.handler.sendMessage(msg);
			}
			// The query blocks this thread; an empty list still counts as loaded, and only null
			// counts as failure.
			List<ImageItem> resultList = EpgQueryHelper.getImageList(owner.context);

			if (resultList != null) {

				Message msg = owner.handler.obtainMessage();
				msg.what = owner.MSG_LIST_LOADED;
				msg.obj = resultList;
				owner.handler.sendMessage(msg);

			} else {

				Message msg = owner.handler.obtainMessage();
				msg.what = owner.MSG_LIST_FAILED;
				owner.handler.sendMessage(msg);
			}

		} catch (Exception e) {

			// An exception is logged and reported as MSG_LIST_FAILED.
			e.printStackTrace();
			Message msg = owner.handler.obtainMessage();
			msg.what = owner.MSG_LIST_FAILED;
			owner.handler.sendMessage(msg);
		}
	}


}
