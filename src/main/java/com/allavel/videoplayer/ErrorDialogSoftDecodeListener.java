/*
 * Software-decode button of the playback error dialog. It starts VideoPlayerSWActivity with the
 * urls, referer and assetName extras copied from this player's launch intent, then closes this
 * player. Only those three extras are copied over.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.allavel.common.AppLog;

final class ErrorDialogSoftDecodeListener implements DialogInterface.OnClickListener {
  final CloudPushErrorDialogRunnable errorRunnable;

  ErrorDialogSoftDecodeListener(CloudPushErrorDialogRunnable runnable) {
    this.errorRunnable = runnable;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setClass(this.errorRunnable.owner.activity, VideoPlayerSWActivity.class);
    // Each extra is logged before it is copied. A missing one logs as null and is passed on as
    // null.
    AppLog.debug(this.errorRunnable.owner.activity.logTag, "urls==" + this.errorRunnable.owner.activity.getIntent().getStringArrayListExtra("urls"));
    AppLog.debug(this.errorRunnable.owner.activity.logTag, "referer==" + this.errorRunnable.owner.activity.getIntent().getStringExtra("referer"));
    AppLog.debug(this.errorRunnable.owner.activity.logTag, "assetName==" + this.errorRunnable.owner.activity.getIntent().getStringExtra("assetName"));
    
    
    intent.putStringArrayListExtra("urls", this.errorRunnable.owner.activity.getIntent().getStringArrayListExtra("urls"));
    intent.putExtra("referer", this.errorRunnable.owner.activity.getIntent().getStringExtra("referer"));
    intent.putExtra("assetName", this.errorRunnable.owner.activity.getIntent().getStringExtra("assetName"));
    
    
    // The new activity starts before this one finishes. Result 0 (RESULT_CANCELED) tells the
    // caller this player did not complete.
    this.errorRunnable.owner.activity.startActivity(intent);
    this.errorRunnable.owner.activity.setResult(0);
    this.errorRunnable.owner.activity.finish();
  }
}
