package com.allavel.common.dialog;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.task.ErrorCallback;
import com.allavel.common.task.ProgressTask;
import com.allavel.common.task.SuccessCallback;

import java.util.Map;

/**
 * Runs one piece of work behind a progress dialog (through ProgressTask) and then says whether it
 * succeeded, with the player's plain callbacks.
 */
public class AsyncTaskDialog {

	public interface Task {
		void run() throws Exception;
	}

	public interface OnSuccess {
		void onSuccess();
	}

	public interface OnFailure {
		void onFailure(Exception e);
	}

	private final ProgressTask progressTask;

	public AsyncTaskDialog(Context context) {
		progressTask = new ProgressTask(context);
	}

	public void setMessage(String message) {
		progressTask.setMessage(message);
	}

	public void setTask(final Task task) {
		progressTask.setTask(new BackgroundTask() {
			@Override
			public int doInBackground(Context context) throws Exception {
				task.run();
				return 0;
			}
		});
	}

	public void setOnSuccess(final OnSuccess onSuccess) {
		progressTask.setSuccessCallback(new SuccessCallback() {
			@Override
			public void onSuccess(Context context, Map<String, Object> result) {
				onSuccess.onSuccess();
			}
		});
	}

	public void setOnFailure(final OnFailure onFailure) {
		progressTask.setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(Context context, Exception e) {
				onFailure.onFailure(e);
			}
		});
	}

	public void show() {
		progressTask.start();
	}
}
