/*
 * Close handler that ends the V4 player with result 0, Activity.RESULT_CANCELED, whichever view
 * was clicked.
 */
package com.allavel.videoplayer;

import android.view.View;

final class V4CloseClickListener implements View.OnClickListener {
  final VideoPlayerV4Activity activity;
  
  V4CloseClickListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }
  
  @Override
  public final void onClick(View v) {
    activity.setResult(0);
    activity.finish();
  }
}
