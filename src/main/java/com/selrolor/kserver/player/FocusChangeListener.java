/*
 * Calls the activity's scheduleHideController on every focus change of its view, whether focus was
 * gained or lost.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
	final VideoPlayerV4Activity activity;

	FocusChangeListener(VideoPlayerV4Activity parent) {
		activity = parent;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		activity.scheduleHideController();
	}
}
