/*
 * Builds and shows an alert asking the user to install a player. Both of its buttons only dismiss
 * it. Run it on the UI thread, because it creates and shows a dialog.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;

final class FlashPlayerDialogRunnable implements Runnable {
	final CloudPushActivity activity;

	FlashPlayerDialogRunnable(CloudPushActivity cloudPushActivity) {
		super();
		this.activity = cloudPushActivity;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(activity.context).setTitle("提示")
				.setMessage("该视频为快播资源，请安装快播播放器！").setNegativeButton("取消",
						new FlashPlayerDialogCancelListener(this))
				.setPositiveButton("确定", new FlashPlayerDialogOkListener(this))
				.create().show();
	}
}
