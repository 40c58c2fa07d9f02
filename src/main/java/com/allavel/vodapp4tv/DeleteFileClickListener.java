/*
 * Confirm action of the delete dialog. It starts a progress task that deletes `file` in the
 * background through DeleteFileTask. The outcome then goes to DeleteFileResultHandler, or to
 * DeleteFileErrorHandler if an exception is thrown.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.task.ProgressTask;

import java.io.File;

final class DeleteFileClickListener implements DialogInterface.OnClickListener {
	DeleteFileClickListener(FileManagerActivity activity,
			File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		ProgressTask task = new ProgressTask(activity.context);
        task.setMessage("正在删除...");
        // Each helper gets this listener and reads activity and file back from it.
        task.setTask(new DeleteFileTask(DeleteFileClickListener.this));
        task.setSuccessCallback(new DeleteFileResultHandler(DeleteFileClickListener.this));
        task.setErrorCallback(new DeleteFileErrorHandler(DeleteFileClickListener.this));
        task.start();
	}

	final FileManagerActivity activity;
	final File file;
}
