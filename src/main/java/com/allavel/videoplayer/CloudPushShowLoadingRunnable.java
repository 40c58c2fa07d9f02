/*
 * Makes the loading overlay visible (0 is View.VISIBLE). It is posted to the UI thread before a
 * segment's URL is resolved, and a missing overlay view is ignored.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class CloudPushShowLoadingRunnable implements Runnable {
  final CloudPushPlayerV4Activity activity;

  CloudPushShowLoadingRunnable(CloudPushPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void run() {
    LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
    if (loadingLayout != null)
      loadingLayout.setVisibility(0);
  }
}
