package com.allavel.vodapp4tv;

import android.content.Context;


final class ErrorCallback extends com.allavel.common.task.ErrorCallback {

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
