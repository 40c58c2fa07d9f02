/*
 * Resolves one segment's real URL on the calling thread and hands it to the UI thread for
 * playback, with the loading overlay shown first.
 */
package com.allavel.videoplayer;

import com.allavel.common.AppLog;

final class CloudPushEpisodeLoadRunnable implements Runnable {
  final CloudPushPlayerV4Activity activity;
  final int index;

  CloudPushEpisodeLoadRunnable(CloudPushPlayerV4Activity playerActivity, int position) {
    activity = playerActivity;
    index = position;
  }

  @Override
  public final void run() {
    activity.runOnUiThread(new CloudPushShowLoadingRunnable(activity));

    String serverUrl = activity.segments.get(index).url;
    // The show-loading post is queued before this resolution starts, and the result is posted only
    // after it returns.
    String realUrl = activity.resolveRealUrl(serverUrl, activity.playInfo);
    AppLog.debug(activity.logTag, "loading " + activity.segments.get(index).url);
    activity.runOnUiThread(new CloudPushPlayUrlRunnable(this, realUrl));
  }
}
