package com.allavel.common.ksview;

import android.content.Context;

import com.allavel.common.task.ErrorCallback;

/**
 * Tells the user that the post could not be played.
 */
final class SendFailureListener extends ErrorCallback {
	final MyScrollview scrollView;

	SendFailureListener(MyScrollview scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onError(Context context, Exception e) {
		scrollView.postMessage("点播发送失败");
	}
}
