package com.allavel.videoplayer;

import android.view.View;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/** While the soft-decode player buffers, the loading note shows how far it is. */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayerSWActivity activity;

	VideoBufferingListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		View layout = activity.findViewById(R.id.loading_progress_middle);
		if (percent >= 100 || activity.videoView.isPlaying()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.request_resourcename)).setText(percent + "%");
		}
	}
}
