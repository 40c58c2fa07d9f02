/*
 * Error callback for the delete task: on an exception it only shows a long retry toast, drops the
 * exception and leaves the list as it was.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

final class DeleteFileErrorHandler extends ErrorCallback {
	DeleteFileErrorHandler(DeleteFileClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		Toast.makeText(parent.activity, "删除失败，请重试！", Toast.LENGTH_LONG).show();
	}

	final DeleteFileClickListener parent;
}
