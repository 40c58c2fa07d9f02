/*
 * Shows a long toast on the settings activity saying the version check has been submitted and to
 * wait.
 */
package com.allavel.other;

import android.widget.Toast;

final class VersionCheckToastRunnable implements Runnable {

	final VersionCheckClickListener parent;

	VersionCheckToastRunnable(VersionCheckClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Toast toast = Toast.makeText(parent.activity, "版本更新检查已提交，请稍候...",
				Toast.LENGTH_LONG);
		toast.show();
	}
}
