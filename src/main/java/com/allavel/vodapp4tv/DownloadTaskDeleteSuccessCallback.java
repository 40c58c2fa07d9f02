/*
 * After a successful delete, refreshes the download list and then updates the view, reaching the
 * activity through the delete listener and its action listener.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;

import java.util.Map;

final class DownloadTaskDeleteSuccessCallback extends SuccessCallback {
	final DownloadTaskDeleteListener parent;

	DownloadTaskDeleteSuccessCallback(DownloadTaskDeleteListener parent_) {
		parent = parent_;
	}


	@Override
	public final void onSuccess(Context context, Map<String, Object> values) {
		this.parent.parent.activity.refreshList();
		this.parent.parent.activity.updateView();
	}
}
