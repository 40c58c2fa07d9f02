package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.MediaMaps;

/**
 * Loads category and sort name arrays from resources on a background thread, then sends message 5
 * to the activity handler.
 */
final class HotDataLoadThread extends Thread {
	final HotActivity activity;
	HotDataLoadThread(HotActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		// The message is obtained first but sent only after every array is assigned.
		Message msg = Message.obtain(activity.handler);
        // Category names are reloaded on every run. Each sort array is loaded only while it is
        // still null, so later runs reuse it.
        activity.categoryNames = activity.getResources().getStringArray(MediaMaps.categoryArrayRes.get(11).intValue());
        if(activity.sortNames0 == null)
        	activity.sortNames0 = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(0).intValue());
        if(activity.sortNames3 == null)
        	activity.sortNames3 = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(3).intValue());
        if(activity.sortNames1 == null)
        	activity.sortNames1 = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(1).intValue());
        if(activity.sortNames4 == null)
        	activity.sortNames4 = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(4).intValue());
        msg.what = 5;
        msg.sendToTarget();
	}
}
