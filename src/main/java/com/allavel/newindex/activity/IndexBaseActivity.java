package com.allavel.newindex.activity;

import android.content.Intent;

import com.allavel.common.ksactivity.BaseActivity;

/**
 * Base of the main screen. It opens the screens and apps that the tiles point at, and tells the
 * user when none can be found.
 */
public class IndexBaseActivity extends BaseActivity {

	/**
	 * Starts intent; a null intent, or one that no activity answers, shows the open-failed toast.
	 */
	void openIntent(Intent intent) {
		if (intent == null || intent.resolveActivity(getPackageManager()) == null) {
			runOnUiThread(new ShowOpenFailedRunnable(this));
			return;
		}
		startActivity(intent);
	}
}
