/*
 * Calls the activity's scheduleHideController whenever its view gains or loses focus, ignoring
 * which of the two happened.
 */
package com.selrolor.kserver.player;

import android.view.View;

final class FocusChangeListener2 implements View.OnFocusChangeListener {

	final VideoPlayerV4Activity activity;

	FocusChangeListener2(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		activity.scheduleHideController();
	}
}
