package com.allavel.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The soft-decode players' video surface: Vitamio's VideoView with 30-second steps back and on.
 */
public class VitamioVideoView extends io.vov.vitamio.widget.VideoView {

	/** Step of rewind/forward in ms. */
	private static final long SEEK_STEP = 30000;

	public VitamioVideoView(Context context) {
		super(context);
	}

	public VitamioVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VitamioVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void rewind() {
		seekTo(Math.max(0, getCurrentPosition() - SEEK_STEP));
	}

	public void forward() {
		long target = getCurrentPosition() + SEEK_STEP;
		long duration = getDuration();
		seekTo(duration > 0 && target > duration ? duration : target);
	}
}
