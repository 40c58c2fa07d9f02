/*
 * Handles media player errors for the cloud-push player. In loop mode it restarts from segment 0
 * and reports the error as handled. Otherwise it posts the error dialog to the UI thread and
 * returns false.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

final class CloudPushErrorListener implements MediaPlayer.OnErrorListener {
  final CloudPushPlayerV4Activity activity;
  
  CloudPushErrorListener(CloudPushPlayerV4Activity playerActivity) {
    activity = playerActivity;
  }
  
  @Override
  public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
    if (activity.loopPlayback) {
      activity.startPlay(0);
      return true;
    }

    activity.runOnUiThread(new CloudPushErrorDialogRunnable(this, framework_err, impl_err));
    return false;
  }
}
