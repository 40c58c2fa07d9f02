package com.allavel.common.ksactivity;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {

	/** Hook that a screen calls from its onResume to bring its status up to date. */
	protected void refreshStatus() {
	}
}
