/*
 * Advances the cloud-push player when a segment finishes. It checks four cases in order: play the
 * next segment in the list, restart from segment 0 when looping is on, close the player when there
 * is no next episode, or hand over to the activity's next-episode path. The activity's shared
 * currentIndex is incremented before any case is checked, so every branch sees the new value.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.vodapp4tv.R;

final class CloudPushCompletionListener implements MediaPlayer.OnCompletionListener {
  final CloudPushPlayerV4Activity activity;
  
  CloudPushCompletionListener(CloudPushPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp) {
    AppLog.debug(activity.logTag, "Completioin");
    int size = activity.segments.size();

    // With 3 segments and currentIndex 2, this makes it 3, so 3 < 3 fails and the loop or end
    // branches run. The loop branch leaves it at 3 and calls startPlay(0).
    activity.currentIndex++;

    if (activity.currentIndex < size) {
        AppLog.debug(activity.logTag, "mVideoView OnCompletionListener: startPlay position " + activity.currentIndex);
        // MediaPlayer.reset returns the player to its idle state before the next segment is
        // started.
        mp.reset();
        activity.startPlay(activity.currentIndex);
    } else if (activity.loopPlayback) {
        LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
        // 8 is View.GONE and 0 is View.VISIBLE, so the overlay and its buffering text are shown
        // only if the overlay was hidden.
        if ((loadingLayout != null) && (loadingLayout.getVisibility() == 8)) {
          loadingLayout.setVisibility(0);
          TextView textView = (TextView) activity.findViewById(R.id.request_resourcename);
          if (textView != null) {
            textView.setText("缓冲 ...");
          }
        }
        activity.startPlay(0);
    } else if (!activity.hasNextEpisode) {
        activity.videoView.stopPlayback();
        // The "finished" toast appears only for a latestPush launch or when playposition is 0. A
        // missing playposition defaults to -1 and gives no toast.
        if (activity.getIntent().getBooleanExtra("latestPush", false) || activity.getIntent().getIntExtra("playposition", -1) == 0) {
          activity.showToast("播放完毕");
        }
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1);
        activity.finish();
    } else {
      activity.playNextEpisode();
    }
  }
}
