package com.allavel.videoplayer;

import android.view.View;
import android.widget.ImageButton;

import com.allavel.vodapp4tv.R;

/** Switches between full screen and the original scale; the button shows the other choice. */
final class FullScreenClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	FullScreenClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFullScreen();
		((ImageButton) v).setImageResource(activity.isFullScreen
				? R.drawable.videoplayer_controller_defaultscreen_bg : R.drawable.videoplayer_controller_fullscreen_bg);
	}
}
