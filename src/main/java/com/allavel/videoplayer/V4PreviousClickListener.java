/*
 * Previous button of the V4 player. It steps back one segment; from the first segment, it moves to
 * the previous episode when episodes exist.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.AppLog;

final class V4PreviousClickListener implements View.OnClickListener {
  final VideoPlayerV4Activity activity;

  V4PreviousClickListener(VideoPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onClick(View v) {
    AppLog.debug(activity.logTag, "click Previous on position " + activity.playIndex);
    // With playIndex 2, segment 1 plays. At playIndex 0, the episode branch is taken.
    if (activity.playIndex - 1 >= 0) {
      activity.playStats.recordSegmentChange();
      --activity.playIndex;
      activity.startPlay(activity.playIndex);
    } else if (activity.playIndex <= 0) {
      if (activity.hasEpisodes) {
        // Assets not of type 12 stop at item index 1 and show a toast. For type 12, access$11400
        // is called whatever the item index.
        if (activity.currentAsset.getAssetType() != 12) {
          if (activity.currentAsset.getItemIndex() > 1) {
            activity.playStats.recordEpisodeChange();
            VideoPlayerV4Activity.access$11400(activity);
          } else {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.context, "已至第1集", 0).show();
          }
        } else {
          activity.playStats.recordEpisodeChange();
          VideoPlayerV4Activity.access$11400(activity);
        }
      }
    } else {
      activity.playIndex = 0;
      activity.playStats.recordSegmentChange();
      activity.startPlay(0);
    }
  }
}
