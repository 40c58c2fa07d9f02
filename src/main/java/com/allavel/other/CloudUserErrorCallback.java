/*
 * Error callback for the cloud user lookup. It only prints the stack trace and gives the user no
 * message.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class CloudUserErrorCallback extends ErrorCallback {

	final SettingDetailActivity activity;

	CloudUserErrorCallback(SettingDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onError(Context phoneContext, Exception e) {
		e.printStackTrace();
	}
}
