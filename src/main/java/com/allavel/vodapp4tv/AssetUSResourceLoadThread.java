/*
 * Loads the filter option arrays from resources on a background thread, then posts code 5 so the
 * handler builds the filter rows.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.MediaMaps;

final class AssetUSResourceLoadThread extends Thread {
	final AssetUSActivity activity;
	
	AssetUSResourceLoadThread(AssetUSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Message msg = Message.obtain(activity.handler);
		
		// category names
		{ 
			// The type options are reloaded on every run, while the other four arrays are loaded
			// only while still null, so later runs keep them.
			activity.typeOptions = this.activity.getResources().getStringArray(MediaMaps.categoryArrayRes.get(11));
		}
		
		// origin names
		if (this.activity.regionOptions == null) {
			// The sortArrayRes keys 0, 3, 1 and 4 match the numbers AssetListHandler passes to
			// addFilterOptions for the region, year, sort and extra rows.
			this.activity.regionOptions = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(0));
		}
		
		// pubdate names
		if (this.activity.yearOptions == null) {
			this.activity.yearOptions = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(3));
		}
		
		// sort names
		if (this.activity.sortOptions == null) {
			this.activity.sortOptions = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(1));
		}
		
		// sharpness names
		if (this.activity.extraOptions == null) {
			this.activity.extraOptions = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(4));
		}
		
		msg.what = 5;
		msg.sendToTarget();
	}
}
