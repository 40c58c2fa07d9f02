/*
 * Stores each buffering percentage the player reports in the video view's bufferPercentage field
 * as given, and logs each report.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

final class VideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
  final VideoView view;
  
  VideoViewBufferingListener(VideoView videoView) {
    view = videoView;
  }
  
  @Override
  public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    AppLog.debug(view.logTag, "reported percentage:" + percent);
    view.bufferPercentage = percent;
  }
}
