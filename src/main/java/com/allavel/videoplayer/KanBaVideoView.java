package com.allavel.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news screens' video surface: VideoView, whose 30-second steps these screens call
 * fastForward and rewind.
 */
public class KanBaVideoView extends VideoView {

	public KanBaVideoView(Context context) {
		super(context);
	}

	public KanBaVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KanBaVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void fastForward() {
		seekForward();
	}

	public void rewind() {
		seekBackward();
	}
}
