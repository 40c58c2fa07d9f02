/*
 * Runs when the media is prepared: it reapplies the current screen mode, shows the controller if
 * it was visible, loads the duration into the seek bar and text, seeks to the start fraction,
 * enables the play button with the pause image, and starts the progress loop.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;

final class PreparedListener2 implements MediaPlayer.OnPreparedListener {

    final VideoPlayerV4Activity activity;

    PreparedListener2(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Full screen passes 0 and windowed passes 1, the same mapping VideoViewCallback uses.
        if (activity.isFullScreen) {
            VideoPlayerV4Activity.switchScreenMode(activity, 0);
        } else {
            VideoPlayerV4Activity.switchScreenMode(activity, 1);
        }
        if (activity.controllerVisible) {
            activity.showController();
        }
        int duration = activity.videoView.getDuration();
        activity.seekBar.setMax(duration);
        int seconds = duration / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        String durationText = String.format("%02d:%02d:%02d", hours, minutes,
                seconds);
        activity.durationText.setText(durationText);
        // After an error the seek bar stays disabled, so it cannot be dragged.
        if (activity.errorOccurred) {
            activity.seekBar.setEnabled(false);
        }
        // The start position is startFraction times the duration, e.g. 0.5 of 600000 gives 300000.
        int position = (int) ((long) activity.videoView.getDuration() * activity.startFraction);
        activity.runOnUiThread(new SeekTask(activity, position));
        activity.playButton.setEnabled(true);
        activity.playButton
                .setImageResource(com.selrolor.kserver.R.drawable.videoplayer_controller_pause_bg);
        activity.scheduleHideController();
        // Sent without a hasMessages check, unlike the click and seek-complete listeners.
        activity.handler.sendEmptyMessage(PlayerHandler.UPDATE_PROGRESS);
    }
}
