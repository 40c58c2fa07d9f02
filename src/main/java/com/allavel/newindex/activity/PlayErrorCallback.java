/*
 * Error callback of the play-last task; its body is empty, so a failed episode query shows nothing
 * and plays nothing.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

final class PlayErrorCallback extends ErrorCallback {

	PlayErrorCallback(PlayLastClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onError(Context ctx, Exception ex) {
	}
	
	final PlayLastClickListener parent;
}
