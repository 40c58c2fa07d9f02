/*
 * Seek bar listener: a drag stops the progress loop and the hide timer, each user change seeks at
 * once, and releasing queues the hide after five seconds.
 */
package com.selrolor.kserver.player;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayerV4Activity activity;

    SeekBarListener(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean isFromUser) {
        if (isFromUser) {
            // The buffering text needs seekActive and a playing video, but the seek happens for
            // any user change.
            if (activity.seekActive && activity.videoView.isPlaying()) {
                activity.commandText.setText("缓冲 ...");
            }
            activity.showController();
            activity.seekBar.requestFocus();
            activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
        activity.handler.removeMessages(PlayerHandler.HIDE_CONTROLLER);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // UPDATE_PROGRESS is not resent here; SeekCompleteListener2 restarts it once the seek
        // finishes.
        activity.handler.sendEmptyMessageDelayed(
                PlayerHandler.HIDE_CONTROLLER,
                5000L);
    }
}
