/*
 * Forwards seek completion from the media player to the video view's registered listener, if one
 * is set, with the player passed on.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

final class VideoViewSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  final VideoView view;

  VideoViewSeekCompleteListener(VideoView videoView) {
    view = videoView;
  }

  @Override
  public final void onSeekComplete(MediaPlayer mediaPlayer) {
    if (view.onSeekCompleteListener != null)
      view.onSeekCompleteListener.onSeekComplete(mediaPlayer);
  }
}
