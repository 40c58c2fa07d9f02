package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.task.ErrorCallback;

/**
 * The episode's description could not be fetched: says so.
 */
final class FetchInfoErrorCallback extends ErrorCallback {

	FetchInfoErrorCallback(FetchInfoDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError(Context ctx, Exception e) {
		e.printStackTrace();
		Toast.makeText(parent.activity.dialogContext, "无法获取视频信息", Toast.LENGTH_LONG).show();
	}

	final FetchInfoDialogListener parent;
}
