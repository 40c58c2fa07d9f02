package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.MediaMaps;

/**
 * Loads the filter name arrays off the UI thread, then posts 5 so the handler builds the filter
 * lists.
 */
final class AssetUSResourceLoadThread extends Thread {
	final AssetUSActivity activity;
	
	AssetUSResourceLoadThread(AssetUSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Message msg = Message.obtain(activity.uiHandler);
		
		// category names
		{ 
			// Category names are reloaded on every run. The other arrays are loaded only while
			// still null.
			activity.categoryNames = this.activity.getResources().getStringArray(MediaMaps.categoryArrayRes.get(11));
		}
		
		// origin names
		if (this.activity.originNames == null) {
			this.activity.originNames = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(0));
		}
		
		// pubdate names
		if (this.activity.pubdateNames == null) {
			this.activity.pubdateNames = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(3));
		}
		
		// sort names
		if (this.activity.sortNames == null) {
			this.activity.sortNames = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(1));
		}
		
		// sharpness names
		if (this.activity.sharpnessNames == null) {
			this.activity.sharpnessNames = this.activity.getResources().getStringArray(MediaMaps.sortArrayRes.get(4));
		}
		
		// Sent after all arrays are assigned, so the handler sees them filled.
		msg.what = 5;
		msg.sendToTarget();
	}
}
