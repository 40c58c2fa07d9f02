/*
 * Handles player errors inside the video view. It logs both codes, hides the controller and offers
 * the error to the view's registered listener. Every path returns true, so the player treats each
 * error as handled whatever that listener returns.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

final class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
  final VideoView view;

  VideoViewErrorListener(VideoView videoView) {
    view = videoView;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
    AppLog.warn(view.logTag, "Error: " + framework_err + "," + impl_err);

    if (view.mediaController != null) {
      view.mediaController.hide();
    }

    if ((view.onErrorListener != null) && (view.onErrorListener.onError(view.mediaPlayer, framework_err, impl_err))) {
        return true;
    }

    if (view.getWindowToken() != null) {
      view.context.getResources();
    }
    return true;
  }
}
