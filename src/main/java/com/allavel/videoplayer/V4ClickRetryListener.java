/*
 * Click handler that calls VideoPlayerV4Activity.access$7400 with its activity on every click,
 * whichever view was clicked.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4ClickRetryListener implements View.OnClickListener {
  final VideoPlayerV4Activity activity;

  V4ClickRetryListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onClick(View v) {
    VideoPlayerV4Activity.access$7400(activity);
  }
}
