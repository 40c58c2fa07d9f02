/*
 * Runs on the UI thread after a playback error. It hides the loading overlay and stops playback.
 * For every code except -38, it then sets errorShown and offers a dialog: go back, replay the
 * current segment, or switch to software-decode playback. Each button's listener reaches the
 * activity through this runnable's owner.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import com.allavel.common.AppLog;
import com.allavel.vodapp4tv.R;

final class CloudPushErrorDialogRunnable implements Runnable {
  final CloudPushErrorListener owner;
  final int errorCode;
  final int extra;
  
  CloudPushErrorDialogRunnable(CloudPushErrorListener owner, int errorCode, int extra) {
    this.owner = owner;
    this.errorCode = errorCode;
    this.extra = extra;
  }
  
  @Override
  public final void run() {
    LinearLayout loadingLayout = (LinearLayout) owner.activity.findViewById(R.id.loading_progress_middle);
    if (loadingLayout != null) {
      // 8 is View.GONE.
      loadingLayout.setVisibility(8);
    }
    
    owner.activity.videoView.stopPlayback();
    switch (errorCode) {
    // Code -38 only logs and returns, so no dialog appears and errorShown stays unset.
    case -38:
      AppLog.debug(owner.activity.logTag, "-38");
      return;
    case 100:
      AppLog.debug(owner.activity.logTag, "Server died");
      break;
    // Codes 100 and 1 differ only in their log line. All codes but -38 go on to the dialog.
    case 1:
      AppLog.debug(owner.activity.logTag, "Unknown play error");
    }
    
    owner.activity.errorShown = true;
    // Any exception while building or showing the dialog is printed and not rethrown.
    try {
      new AlertDialog.Builder(owner.activity).setTitle("提示")
          .setMessage("播放已中断,可能是您的设备无法[硬解]播放该视频或网络质量不好.\n建议尝试切换到[软解]播放模式.错误代码: " + errorCode + "/" + extra)
          .setNegativeButton("返回", new ErrorDialogBackListener(this))
          .setNeutralButton("重播", new ErrorDialogRetryListener(this))
          .setPositiveButton("软解播放", new ErrorDialogSoftDecodeListener(this))
          .setCancelable(true).show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
