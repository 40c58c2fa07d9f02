/*
 * Loads the activity's filter option arrays from string-array resources on a background thread,
 * then posts message 5 to the activity's handler. The category array is reloaded on every run from
 * the resource that MediaMaps maps to navType; the other four arrays are loaded only while still
 * null, so later runs keep them.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.MediaMaps;

final class AssetArrayLoader extends Thread {
    final AssetListActivity activity;
    AssetArrayLoader(AssetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
		// The message is obtained first but sent only after every array is assigned, so the
		// handler finds them set when it runs.
		Message msg = Message.obtain(activity.handler);
		/*
		 * Get Category names.
		 */
		activity.typeOptions = activity.getResources().getStringArray(
				MediaMaps.categoryArrayRes.get(activity.navType));
		
		/*
		 * Get Origin names.
		 */
		if (activity.regionOptions == null) {
		    activity.regionOptions = activity.getResources().getStringArray(
			    MediaMaps.sortArrayRes.get(0));
		}
		
		/*
		 * Get Pubdate names.
		 */
		if (activity.yearOptions == null) {
		    activity.yearOptions = activity.getResources()
			    .getStringArray(MediaMaps.sortArrayRes.get(3));
		}

		/*
		 * Get Sort names.
		 */
		if (activity.sortOptions == null) {
		    activity.sortOptions = activity.getResources().getStringArray(
			    MediaMaps.sortArrayRes.get(1));
		}

		/*
		 * Get Sharpness names.
		 */
		if (activity.extraOptions == null) {
		    activity.extraOptions = activity.getResources().getStringArray(
			    MediaMaps.sortArrayRes.get(4));
		}

		
		msg.what = 5;
		msg.sendToTarget();
	}
}
