/*
 * Positive-button handler of the clear-cache dialog. Each press starts a new thread running
 * ClearCacheRunnable, so the clearing work stays off the UI thread.
 */
package com.allavel.other;

import android.content.DialogInterface;

final class ConfirmClearCacheListener
		implements DialogInterface.OnClickListener {

	final ClearCacheConfirmRunnable parent;

	ConfirmClearCacheListener(ClearCacheConfirmRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Thread clearCache = new Thread(new ClearCacheRunnable(this));
		clearCache.start();
	}
}
