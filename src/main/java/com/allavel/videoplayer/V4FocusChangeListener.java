/*
 * Focus handler that calls VideoPlayerV4Activity.access$7100 on every focus change, whether the
 * view gained or lost focus.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4FocusChangeListener implements View.OnFocusChangeListener {
  final VideoPlayerV4Activity activity;

  V4FocusChangeListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    VideoPlayerV4Activity.access$7100(activity);
  }
}
