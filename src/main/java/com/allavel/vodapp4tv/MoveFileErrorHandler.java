/*
 * Error callback for a failed move: it shows a long cut-failed toast, without logging the
 * exception or refreshing the list.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class MoveFileErrorHandler extends ErrorCallback {
	MoveFileErrorHandler(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		Toast.makeText(activity, "文件剪切失败", Toast.LENGTH_LONG).show();
	}

	final FileManagerActivity activity;
}
