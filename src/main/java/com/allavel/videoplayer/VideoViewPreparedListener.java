/*
 * Runs once the player has prepared a source. It calls VideoView.access$4300, notifies the view's
 * prepared listener, enables the controller and records the video size. It then applies any
 * pending seek and start from seekWhenPrepared and startWhenPrepared, calling access$5100 after a
 * seek and access$5200 after a start.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

final class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoView view;

  VideoViewPreparedListener(VideoView videoView) {
    view = videoView;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    VideoView.access$4300(view);
    // The registered listener runs before this method reads the new size into videoWidth and
    // videoHeight.
    if (view.onPreparedListener != null) {
      view.onPreparedListener.onPrepared(view.mediaPlayer);
    }

    if (view.mediaController != null) {
      view.mediaController.setEnabled(true);
    }

    view.videoWidth = mp.getVideoWidth();
    view.videoHeight = mp.getVideoHeight();

    AppLog.debug(view.logTag, "mSeekWhenPrepared: " + view.seekWhenPrepared + ", mStartWhenPrepared: " + view.startWhenPrepared);
    AppLog.debug(view.logTag, "mVideoWidth: " + view.videoWidth + ", mVideoHeight: " + view.videoHeight);
    AppLog.debug(view.logTag, "mSurfaceWidth: " + view.surfaceWidth + ", mSurfaceHeight: " + view.surfaceHeight);

    // Both branches seek and start the same way. Only a known, non-zero size can also show the
    // controller.
    if ((view.videoWidth != 0) && (view.videoHeight != 0)) {
      if (view.seekWhenPrepared != 0) {
        view.mediaPlayer.seekTo(view.seekWhenPrepared);
        VideoView.access$5100(view);
      }

      if (view.startWhenPrepared) {
        view.mediaPlayer.start();
        VideoView.access$5200(view);
      } else if ((!view.isPlaying()) && ((view.seekWhenPrepared != 0) || (view.getCurrentPosition() > 0)) && (view.mediaController != null)) {
        view.mediaController.show(0);
      }
    } else {
      if (view.seekWhenPrepared != 0) {
        view.mediaPlayer.seekTo(view.seekWhenPrepared);
        VideoView.access$5100(view);
      }

      if (view.startWhenPrepared) {
        view.mediaPlayer.start();
        VideoView.access$5200(view);
      }
    }
  }
}
