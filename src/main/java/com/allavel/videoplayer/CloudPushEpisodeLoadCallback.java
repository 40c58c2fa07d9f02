/*
 * Runs after a segment's real URL has been resolved. It titles the screen with the segment,
 * updates the description, points the video view at the resolved URL and makes that segment
 * current. The result map must hold a "realUrl" string. Seeking and auto-start follow the
 * activity's seekPosition and autoStart values.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.AppLog;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class CloudPushEpisodeLoadCallback extends SuccessCallback {
  final CloudPushPlayerV4Activity activity;
  final int index;

  CloudPushEpisodeLoadCallback(CloudPushPlayerV4Activity playerActivity, int position) {
    super();
    activity = playerActivity;
    index = position;
  }

  @Override
  public final void onSuccess(Context context, Map<String, Object> resultMap) {
    AppLog.debug(activity.logTag, "loading " + activity.segments.get(index).url);
    // With title "第2节" and 5 segments, the text starts as "第2节/共5节". It then gets the episode
    // name, or the asset name when there is no current item or it has no episode name.
    String epiName = activity.segments.get(index).title + "/共" + activity.segments.size() + "节";
    if ((activity.currentItem != null) && (activity.currentItem.getEpisodeName(activity.assetName) != null))
      epiName += " " + activity.currentItem.getEpisodeName(activity.assetName);
    else {
      epiName += " " + activity.assetName;
    }

    activity.titleView.setText(epiName);

    if (activity.segments.get(index).description != null) {
      activity.descriptionView.setText(activity.segments.get(index).description);
      // LinkMovementMethod makes links in the description clickable.
      activity.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    String realUrl = (String) resultMap.get("realUrl");
    AppLog.debug(activity.logTag, "loading real url: " + realUrl);
    activity.videoView.setVideoURI(Uri.parse(realUrl));

    // The index becomes current only here, after the URL is applied, so the completion listener
    // advances from this segment.
    activity.currentIndex = index;
    // A seekPosition of 0 or less plays from the start.
    if (activity.seekPosition > 0) {
      activity.videoView.seekTo(activity.seekPosition);
    }
    if (activity.autoStart)
      activity.videoView.start();
  }
}
