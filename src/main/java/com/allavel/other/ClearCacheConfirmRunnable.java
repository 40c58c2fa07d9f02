/*
 * Builds and shows the clear-cache confirmation dialog on the settings activity. The positive
 * button leads to the actual clearing and the negative button does nothing more. Both listeners
 * keep this runnable so they can reach the activity.
 */
package com.allavel.other;

import android.app.AlertDialog;

import com.allavel.vodapp4tv.R;

final class ClearCacheConfirmRunnable implements Runnable {
	
	final ClearCacheClickListener parent;
	
	ClearCacheConfirmRunnable(ClearCacheClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(parent.activity)
			.setTitle("确定要清空缓存？")
			.setPositiveButton(R.string.str_ok, new ConfirmClearCacheListener(this))
			.setNegativeButton(R.string.str_cancel, new CancelDialogListener(this))
			.create()
			.show();
	}
}
