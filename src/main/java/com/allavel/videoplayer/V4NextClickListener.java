/*
 * Next button of the V4 player. It steps to the next segment if there is one; otherwise it moves
 * to the next episode or restarts the last segment.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.AppLog;

final class V4NextClickListener implements View.OnClickListener {
  final VideoPlayerV4Activity activity;

  V4NextClickListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onClick(View v) {
    AppLog.debug(activity.logTag, "click Next on position " + activity.playIndex);
    // With 4 segments and playIndex 2, 3 < 4 holds, so segment 3 plays. At playIndex 3 the later
    // branches decide.
    if (activity.playIndex + 1 < activity.segments.size()) {
      ++activity.playIndex;
      activity.playStats.recordSegmentChange();
      activity.startPlay(activity.playIndex);
    } else if ((activity.currentAsset != null) && (activity.currentAsset.getAssetType() == 10) && (activity.segments.size() == 1)) {
      // a single-segment asset of type 10 has nothing to move on to
    } else {
      // When a next episode exists but hasEpisodes is false, the click does nothing.
      if (activity.hasNextEpisode) {
        if (activity.hasEpisodes) {
          activity.playStats.recordEpisodeChange();
          VideoPlayerV4Activity.access$10300(activity);
        }
      } else {
        // With no next episode, the last segment restarts; with 4 segments that is index 3.
        activity.playIndex = (activity.segments.size() - 1);
        activity.playStats.recordSegmentChange();
        activity.startPlay(activity.playIndex);
      }
    }
  }
}
