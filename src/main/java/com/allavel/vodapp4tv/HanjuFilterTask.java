package com.allavel.vodapp4tv;

import android.content.res.Resources;
import android.os.Message;

import com.allavel.common.MediaMaps;

/**
 * Fills the Korean series' filter columns (series categories, year, sort, clarity; no region),
 * then tells the screen (message 5).
 */
final class HanjuFilterTask extends Thread {
	final AssetHanjuActivity activity;

	HanjuFilterTask(AssetHanjuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = Message.obtain(activity.handler);
		Resources res = activity.getResources();
		activity.typeOptions = res.getStringArray(MediaMaps.categoryArrayRes.get(11));
		if (activity.yearOptions == null) {
			activity.yearOptions = res.getStringArray(MediaMaps.sortArrayRes.get(3));
		}
		if (activity.sortOptions == null) {
			activity.sortOptions = res.getStringArray(MediaMaps.sortArrayRes.get(1));
		}
		if (activity.extraOptions == null) {
			activity.extraOptions = res.getStringArray(MediaMaps.sortArrayRes.get(4));
		}
		msg.what = 5;
		msg.sendToTarget();
	}
}
