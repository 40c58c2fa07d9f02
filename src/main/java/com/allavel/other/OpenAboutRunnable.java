/*
 * Starts KSAboutActivity with an explicit intent built from the application context and launched
 * from the settings activity.
 */
package com.allavel.other;

import android.content.Intent;

final class OpenAboutRunnable implements Runnable {

	final OpenAboutClickListener parent;

	OpenAboutRunnable(OpenAboutClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(parent.activity.getApplicationContext(), KSAboutActivity.class);
		parent.activity.startActivity(intent);
	}
}
