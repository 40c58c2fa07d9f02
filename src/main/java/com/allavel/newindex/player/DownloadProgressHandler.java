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
    ProgressBar localProgressBar = (ProgressBar)owner.dialogView.findViewById(R.id.download_pb);
    TextView localTextView = (TextView)owner.dialogView.findViewById(R.id.dialogcontent);
    if (!Thread.currentThread().isInterrupted())
      switch (message.what) {
      case 0:
        localProgressBar.setMax(owner.maxProgress);
      case 1:
        int i = ((Integer)message.obj).intValue();
        localProgressBar.setProgress(i);

        localTextView.setText("下载进度："
                + (owner.maxProgress <= 0 ? 0 : i * 100 / owner.maxProgress) + "%");
        super.handleMessage(message);
        return;
      case -1:
        localTextView.setText("下载失败，请检查您的存储状态和网络链接");
        super.handleMessage(message);
        return;
      case 2:
        localTextView.setText("文件下载完成");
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
