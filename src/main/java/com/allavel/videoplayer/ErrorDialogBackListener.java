/*
 * Back button of the playback error dialog. It closes the player with result 0,
 * Activity.RESULT_CANCELED, reaching the activity through the error runnable's owner.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ErrorDialogBackListener implements DialogInterface.OnClickListener {
  final CloudPushErrorDialogRunnable errorRunnable;

  ErrorDialogBackListener(CloudPushErrorDialogRunnable runnable) {
    this.errorRunnable = runnable;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.errorRunnable.owner.activity.setResult(0);
    this.errorRunnable.owner.activity.finish();
  }
}
