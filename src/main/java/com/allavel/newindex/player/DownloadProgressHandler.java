/*
 * Updates the download dialog from messages on the handler's thread. Message code 0 sets the bar's
 * maximum, 1 reports progress with an Integer in obj, -1 shows a failure, and 2 closes the dialog
 * and installs the APK whose path is the String in obj.
 */
package com.allavel.newindex.player;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class DownloadProgressHandler extends Handler {
  final PlayerFragment owner;

  DownloadProgressHandler(PlayerFragment fragment) {
    owner = fragment;
  }

  public final void handleMessage(Message message) {
    ProgressBar progressBar = (ProgressBar)owner.dialogView.findViewById(R.id.download_pb);
    TextView progressText = (TextView)owner.dialogView.findViewById(R.id.dialogcontent);
    // If the current thread is interrupted, the switch is skipped and only the base handler runs.
    if (!Thread.currentThread().isInterrupted())
      switch (message.what) {
      case 0:
        progressBar.setMax(owner.maxProgress);
      // Code 0 falls through here, so it sets the maximum and also applies its progress value.
      case 1:
        int progress = ((Integer)message.obj).intValue();
        progressBar.setProgress(progress);

        progressText.setText("下载进度："
                + (owner.maxProgress <= 0 ? 0 : progress * 100 / owner.maxProgress) + "%");
        super.handleMessage(message);
        return;
      case -1:
        progressText.setText("下载失败，请检查您的存储状态和网络链接");
        super.handleMessage(message);
        return;
      case 2:
        progressText.setText("文件下载完成");
        if (owner.progressDialog != null) {
          owner.progressDialog.dismiss();
        }
        String apkFilePath = (String) message.obj;
        owner.installApk(apkFilePath);
        super.handleMessage(message);
        return;
      default:
        super.handleMessage(message);
        return;
      }

    super.handleMessage(message);
  }
}
