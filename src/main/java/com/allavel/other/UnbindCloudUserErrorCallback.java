/*
 * Error callback for the unbind task that only prints the exception's stack trace, so the list and
 * the stored user stay unchanged and no message is shown.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class UnbindCloudUserErrorCallback extends ErrorCallback {

	UnbindCloudUserErrorCallback(CloudUserItemClickListener cloudUserItemClickListener) {
		super();
		parent = cloudUserItemClickListener;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		exception.printStackTrace();
	}
	
	final CloudUserItemClickListener parent;
}
