/*
 * Replay button of the playback error dialog. It restarts the segment at the activity's
 * currentIndex and keeps the player open.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ErrorDialogRetryListener implements DialogInterface.OnClickListener {
  final CloudPushErrorDialogRunnable errorRunnable;

  ErrorDialogRetryListener(CloudPushErrorDialogRunnable runnable) {
    this.errorRunnable = runnable;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.errorRunnable.owner.activity.startPlay(this.errorRunnable.owner.activity.currentIndex);
  }
}
