/*
 * Finishes a seek on the cloud-push player. It wakes the activity's handler with message 0, hides
 * the loading overlay once playback is running, restores focus if the activity asked for that, and
 * tells the activity the seek is done.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class CloudPushSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  final CloudPushPlayerV4Activity activity;

  CloudPushSeekCompleteListener(CloudPushPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public final void onSeekComplete(MediaPlayer mp) {
    // Checking hasMessages keeps this listener from queuing a second message 0.
    if (!activity.handler.hasMessages(0)) {
      activity.handler.sendEmptyMessage(0);
    }

    LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
    // While the player is not yet playing, the overlay stays visible.
    if ((loadingLayout != null) && (mp.isPlaying())) {
      loadingLayout.setVisibility(View.GONE);
    }

    if (activity.focusAfterSeek) {
      activity.focusView.requestFocus();
      activity.resetFocusAfterSeek();
    }

    activity.onSeekFinished();
  }
}
