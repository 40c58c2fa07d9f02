/*
 * Shows a short toast once the cache has been cleared, using the application context of the
 * settings activity reached through the parent links.
 */
package com.allavel.other;

import android.widget.Toast;

final class CacheClearedToastRunnable implements Runnable {
	
	final ClearCacheRunnable parent;
	
	CacheClearedToastRunnable(ClearCacheRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Toast toast = Toast.makeText(parent.parent.parent.parent.activity.getApplicationContext(), "缓存清理完毕",
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
