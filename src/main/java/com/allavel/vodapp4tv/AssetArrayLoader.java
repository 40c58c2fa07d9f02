package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.MediaMaps;

/**
 * Worker thread that fills the filter name arrays, then sends what 5 to activity.handler.
 */
final class AssetArrayLoader extends Thread {
    final AssetListActivity activity;
    AssetArrayLoader(AssetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
		Message msg = Message.obtain(activity.handler);
		/*
		 * Get Category names.
		 */
		activity.categoryNames = activity.getResources().getStringArray(
				MediaMaps.categoryArrayRes.get(activity.categoryIndex));
		
		/*
		 * Get Origin names.
		 */
		if (activity.originNames == null) {
		    activity.originNames = activity.getResources().getStringArray(
			    MediaMaps.sortArrayRes.get(0));
		}
		
		/*
		 * Get Pubdate names.
		 */
		if (activity.pubdateNames == null) {
		    activity.pubdateNames = activity.getResources()
			    .getStringArray(MediaMaps.sortArrayRes.get(3));
		}

		/*
		 * Get Region names.
		 */
		if (activity.regionNames == null) {
		    activity.regionNames = activity.getResources().getStringArray(
			    MediaMaps.sortArrayRes.get(1));
		}

		/*
		 * Get Sort names.
		 */
		if (activity.sortNames == null) {
		    activity.sortNames = activity.getResources().getStringArray(
			    MediaMaps.sortArrayRes.get(4));
		}

		
		msg.what = 5;
		msg.sendToTarget();
	}
}
