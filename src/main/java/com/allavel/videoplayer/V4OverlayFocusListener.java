/*
 * Focus handler that resets the controller's hide timeout whenever focus moves, in either
 * direction, as long as the controller is visible.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4OverlayFocusListener implements View.OnFocusChangeListener {
  final VideoPlayerV4Activity activity;

  V4OverlayFocusListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (activity.controllerVisible)
      activity.resetControllerTimeout();
  }
}
