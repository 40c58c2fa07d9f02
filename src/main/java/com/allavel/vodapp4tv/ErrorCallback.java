package com.allavel.vodapp4tv;

import android.content.Context;


final class ErrorCallback extends com.allavel.common.task.ErrorCallback {

	final WorldCup4SWActivity activity;

	ErrorCallback(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Prints the stack trace, tells the user and moves on to the next clip.
	 */
	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		activity.showToast("当前节目无法播放...");
		activity.playNext();
	}
}
