package com.allavel.other;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.UserPrefs;
import com.allavel.common.model.ImageItem;
import com.allavel.common.util.UrlUtils;

import java.io.File;

/**
 * Choosing a wallpaper is for VIP users: nobody logged in gets the login prompt (7), a user whose
 * VIP time has ended (or who never had one) the VIP prompt (8). A VIP user's choice is downloaded
 * and set, then marked in the grid.
 */
final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	final SetWallpaperActivity activity;
	final Long vipEndTime;
	final Long now;
	final Integer userId;

	WallpaperItemClickListener(SetWallpaperActivity activity, Long vipEndTime, Long now, Integer userId) {
		this.activity = activity;
		this.vipEndTime = vipEndTime;
		this.now = now;
		this.userId = userId;
	}

	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (userId == null || userId.intValue() == 0) {
			activity.handler.sendEmptyMessage(7);
		} else if (vipEndTime == null || vipEndTime.longValue() <= now.longValue()) {
			activity.handler.sendEmptyMessage(8);
		} else {
			final ImageItem item = activity.wallpaperAdapter.getItem(position);
			new Thread("wallpaper") {
				public void run() {
					try {
						SetWallpaperActivity.downloadAndSetWallpaper(activity, activity, item.getImageUrl(), false);
					} catch (RuntimeException e) {
						// no image at that address
						activity.runOnUiThread(new SetWallpaperActivity.FailureToast(activity));
						return;
					}
					final File file = new File(activity.getCacheDir(), UrlUtils.toFileName(item.getImageUrl()));
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (file.length() > 0) {
								activity.selectedPosition = position;
								UserPrefs.setWallpaperPosition(activity, position);
								UserPrefs.setCurrentWallpaper(activity, item.getImageUrl());
								activity.wallpaperAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}.start();
		}
	}
}
