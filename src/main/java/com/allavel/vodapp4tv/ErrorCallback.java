package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.task.ExceptionCallback;

final class ErrorCallback extends ExceptionCallback {

	final WorldCup4SWActivity activity;

	ErrorCallback(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Prints the stack trace and changes no view or activity field.
	 */
	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
	}
}
