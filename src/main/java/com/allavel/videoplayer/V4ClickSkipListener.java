/*
 * Click handler that calls VideoPlayerV4Activity.access$8900 with its activity and the fixed
 * argument 10, ignoring the view.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4ClickSkipListener implements View.OnClickListener {
  final VideoPlayerV4Activity activity;

  V4ClickSkipListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onClick(View v) {
    VideoPlayerV4Activity.access$8900(activity, 10);
  }
}
