package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The pushed-video player's messages: 0 moves the seek bar once a second, 1 hides the
 * controller, 9 shows obj as a toast, 12 closes the settings.
 */
final class PlayerUiHandler extends Handler {
	final VideoPlayer4AliActivity activity;

	PlayerUiHandler(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int duration = activity.videoView.getDuration();
			if (duration > 0) {
				activity.seekBar.setProgress((int) (activity.videoView.getCurrentPosition() / (double) duration * activity.seekBar.getMax()));
			}
			if (!hasMessages(0)) {
				sendEmptyMessageDelayed(0, 1000);
			}
			break;
		case 1:
			activity.hideController();
			break;
		case 9:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		case 12:
			activity.dismissSettings();
			break;
		}
	}
}
