package com.allavel.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a {@link BackgroundTask} on a worker thread behind a progress dialog, then calls the
 * success or the error callback on the UI thread.
 */
public class ProgressTask {

	private final Context context;
	private String message;
	private BackgroundTask task;
	private SuccessCallback successCallback;
	private ErrorCallback errorCallback;

	public ProgressTask(Context context) {
		this.context = context;
	}

	public ProgressTask setMessage(String message) {
		this.message = message;
		return this;
	}

	public ProgressTask setTask(BackgroundTask task) {
		this.task = task;
		return this;
	}

	public ProgressTask setSuccessCallback(SuccessCallback successCallback) {
		this.successCallback = successCallback;
		return this;
	}

	public ProgressTask setErrorCallback(ErrorCallback errorCallback) {
		this.errorCallback = errorCallback;
		return this;
	}

	public void start() {
		final ProgressDialog dialog = context instanceof Activity && message != null
				? ProgressDialog.show(context, null, message, true, false) : null;
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Exception failure = null;
				try {
					task.doInBackground(context);
				} catch (Exception e) {
					failure = e;
				}
				final Exception error = failure;
				uiHandler.post(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (error == null) {
							if (successCallback != null) {
								successCallback.onSuccess(context, task.getResults());
							}
						} else if (errorCallback != null) {
							errorCallback.onError(context, error);
						}
					}
				});
			}
		}, "ProgressTask").start();
	}
}
