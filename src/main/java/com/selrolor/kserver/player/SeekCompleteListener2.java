/*
 * After each completed seek it shows the controller and loading layout, restarts the progress loop
 * if stopped, continues key seeking when seekingByKey is set, and schedules the hide.
 */
package com.selrolor.kserver.player;

import android.media.MediaPlayer;
import android.view.View;

final class SeekCompleteListener2 implements MediaPlayer.OnSeekCompleteListener {

    final VideoPlayerV4Activity activity;

    SeekCompleteListener2(VideoPlayerV4Activity a) {
        activity = a;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        activity.showController();
        // The loading layout stays up until PlayerHandler sees the video playing and hides it.
        if (activity.loadingLayout.getVisibility() == View.GONE) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
        }
        if (!activity.handler.hasMessages(PlayerHandler.UPDATE_PROGRESS)) {
            activity.handler.sendEmptyMessage(PlayerHandler.UPDATE_PROGRESS);
        }
        if (activity.seekingByKey) {
            activity.seekBar.requestFocus();
            activity.adjustKeySeek();
        }
        activity.scheduleHideController();
    }
}
