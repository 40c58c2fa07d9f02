/*
 * Error callback for a failed copy: it writes a fixed line to the log and shows a long copy-failed
 * toast, but neither logs nor shows the exception's details.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.task.ErrorCallback;

final class CopyFileErrorHandler extends ErrorCallback {
	CopyFileErrorHandler(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		AppLog.error("FileManagerActivity", "copyFile error----------");
		Toast.makeText(activity, "文件复制失败", Toast.LENGTH_LONG).show();
	}

	final FileManagerActivity activity;
}
