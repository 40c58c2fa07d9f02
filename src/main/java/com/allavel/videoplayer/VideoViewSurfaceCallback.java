/*
 * Ties the player to the video view's surface. A new surface is stored and opens the video. A
 * changed surface records its size and may resume playback. A destroyed surface clears the holder
 * and resets and releases the player.
 */
package com.allavel.videoplayer;

import android.view.SurfaceHolder;

final class VideoViewSurfaceCallback implements SurfaceHolder.Callback {
  final VideoView view;

  VideoViewSurfaceCallback(VideoView videoView) {
    view = videoView;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    view.surfaceWidth = w;
    view.surfaceHeight = h;
    // Playback resumes only for a prepared player whose video size equals the new surface size;
    // for a 1280x720 video, only a 1280x720 surface qualifies.
    if ((view.mediaPlayer != null) && (view.isPrepared) && (view.videoWidth == w) && (view.videoHeight == h)) {
      if (view.seekWhenPrepared != 0) {
        view.mediaPlayer.seekTo(view.seekWhenPrepared);
        VideoView.access$5100(view);
      }
      view.mediaPlayer.start();
      if (view.mediaController != null)
        view.mediaController.show();
    }
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    view.surfaceHolder = holder;
    view.openVideo();
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    view.surfaceHolder = null;
    if (view.mediaController != null) {
      view.mediaController.hide();
    }
    if (view.mediaPlayer != null) {
      // reset and then release free the player before VideoView.access$5900 is called with the
      // view.
      view.mediaPlayer.reset();
      view.mediaPlayer.release();
      VideoView.access$5900(view);
    }
  }
}
