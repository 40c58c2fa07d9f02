/*
 * Moves the player to the next episode. It clears the saved position and played time for the
 * current play info, asks EpisodeService for the next episodes, plays the first one, and records
 * it in history and stats. If no episodes come back, the activity closes. If the first entry is
 * null, it closes with a toast.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetItem;
import com.allavel.common.service.EpisodeService;
import com.allavel.common.util.StatsUtil;
import com.allavel.data.history.HistoryDbUtil;
import com.allavel.vodapp4tv.R;

final class CloudPushNextEpisodeRunnable implements Runnable {
  final CloudPushPlayerV4Activity activity;
  
  CloudPushNextEpisodeRunnable(CloudPushPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }
  
  @Override
  public final void run() {
    if (activity.playInfo != null) {
      // 0 is Context.MODE_PRIVATE.
      SharedPreferences.Editor prefsEditor = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0).edit();
      // Keys are built as assetType_itemIndex_position and assetType_itemIndex_playedTime, so type
      // 2, item 5 gives "2_5_position" and "2_5_playedTime". Both are set to -1.
      prefsEditor.putInt(activity.playInfo.getAssetType() + "_" + activity.playInfo.getItemIndex() + "_position", -1);
      prefsEditor.putInt(activity.playInfo.getAssetType() + "_" + activity.playInfo.getItemIndex() + "_playedTime", -1);
      // commit writes synchronously, so the reset is saved before the next episode is loaded.
      prefsEditor.commit();
    }

    // The current list is passed in and the returned list replaces activity.episodeList.
    activity.episodeList = EpisodeService.loadNextEpisodes(activity.getApplication(), activity.currentItem, activity.episodeList);
    if ((activity.episodeList != null) && (activity.episodeList.size() != 0)) {
      // The first returned entry becomes current before playItem and the history entry read it.
      activity.currentItem = ((AssetItem) activity.episodeList.get(0));

      if (activity.currentItem != null) {
        activity.showToast("即将播放：" + activity.currentItem.getEpisodeName(activity.assetName));
        activity.playItem(activity.currentItem, activity.playSettings, false);

        HistoryDbUtil history = HistoryDbUtil.getInstance();
        // The history entry takes its id and type from the new item, but its name and source code
        // from the activity.
        AssetItem history_item = new AssetItem();
        history_item.setAssetId(this.activity.currentItem.getAssetId());
        history_item.setAssetName(activity.assetName);
        history_item.setAssetType(activity.currentItem.getAssetType());
        history_item.setSourceCode(this.activity.sourceCode);
        history.saveHistory(history_item, activity.getApplication(), this.activity.currentItem.getIdx(), this.activity.currentItem.getEpisodeName(activity.assetName));
        // The stats report sends the new item's type and id along with the app code.
        StatsUtil.report(this.activity.currentItem.getAssetType(), this.activity.currentItem.getAssetId(), "android", activity.getString(R.string.appcode), "1", this.activity.getApplication());
      } else {
        activity.showToast("下一集视频获取失败");
        activity.finish();
      }
    } else {
        activity.finish();
    }
  }
}
