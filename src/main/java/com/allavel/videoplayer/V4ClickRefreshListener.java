/*
 * Click handler that forwards every click to VideoPlayerV4Activity.access$7400 with its activity;
 * the clicked view is ignored.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4ClickRefreshListener implements View.OnClickListener {
  final VideoPlayerV4Activity activity;

  V4ClickRefreshListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onClick(View v) {
    VideoPlayerV4Activity.access$7400(activity);
  }
}
