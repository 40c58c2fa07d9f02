/*
 * Handles playback completion inside the video view. It hides the media controller, then forwards
 * the event to the view's registered listener, passing the view's own player rather than the
 * callback's.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.AppLog;

final class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoView view;
  
  VideoViewCompletionListener(VideoView videoView) {
    view = videoView;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp) {
    AppLog.warn(view.logTag, "OnCompletion ");

    if (view.mediaController != null) {
      view.mediaController.hide();
    }

    if (view.onCompletionListener != null)
      view.onCompletionListener.onCompletion(view.mediaPlayer);
  }
}
