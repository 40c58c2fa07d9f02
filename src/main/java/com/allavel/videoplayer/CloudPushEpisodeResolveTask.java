/*
 * A background task that resolves the activity's playKey into play info and rebuilds the segment
 * list from its URLs. It then resolves the chosen segment's real URL and stores it under "realUrl"
 * for the success callback. It writes playInfo, segments, segmentNames and loadStartTime on the
 * activity from the background thread.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.PlayInfoResolver;
import com.allavel.common.task.BackgroundTask;

import java.util.ArrayList;

final class CloudPushEpisodeResolveTask extends BackgroundTask {
  final CloudPushPlayerV4Activity activity;
  final int index;

  CloudPushEpisodeResolveTask(CloudPushPlayerV4Activity playerActivity, int position) {
    super();
    activity = playerActivity;
    index = position;
  }

  @Override
  public final int doInBackground(Context context) throws Exception {
    this.activity.playInfo = PlayInfoResolver.resolve(activity.getApplication(), activity.playKey);
    ArrayList<String> urls = activity.playInfo.getUrls();
    // The asset name is read from the first segment's description before the list is cleared, so
    // segments must be non-empty on entry. It becomes each new segment's description.
    String assetName = activity.segments.getFirst().description;

    // With no URLs, the old segment list is kept as it is. With three URLs, the segments become
    // 第1节, 第2节 and 第3节, and segmentNames holds the same titles.
    if ((urls != null) && (urls.size() > 0)) {
      activity.segments.clear();
      activity.loadStartTime = (System.currentTimeMillis());
      activity.segmentNames = new CharSequence[urls.size()];
      for (int i = 0; i < urls.size(); i++) {
        String episodeName = "第" + (i + 1) + "节";
        CloudPushPlayerV4Activity.EpisodeInfo episode = activity.new EpisodeInfo(episodeName, urls.get(i), assetName);

        activity.segments.add(episode);
        activity.segmentNames[i] = new String(episode.title);
      }
    }

    activity.runOnUiThread(new CloudPushShowLoadingRunnable(activity));

    // index must fall within the list as it stands after the rebuild.
    String serverUrl = activity.segments.get(index).url;
    String realUrl = activity.resolveRealUrl(serverUrl, activity.playInfo);
    putResult("realUrl", realUrl);
    return 0;
  }
}
