/*
 * On each focus change of the view it is attached to, gained or lost, calls the activity's
 * scheduleHideController.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class FocusChangeListener3 implements View.OnFocusChangeListener {

	final VideoPlayerV4Activity activity;

	FocusChangeListener3(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		activity.scheduleHideController();
	}
}
