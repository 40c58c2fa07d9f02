/*
 * Focus handler that restarts the controller's hide timeout on any focus change, but only while
 * the controller is visible.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4FocusPlayListener implements View.OnFocusChangeListener {
  final VideoPlayerV4Activity activity;

  V4FocusPlayListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (activity.controllerVisible)
      activity.resetControllerTimeout();
  }
}
