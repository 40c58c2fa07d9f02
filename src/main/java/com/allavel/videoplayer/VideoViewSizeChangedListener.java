/*
 * Updates the video view's stored size when the player reports a new one, then asks the controller
 * listener to re-apply scaling. The size is read back from the player; the callback's width and
 * height are only logged.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

final class VideoViewSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
  final VideoView view;

  VideoViewSizeChangedListener(VideoView videoView) {
    view = videoView;
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    view.videoWidth = mp.getVideoWidth();
    view.videoHeight = mp.getVideoHeight();
    AppLog.debug(view.logTag, "onVideoSizeChanged mVideoWidth:" + view.videoWidth + ", mVideoHeight:" + view.videoHeight);
    AppLog.debug(view.logTag, "onVideoSizeChanged width:" + width + ", height:" + height);

    // The listener is called on every size report, including a 0x0 size.
    if (view.controllerListener != null) {
      view.controllerListener.onPlaybackChanged();
    }

    if ((view.videoWidth != 0) && (view.videoHeight != 0)) {
    }
  }
}
