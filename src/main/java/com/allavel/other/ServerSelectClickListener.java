/*
 * Opens the service-entrance picker, first loading the entrance list when the activity has none.
 * The load runs EntranceListLoader inside a ProgressTask. Success is judged by checking
 * activity.serviceEntrances again rather than the callback's map, so the loader must fill that
 * field. An empty list after loading and an exception both show the same retry toast.
 */
package com.allavel.other;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.task.ErrorCallback;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class ServerSelectClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	ServerSelectClickListener(SettingDetailActivity settingDetailActivity) {
		this.activity = settingDetailActivity;
	}

	public final void onClick(View arg0) {
		// detectState is reset to 10 on every click, before either path shows the dialog.
		activity.detectState = 10;
		if (activity.serviceEntrances == null || activity.serviceEntrances.size() == 0) {
			ProgressTask progressTask = new ProgressTask(
					this.activity);
			progressTask
					.setMessage("正在获取服务线路...");
			progressTask
					.setTask(new BackgroundTask() {
						@Override
						public final int doInBackground(Context arg0)
								throws Exception {
							// run() is called directly, so the loader does its work inside this
							// task's doInBackground.
							new EntranceListLoader(activity).run();
							return 0;
						}
					});
			progressTask
					.setSuccessCallback(new SuccessCallback() {
						@Override
						public final void onSuccess(Context context,
								Map<String, Object> result) {
							// A null list and a list of size 0 are treated alike.
							if (activity.serviceEntrances == null
									|| activity.serviceEntrances.size() == 0) {
								Toast.makeText(context, "网络异常，请重试！",
										Toast.LENGTH_LONG).show();
							} else {
								SettingDetailActivity
										.showServiceUrlDialog(activity);
							}
						}
					});
			progressTask
					.setErrorCallback(new ErrorCallback() {
						@Override
						public final void onError(Context arg0,
								Exception arg1) {
							// Load errors are printed and the user is asked to retry.
							arg1.printStackTrace();
							Toast.makeText(arg0, "网络异常，请重试！",
									Toast.LENGTH_LONG).show();
						}
					});
			progressTask.start();
		} else {
			SettingDetailActivity.showServiceUrlDialog(activity);
		}
	}
}
