/*
 * Background step of deletion: it removes the listener's file with FileUtils.delete, stores the
 * boolean outcome under "flag" for DeleteFileResultHandler, and always returns 0.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.BackgroundTask;
import com.allavel.common.file.FileUtils;

final class DeleteFileTask extends BackgroundTask {
	DeleteFileTask(DeleteFileClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final int doInBackground(Context context) throws Exception {
		boolean returnFlag = FileUtils.delete(parent.file);
		this.putResult("flag", Boolean.valueOf(returnFlag));
		return 0;
	}

	final DeleteFileClickListener parent;
}
