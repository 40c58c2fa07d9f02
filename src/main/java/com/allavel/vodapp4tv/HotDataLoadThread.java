/*
 * Fills HotActivity's filter option arrays from string-array resources on a worker thread, then
 * sends message code 5 to the activity's handler.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.MediaMaps;

final class HotDataLoadThread extends Thread {
	final HotActivity activity;
	HotDataLoadThread(HotActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		// The message is obtained first but sent only after every array is set, so the handler
		// finds them filled.
		Message msg = Message.obtain(activity.handler);
        // Type options are reloaded on every run, while the region, year, sort and extra options
        // are read only while they are still null.
        activity.typeOptions = activity.getResources().getStringArray(MediaMaps.categoryArrayRes.get(11).intValue());
        if(activity.regionOptions == null)
        	activity.regionOptions = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(0).intValue());
        if(activity.yearOptions == null)
        	activity.yearOptions = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(3).intValue());
        if(activity.sortOptions == null)
        	activity.sortOptions = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(1).intValue());
        if(activity.extraOptions == null)
        	activity.extraOptions = activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(4).intValue());
        msg.what = 5;
        msg.sendToTarget();
	}
}
